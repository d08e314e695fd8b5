package elvifen.util;

/**
 * The panel_background.png layout: a fixed 71px head, a repeating 36px
 * middle band, the bottom edge (rows 179-231) and the full inventory
 * (rows 232-471), on a 424x472 texture.
 */
public final class PanelGeometry {
    private PanelGeometry() {}

    /** panel_background.png dimensions the blits are based on. */
    public static final int ART_WIDTH = 424, ART_HEIGHT = 472;

    // Texture layout: fixed head, a 36px middle row repeated (rows-1) times,
    // the last-slot row, then the bottom edge.
    public static final int HEAD_W = 42, BAND_X = 42, BAND_W = 38; // 9 slots end at x=384
    /**
     * BAND_Y equals HEAD_H, so the band art starts directly under the head.
     */
    public static final int HEAD_H = 71, BAND_Y = 71, BAND_H = 36;
    /** Last-slot-row band (drawn once, just above the foot). */
    public static final int LAST_ROW_Y = 143;
    /**
     * FOOT_Y = 143 + 36. INV_Y = 179 + 53 = 232, and INV_Y + INV_H = 472 = ART_HEIGHT.
     */
    public static final int FOOT_Y = 179, FOOT_H = 53;
    public static final int INV_Y = 232, INV_H = 240;
    /** Columns in a full-width row. */
    public static final int BASE_COLS = 9;
    public static final int GRID_RIGHT = BAND_X + BAND_W * BASE_COLS; // 384
    /**
     * Column 32 lies inside the left edge (x 0-41).
     */
    public static final int BLANK_X = 32; // blank texel column stretched over margins

    // Hopper: one row of 5 slots.
    public static final int HOPPER_COLS = 5;
    public static final int HOPPER_ROWS = 1;

    // Dispenser: a 3x3 grid.
    public static final int DISPENSER_COLS = 3;
    public static final int DISPENSER_ROWS = 3;

    /** Drawn panel height without the player inventory. */
    public static int panelHeight(int rows) {
        // Example: 1 row gives 71 + 36 + 53 = 160.
        return HEAD_H + BAND_H * rows + FOOT_H;
    }

    /** Full composite height for {@code rows} of screen slots. */
    public static int composedHeight(int rows) {
        return panelHeight(rows) + INV_H;
    }

    /** The centered slot-edge x for a {@code cols}-wide row (see gridRow). */
    public static int gridStartX(int cols) {
        // BAND_W is even, so centering is exact. Example: cols 3 gives 42 + 114 = 156.
        return BAND_X + (BAND_W * (BASE_COLS - cols)) / 2;
    }

    /** {@link #gridStartX} at the panel's half scale, shifted 1 px right. */
    public static int gridOriginX(int cols) {
        // Integer halving. Example: cols 4 gives 137 / 2 + 1 = 69. Cols 5 gives 118 / 2 + 1 = 60.
        return gridStartX(cols) / 2 + 1;
    }
}
