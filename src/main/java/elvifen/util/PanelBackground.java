package elvifen.util;

import elvifen.compat.Draw;
import elvifen.mixin.client.AbstractContainerScreenAccessor;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

/**
 * Draws {@code panel_background.png}. The 424x472 texture has a fixed 71px
 * head, a 36px middle row repeated {@code rows-1} times, the last-slot row,
 * the bottom edge (rows 179-231) and the full inventory (rows 232-471). All
 * blits use the texture's own dimensions.
 */
public final class PanelBackground {
    private PanelBackground() {}

    /** The source art is drawn at half size. */
    public static final float SCALE = 0.5F;

    /**
     * Draws the whole panel scaled by {@link #SCALE}, centered on the screen,
     * and sets the container's image size and position to match.
     */
    public static void extractRenderState(
            Screen screen,
            AbstractContainerScreenAccessor container,
            GuiGraphicsExtractor guiGraphics,
            Identifier texture,
            int cols,
            int rows) {
        // Example: 3 rows gives 71 + 108 + 53 + 240 = 472, exactly the texture height. 1 row gives
        // 400.
        int bgHeight = PanelGeometry.composedHeight(rows);
        // Scaled composite size and where to anchor it, re-assigned each frame.
        int scaledWidth = Math.round(PanelGeometry.ART_WIDTH * SCALE);
        // Width is always 424 * 0.5 = 212. With 3 rows the height is 236.
        int scaledHeight = Math.round(bgHeight * SCALE);
        // Integer centering. Example: a screen width of 427 gives (427 - 212) / 2 = 107.
        int left = (screen.width - scaledWidth) / 2;
        int top = (screen.height - scaledHeight) / 2;

        // Image size and position are reset every frame, so the container's layout always matches
        // the drawn panel.
        container.elvifen$setImageWidth(scaledWidth);
        container.elvifen$setImageHeight(scaledHeight);
        container.elvifen$setLeftPos(left);
        container.elvifen$setTopPos(top);

        // Scale-draw anchored at that same top-left.
        guiGraphics.pose().pushMatrix();
        // Translate comes before scale, so left/top are in screen pixels while draw() works in
        // texture pixels.
        guiGraphics.pose().translate(left, top);
        guiGraphics.pose().scale(SCALE, SCALE);
        draw(guiGraphics, texture, cols, rows);
        // Pops the matrix pushed above so later rendering is unscaled.
        guiGraphics.pose().popMatrix();
    }

    /**
     * Draws in unscaled texture pixels from (0, 0). At least one band row is always drawn, even
     * for rows of 1 or less.
     */
    public static void draw(GuiGraphicsExtractor guiGraphics, Identifier texture, int cols, int rows) {
        final int tw = PanelGeometry.ART_WIDTH, th = PanelGeometry.ART_HEIGHT;
        int y = 0;

        Draw.tex(guiGraphics, texture, 0, y, 0, 0, tw, PanelGeometry.HEAD_H, tw, th);
        y += PanelGeometry.HEAD_H;

        // Middle band: the 36px row repeated `rows - 1` times.
        for (int i = 0; i < rows - 1; i++) {
            // Every middle row copies the band at BAND_Y (71), the row directly under the head.
            gridRow(guiGraphics, texture, y, PanelGeometry.BAND_Y, cols);
            y += PanelGeometry.BAND_H;
        }

        // The last-slot row closes the band, directly above the foot.
        gridRow(guiGraphics, texture, y, PanelGeometry.LAST_ROW_Y, cols);
        y += PanelGeometry.BAND_H;

        // The foot starts at 179, immediately after the last-slot row in the texture.
        Draw.tex(guiGraphics, texture, 0, y, 0, PanelGeometry.FOOT_Y, tw, PanelGeometry.FOOT_H, tw, th);
        y += PanelGeometry.FOOT_H;

        Draw.tex(guiGraphics, texture, 0, y, 0, PanelGeometry.INV_Y, tw, PanelGeometry.INV_H, tw, th);
    }

    /**
     * A 9-column row is drawn straight from the texture; {@code cols < 9}
     * centers the slots and stretches a blank texel column over the margins.
     */
    private static void gridRow(
            GuiGraphicsExtractor guiGraphics, Identifier texture, int destY, int srcY, int cols) {
        final int tw = PanelGeometry.ART_WIDTH, th = PanelGeometry.ART_HEIGHT;
        int bandW = PanelGeometry.BAND_W, bandH = PanelGeometry.BAND_H;

        // Nine or more columns copy the full-width row unchanged. Extra columns are not widened.
        if (cols >= PanelGeometry.BASE_COLS) {
            Draw.tex(guiGraphics, texture, 0, destY, 0, srcY, tw, bandH, tw, th);
            return;
        }

        // Example: cols 5 gives gx = 42 + 38*4/2 = 118 and gridEnd = 308, leaving margins of 76 px
        // on each side. BAND_W is even, so both margins are always equal.
        int gx = PanelGeometry.gridStartX(cols);
        int gridEnd = gx + bandW * cols;

        // Left edge, texture x 0-41, is copied as-is.
        Draw.tex(guiGraphics, texture, 0, destY, 0, srcY, PanelGeometry.HEAD_W, bandH, tw, th);
        fill(guiGraphics, texture, PanelGeometry.HEAD_W, destY, gx - PanelGeometry.HEAD_W, bandH, srcY);
        for (int c = 0; c < cols; c++) {
            // Every slot copies the first slot cell at BAND_X, so all drawn slots look like slot
            // 0.
            Draw.tex(
                    guiGraphics, texture, gx + bandW * c, destY, PanelGeometry.BAND_X, srcY, bandW, bandH, tw, th);
        }
        fill(guiGraphics, texture, gridEnd, destY, PanelGeometry.GRID_RIGHT - gridEnd, bandH, srcY);
        // Right edge, from x 384 to the 424 edge (40 px), is copied as-is.
        Draw.tex(
                guiGraphics,
                texture,
                PanelGeometry.GRID_RIGHT,
                destY,
                PanelGeometry.GRID_RIGHT,
                srcY,
                tw - PanelGeometry.GRID_RIGHT,
                bandH,
                tw,
                th);
    }

    /** Stretch texel {@code BLANK_X} to {@code width}; no-op for zero-width fills. */
    private static void fill(
            GuiGraphicsExtractor guiGraphics, Identifier texture, int x, int y, int width, int height, int srcY) {
        // Skips zero or negative widths.
        if (width <= 0) return;
        Draw.texStretch(
                guiGraphics,
                texture,
                x,
                y,
                width,
                height,
                PanelGeometry.BLANK_X,
                srcY,
                1,
                1,
                PanelGeometry.ART_WIDTH,
                PanelGeometry.ART_HEIGHT);
    }
}
