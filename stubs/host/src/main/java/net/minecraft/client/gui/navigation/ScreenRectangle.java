// Stand-in for Minecraft's ScreenRectangle: an area of the screen in GUI pixels.
package net.minecraft.client.gui.navigation;

public record ScreenRectangle(int left, int top, int width, int height) {

    public static ScreenRectangle empty() {
        return new ScreenRectangle(0, 0, 0, 0);
    }

    public int bottom() {
        return top + height;
    }
}
