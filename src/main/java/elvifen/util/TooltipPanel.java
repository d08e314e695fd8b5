package elvifen.util;

import elvifen.compat.Draw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/**
 * Draws the tooltip background as a 9-slice of {@code tooltip.png} around a
 * {@code width × height} content area.
 */
public final class TooltipPanel {
    /**
     * elvifen:tooltip.png, 479×68
     */
    private static final Identifier TEXTURE = Identifier.parse("elvifen:textures/gui/tooltip.png");
    private static final int TEX_W = 479, TEX_H = 68;
    /**
     * source border, source px
     */
    private static final int BORDER = 4;
    /**
     * base size, source px
     */
    private static final int BASE = 12;
    /**
     * scale the texture is drawn at
     */
    private static final float ART_SCALE = 0.5f;
    /**
     * how far the panel extends beyond the content on each side
     */
    private static final int INSET = 6;

    private TooltipPanel() {
    }

    public static void draw(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height) {
        // x, y: top-left of the content inside the panel; the panel grows by
        // INSET on every side plus extra room at the bottom.
        int extraBottom = Math.round(BORDER * 1f);
        // Content 100×20 at (x, y) gives a panel at (x-6, y-6) that is 112×36: 20 + 12 + 4.
        Draw.nineSlice(guiGraphics, TEXTURE, x - INSET, y - INSET,
                width + 2 * INSET, height + 2 * INSET + extraBottom,
                TEX_W, TEX_H, BORDER, BORDER, BORDER, BASE, ART_SCALE);
    }
}
