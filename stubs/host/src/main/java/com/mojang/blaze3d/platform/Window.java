// Stand-in for Blaze3D's Window: no real window, a fixed GUI-scaled size.
package com.mojang.blaze3d.platform;

public final class Window {
    /** GUI-scaled width and height that screens are laid out at. */
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;

    public int getGuiScaledWidth() {
        return GUI_WIDTH;
    }

    public int getGuiScaledHeight() {
        return GUI_HEIGHT;
    }
}
