// Stand-in for Minecraft's ARGB (packed colour helpers): only what ElviFen calls.
package net.minecraft.util;

public final class ARGB {
    /** The colour with full alpha. */
    public static int opaque(int rgb) {
        return rgb | 0xFF000000;
    }
}
