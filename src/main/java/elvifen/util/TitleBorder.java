package elvifen.util;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * The main menu's outer frame drawn as solid square blocks: a band of blocks
 * along the bottom with raised corners, a top row with hash-chosen gaps, and a
 * cap block under each top corner.
 *
 * <p>Texture-free: every block is a flat fill with an optional lighter lip above
 * or below it and an optional short path of faint squares on its face.
 */
public final class TitleBorder {
    /**
     * Block body colour.
     */
    static final int BLOCK_FILL = 0xFF141210;
    /**
     * Faint translucent white of the decoration squares.
     */
    static final int DECO_FILL = 0x18FFFFFF;
    /**
     * Colour of the lip strip drawn above or below a block.
     */
    static final int LIP_FILL = 0xFF6C6359;
    /**
     * Lip height as a fraction of the block size.
     */
    static final float LIP_FRACTION = 0.12f;
    /**
     * Decoration square size as a fraction of the block size.
     */
    static final float DECO_FRACTION = 0.14f;

    /**
     * A column is a gap when its hash is divisible by this.
     */
    private static final int GAP_PERIOD = 5;

    /**
     * Default block size in pixels.
     */
    public static final int BLOCK = 50;

    /**
     * Ledge height as a fraction of the block size.
     */
    static final float LEDGE_FRACTION = 0.18f;

    private TitleBorder() {
    }

    /**
     * Draw the frame at full progress.
     */
    public static void draw(GuiGraphicsExtractor g, int width, int height, int block) {
        draw(g, width, height, block, 1.0f);
    }

    /**
     * Draw with a 0..1 reveal: below 1 the bottom band is shifted down and the
     * top row and corner caps are shifted up, both settling in place at 1.
     * Nothing is drawn at 0 or when the grid is smaller than 6×6 blocks.
     */
    public static void draw(GuiGraphicsExtractor g, int width, int height, int block, float progress) {
        if (block <= 0 || width <= 0 || height <= 0) return;
        if (progress <= 0f) return;
        // Ceiling division, so a partial last block still counts: width 1920 and block 50 give 39
        // columns.
        int cols = (width + block - 1) / block;
        int rows = (height + block - 1) / block;
        // plan() writes up to four rows from the bottom and isGap spares two columns per side, so
        // smaller grids are not drawn.
        if (cols < 6 || rows < 6) return;
        // fall runs from 1 at the start to 0 when settled; progress above 1 is clamped.
        float fall = 1f - Math.min(1f, progress);
        // The bottom band starts up to four blocks below its place.
        int bandShift = Math.round(fall * block * 4f);

        // 1. Bottom band.
        boolean[][] filled = new boolean[rows][cols];
        plan(filled, cols, rows);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (!filled[r][c]) continue;
                // A lip is drawn only on top of a band block whose cell above is empty. The grid's
                // first row never gets one.
                drawBlock(g, c * block, r * block + bandShift,
                        block, block, r > 0 && !filled[r - 1][c], c, r);
            }
        }
        // 2. Top row, raised out of view by its ledge, one block and a lip.
        int ledge = ledgePixels(block);
        // At full fall the top row sits above the screen: block 50 gives ledge 9 and lip 6, so
        // settle is 65 and the row spans -106..-56. Settled, it spans -41..9.
        int settle = Math.round(fall * (ledge + block + lipPixels(block)));
        int topRowY = ledge - block - settle;
        for (int c = 0; c < cols; c++) {
            // The two end columns get no lip below them.
            boolean trimmed = c == 0 || c == cols - 1;
            if (!isGap(c, cols, 0)) // gaps leave the column empty
                drawBlock(g, c * block, topRowY, block, block, false, !trimmed, c, 0);
        }
        // 3. Corner caps under the top row.
        drawBlock(g, 0, ledge - settle, block, block, false, true, 0, 1);
        // The right cap is aligned to the screen edge, not to the last column, which may overhang
        // it.
        drawBlock(g, width - block, ledge - settle, block, block, false, true, cols - 1, 1);
    }

    /**
     * Lip height for a block size, at least one pixel.
     */
    static int lipPixels(int block) {
        // Block 50 gives round(6.0), so 6 px.
        return Math.max(1, Math.round(block * LIP_FRACTION));
    }

    /**
     * Ledge height for a block size, at least one pixel.
     */
    static int ledgePixels(int block) {
        // Block 50 gives round(9.0), so 9 px.
        return Math.max(1, Math.round(block * LEDGE_FRACTION));
    }

    /**
     * The bottom band: the last row is solid, the row above it has hash-chosen
     * gaps, and the two rows above that only fill the corners (two blocks deep,
     * then one).
     */
    private static void plan(boolean[][] filled, int cols, int rows) {
        int last = rows - 1;
        for (int c = 0; c < cols; c++) {
            filled[last][c] = true;
            // The row above the solid bottom row uses the same gap rule as the top row, but with
            // its own row seed.
            filled[last - 1][c] = !isGap(c, cols, last - 1);
        }
        corner(filled, last - 2, cols, 2);
        corner(filled, last - 3, cols, 1);
    }

    private static void corner(boolean[][] filled, int row, int cols, int depth) {
        // Skips corner rows that would fall above the grid.
        if (row < 0) return;
        for (int i = 0; i < depth; i++) {
            filled[row][i] = true;
            filled[row][cols - 1 - i] = true;
        }
    }

    /**
     * Never a gap in the two outermost columns on each side; inner columns are
     * gaps by hash.
     */
    private static boolean isGap(int col, int cols, int row) {
        // The two outer columns on each side are always filled, so corners and caps are never
        // broken.
        if (col < 2 || col >= cols - 2) return false;
        int h = hash(col, row);
        // Roughly one inner column in five is a gap.
        if (h % GAP_PERIOD == 0) return true;
        // Sometimes widen a gap into the next column.
        return col > 2 && hash(col - 1, row) % GAP_PERIOD == 0 && (h & 1) == 0;
    }

    /**
     * Eight neighbour directions. Trying them in rotation from a hashed start keeps paths
     * deterministic but varied.
     */
    private static final int[][] STEPS = {
            {1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {-1, -1}, {1, -1}, {-1, 1}};

    /**
     * About half of the blocks get a short path of decoration squares (30% one
     * square, 45% two, 15% three, 10% four). Each step goes to a neighbouring,
     * not yet used position inside the block; the path stops early when no step
     * fits.
     */
    private static void decorate(GuiGraphicsExtractor g, int c, int r, int x, int y, int w, int h, int deco) {
        int seed = hash(c * 7 + 3, r * 11 + 5);
        if ((seed & 1) == 0) return; // block stays bare
        // roll is 0..19: 0-5 gives 1 square (30%), 6-14 gives 2 (45%), 15-17 gives 3 (15%), 18-19
        // gives 4 (10%).
        int roll = (seed >>> 1) % 20;
        int length = roll < 6 ? 1 : roll < 15 ? 2 : roll < 18 ? 3 : 4;
        // The number of top-left offsets where a square still fits: a 50 block with deco 7 gives
        // 44.
        int roomX = Math.max(1, w - deco + 1), roomY = Math.max(1, h - deco + 1);
        int[] xs = new int[length], ys = new int[length];
        xs[0] = Math.floorMod(hash(c, r + 101), roomX);
        ys[0] = Math.floorMod(hash(r, c + 203), roomY);
        int placed = 1;
        for (int i = 1; i < length; i++) {
            int first = Math.floorMod(hash(c + i * 13, r + i * 17), STEPS.length);
            boolean stepped = false;
            for (int k = 0; k < STEPS.length && !stepped; k++) {
                int[] step = STEPS[(first + k) % STEPS.length];
                // Steps are whole square sizes, so all positions lie on one lattice. Checking for
                // an equal position is then enough to prevent overlap.
                int nx = xs[placed - 1] + step[0] * deco, ny = ys[placed - 1] + step[1] * deco;
                if (nx < 0 || ny < 0 || nx >= roomX || ny >= roomY) continue;
                boolean revisits = false;
                for (int j = 0; j < placed; j++) if (xs[j] == nx && ys[j] == ny) revisits = true;
                if (revisits) continue;
                xs[placed] = nx;
                ys[placed] = ny;
                placed++;
                stepped = true;
            }
            if (!stepped) break; // boxed in: end the path
        }
        for (int i = 0; i < placed; i++)
            g.fill(x + xs[i], y + ys[i], x + xs[i] + deco, y + ys[i] + deco, DECO_FILL);
    }

    static int hash(int a, int b) {
        int h = a * 0x27D4EB2D ^ b * 0x165667B1;
        h ^= h >>> 15;
        h *= 0x2C1B3C6D;
        h ^= h >>> 12;
        // Clearing the sign bit keeps every % on the result non-negative.
        return h & 0x7FFFFFFF;
    }

    static void drawBlock(GuiGraphicsExtractor g, int x, int y, int w, int h, boolean lip, int seedC, int seedR) {
        drawBlock(g, x, y, w, h, lip, false, seedC, seedR);
    }

    static void drawBlock(GuiGraphicsExtractor g, int x, int y, int w, int h, boolean lip,
                                  boolean lipBelow, int seedC, int seedR) {
        drawBlock(g, x, y, w, h, lip, lipBelow, true, seedC, seedR);
    }

    static void drawBlock(GuiGraphicsExtractor g, int x, int y, int w, int h, boolean lip,
                                  boolean lipBelow, boolean squares, int seedC, int seedR) {
        // Lip and decoration sizes come from the default BLOCK, whatever w and h are: 6 px lip, 7
        // px squares.
        int lipPx = lipPixels(BLOCK);
        if (lip) g.fill(x, y - lipPx, x + w, y, LIP_FILL);
        g.fill(x, y, x + w, y + h, BLOCK_FILL);
        if (lipBelow) g.fill(x, y + h, x + w, y + h + lipPx, LIP_FILL);
        if (squares) {
            int deco = Math.max(1, Math.round(BLOCK * DECO_FRACTION));
            decorate(g, seedC, seedR, x, y, w, h, deco);
        }
    }
}
