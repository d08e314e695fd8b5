// Stand-in for Minecraft's ARGB (packed colour helpers): only what ElviFen calls.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {
    }

    public static int alpha(int argb) {
        return argb >>> 24;
    }

    public static int red(int argb) {
        return (argb >> 16) & 0xFF;
    }

    public static int green(int argb) {
        return (argb >> 8) & 0xFF;
    }

    public static int blue(int argb) {
        return argb & 0xFF;
    }

    public static int color(int alpha, int red, int green, int blue) {
        return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
    }

    /** The colour with full alpha. */
    public static int opaque(int rgb) {
        return rgb | 0xFF000000;
    }
}
