package elvifen.compat;

/**
 * Colour helpers for packed ARGB values.
 */
public final class ARGB {
    private ARGB() {}

    /**
     * Forces the alpha channel to opaque, leaving RGB untouched. {@code rgb} is a packed
     * {@code 0xRRGGBB} colour.
     */
    public static int opaque(int rgb) {
        // The OR sets every alpha bit whatever rgb holds, so 0x123456 becomes 0xFF123456.
        return 0xFF000000 | rgb;
    }
}
