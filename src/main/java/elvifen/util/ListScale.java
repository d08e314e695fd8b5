package elvifen.util;

import elvifen.config.ElviFenConfigManager;

/**
 * Design-space math for scaling lists down to narrower screens.
 */
public final class ListScale {

    /** The width the lists were designed at. */
    public static final int DESIGN_ROW_WIDTH = 538;

    /** Horizontal room on each side of a scaling list. */
    public static final int SIDE_PADDING = 16;

    /** Do not shrink below this. */
    private static final float MIN = 0.6F;

    /**
     * Default clearance below the last entry of the Settings scroller
     * (see {@link #settingsBottomPadding}).
     */
    public static final int BOTTOM_PADDING = 62;

    /** Extra clearance added when the vertical action buttons are on. */
    private static final int ACTION_BUTTON_HEIGHT = 30;
    private static final int ACTION_BUTTON_GAP = 8;

    private ListScale() {}

    /** Scale {@code 1.0F} for anything at least a design row wide; shrinks on narrower windows. */
    public static float forWidth(int screenWidth) {
        // Example: width 400 gives (400 - 32) / 538 ≈ 0.684. Width 300 gives ≈ 0.498, which is
        // clamped up to MIN. Any width of 570 or more gives 1.0.
        float fit = (screenWidth - 2 * SIDE_PADDING) / (float) DESIGN_ROW_WIDTH;
        return Math.max(MIN, Math.min(1.0F, fit));
    }

    /** Scale a design-space pixel measurement to screen space (floored at 1 px). */
    public static int at(int designValue, float factor) {
        // Floored at 1 px so a small measurement never disappears. A design value of 0 also comes
        // back as 1.
        return Math.max(1, Math.round(designValue * factor));
    }

    /**
     * Clearance below the Settings scroller: the default {@link #BOTTOM_PADDING}
     * normally, extended when the vertical action buttons are on.
     */
    public static int settingsBottomPadding() {
        // With the vertical buttons on, this is 62 + 30 + 8 = 100.
        return ElviFenConfigManager.isVerticalActionButtons()
                ? BOTTOM_PADDING + ACTION_BUTTON_HEIGHT + ACTION_BUTTON_GAP
                : BOTTOM_PADDING;
    }
}
