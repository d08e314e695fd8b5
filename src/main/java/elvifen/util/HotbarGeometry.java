/*
 * Computes hotbar positions in GUI pixels from a 352×59 texture drawn at half scale. The bar is
 * therefore 176 by 29.5 pixels, centred horizontally and resting on the screen bottom.
 */
package elvifen.util;

public final class HotbarGeometry {
    public static final float SCALE = 0.5f;

    public static final int TEX_WIDTH = 352;
    public static final int TEX_HEIGHT = 59;

    public static final float WIDTH = TEX_WIDTH * SCALE;
    public static final float HEIGHT = TEX_HEIGHT * SCALE;

    /**
     * Rounded sizes; HEIGHT 29.5 rounds up to 30.
     */
    public static final int WIDTH_INT = Math.round(WIDTH);
    public static final int HEIGHT_INT = Math.round(HEIGHT);

    public static final float SELECTION_SIZE = 39f * SCALE;
    public static final float SELECTION_OVERLAP = 1.5f * SCALE;
    public static final float SELECTION_SPACING = 37.5f * SCALE;
    public static final float SELECTION_START_OFFSET = 6f * SCALE;

    private static final float ITEM_INSET = 3.5f * SCALE;

    private HotbarGeometry() {}

    public static float left(int guiWidth) {
        return guiWidth / 2f - (WIDTH * 0.5f);
    }

    public static float top(int guiHeight) {
        return guiHeight - HEIGHT;
    }

    /**
     * Cells step 18.75 apart from a 3-pixel start. With guiWidth 400 the bar starts at 112, so
     * slot 2's cell is at 152.5 and its item at 154.25.
     */
    public static float cellX(int slot, int guiWidth) {
        return left(guiWidth) + SELECTION_START_OFFSET + slot * SELECTION_SPACING;
    }

    public static float cellY(int guiHeight) {
        return top(guiHeight) + SELECTION_START_OFFSET;
    }

    public static float itemX(int slot, int guiWidth) {
        return cellX(slot, guiWidth) + ITEM_INSET;
    }

    public static float itemY(int guiHeight) {
        return cellY(guiHeight) + ITEM_INSET;
    }
}
