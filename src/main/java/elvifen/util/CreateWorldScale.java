package elvifen.util;

import elvifen.config.ElviFenConfigManager;

import net.minecraft.client.gui.navigation.ScreenRectangle;

/**
 * Scaling math for the ElviFen world-creation screens.
 *
 * <p>Panels only ever shrink to fit the viewport: {@link #fit} caps the factor at
 * {@code 1.0} and floors it at {@link #MIN}. {@link #DESIGN_WIDTH} is the reference
 * width for the width term of that fit.
 */
public final class CreateWorldScale {

    /** Base design width the panels author against; reference for {@code fit()}'s width term. */
    public static final int DESIGN_WIDTH = 538;

    /** Left/right page margin subtracted from the viewport width in {@link #fit}. */
    public static final int PADDING = 16;

    /** Lower bound of the scale factor so the UI never collapses into nothing. */
    private static final float MIN = 0.4F;

    // --- bottom action-button band geometry ---
    private static final int ACTION_BUTTON_HEIGHT = 30;
    private static final int ACTION_BUTTON_GAP = 8;
    private static final int ACTION_BUTTON_MARGIN = 16;

    private CreateWorldScale() {
    }

    /**
     * Height reserved at the bottom for the action buttons. When the action buttons are
     * stacked vertically, the height of the extra button plus its gap is added.
     */
    public static int cornerBand() {
        // Base band is 46; with vertical action buttons it becomes 46 + 8 + 30 = 84.
        int band = 46;
        if (ElviFenConfigManager.isVerticalActionButtons()) {
            band += ACTION_BUTTON_GAP + ACTION_BUTTON_HEIGHT;
        }
        return band;
    }

    /** The viewport height minus the bottom action-button band, at least 1. */
    public static int usableHeight(ScreenRectangle rect) {
        // The floor keeps the result positive on short viewports. For example, a 60-high rect with
        // an 84 band gives 1, not -24.
        return Math.max(1, rect.height() - cornerBand());
    }

    /**
     * The scale factor: {@code min(widthFit, heightFit, 1.0)}, floored at {@link #MIN}.
     *
     * @param rect          the viewport the panels fit into
     * @param fixedHeight   pixels that do not scale
     * @param scalableHeight pixels that shrink with the factor
     */
    public static float fit(ScreenRectangle rect, int fixedHeight, int scalableHeight) {
        // A 570-wide viewport gives (570 - 32) / 538 = 1.0, and a 301-wide one gives 0.5.
        float byWidth = (rect.width() - (PADDING * 2)) / (float) DESIGN_WIDTH;
        // With no scalable height, height puts no limit on the factor, and there is no division by
        // zero.
        float byHeight = scalableHeight <= 0
                ? 1.0F
                : (usableHeight(rect) - fixedHeight) / (float) scalableHeight;
        // MIN wins over both fits, so at MIN the content can overflow the viewport.
        return Math.max(MIN, Math.min(1.0F, Math.min(byWidth, byHeight)));
    }

    /** Scales a design value by the given factor. */
    public static int at(int designValue, float factor) {
        return ListScale.at(designValue, factor);
    }

    /** Left x that horizontally centres a panel of {@code width} in the viewport. */
    public static int centreX(ScreenRectangle rect, int width) {
        // Integer division rounds odd slack down. A panel wider than the viewport starts left of
        // rect.left().
        return rect.left() + (rect.width() - width) / 2;
    }

    /**
     * The panel's top y: offset by {@code padding}, but clamped to the slack between the
     * usable height and the content height, and never above the viewport top.
     *
     * @param padding the desired offset from the viewport top
     */
    public static int topFor(ScreenRectangle rect, int contentHeight, int padding) {
        int slack = usableHeight(rect) - contentHeight;
        // Negative slack (content taller than the usable height) pins the panel to the viewport
        // top.
        return rect.top() + Math.max(0, Math.min(padding, slack));
    }
}
