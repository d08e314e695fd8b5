package elvifen.util;

/**
 * Row geometry of chest-like menus. The 3-row and 6-row chests have hand-drawn art and an
 * authored slot layout; every other row count is derived from the 3-row layout.
 */
public final class ChestRowGeometry {
    /**
     * Height of one container row in the menu, in pixels.
     */
    private static final int ROW_HEIGHT = 18;

    /**
     * The row count every derived layout is measured against.
     */
    private static final int BASE_ROWS = 3;

    private ChestRowGeometry() {
    }

    /**
     * True for the row counts that have authored art and layouts: 3 (single chest) and 6 (double
     * chest).
     */
    public static boolean isAuthored(int rows) {
        return rows == 3 || rows == 6;
    }

    /**
     * How far the player-inventory block moves down against the 3-row layout: 0 at 3 rows, 18 px
     * per extra row, negative for fewer rows. For example, 5 rows give 36 and 1 row gives -36.
     */
    public static int shift(int rows) {
        return (rows - BASE_ROWS) * ROW_HEIGHT;
    }
}
