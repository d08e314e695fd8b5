/*
 * Shared static clip rectangle for the creative item picker's scroll panel. setClip stores the
 * four edges and sets the flag, while clearClip drops only the flag, so the edge getters keep
 * returning the last rectangle and mean something only while isClipActive is true.
 */
package elvifen.util;

/**
 * Holds the active clip rectangle of the creative item picker's scroll panel.
 */
public final class CreativePickerScroll {

    private static boolean clipActive;
    private static int left;
    private static int top;
    private static int right;
    private static int bottom;

    private CreativePickerScroll() {
    }

    public static void setClip(int l, int t, int r, int b) {
        clipActive = true;
        left = l;
        top = t;
        right = r;
        bottom = b;
    }

    public static void clearClip() {
        clipActive = false;
    }

    public static boolean isClipActive() {
        return clipActive;
    }

    public static int left() {
        return left;
    }

    public static int top() {
        return top;
    }

    public static int right() {
        return right;
    }

    public static int bottom() {
        return bottom;
    }
}
