/*
 * Holds pixel offsets for the arrow and flame progress indicators as shared static state. They
 * stay zero until FurnaceSlotLayout.applyFromResource copies them from its JSON config, and each
 * getter returns the last value set.
 */
package elvifen.util;

public final class FurnaceProgressLayout {
    private static int arrowOffsetX = 0;
    private static int arrowOffsetY = 0;
    private static int flameOffsetX = 0;
    private static int flameOffsetY = 0;

    private FurnaceProgressLayout() {}

    public static void setArrowOffset(int x, int y) {
        arrowOffsetX = x;
        arrowOffsetY = y;
    }

    public static void setFlameOffset(int x, int y) {
        flameOffsetX = x;
        flameOffsetY = y;
    }

    public static int getArrowOffsetX() { return arrowOffsetX; }
    public static int getArrowOffsetY() { return arrowOffsetY; }
    public static int getFlameOffsetX() { return flameOffsetX; }
    public static int getFlameOffsetY() { return flameOffsetY; }
}
