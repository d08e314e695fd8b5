package elvifen.compat;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * Drawing primitives over {@code GuiGraphicsExtractor}, all using {@code RenderPipelines.GUI_TEXTURED}.
 */
public final class Draw {
    private Draw() {}

    /**
     * A {@code w × h} region sampled from a {@code texW × texH} texture at {@code (u, v)},
     * drawn at {@code (x, y)}.
     */
    public static void tex(GuiGraphicsExtractor g, Identifier tex, int x, int y, float u, float v,
                           int w, int h, int texW, int texH) {
        g.blit(RenderPipelines.GUI_TEXTURED, tex, x, y, u, v, w, h, texW, texH);
    }

    /**
     * As {@link #tex(GuiGraphicsExtractor, Identifier, int, int, float, float, int, int, int, int)}, tinted
     * with {@code rgb}.
     */
    public static void tex(GuiGraphicsExtractor g, Identifier tex, int x, int y, float u, float v,
                           int w, int h, int texW, int texH, int rgb) {
        g.blit(RenderPipelines.GUI_TEXTURED, tex, x, y, u, v, w, h, texW, texH, rgb);
    }

    /**
     * Stretches a {@code uw × vh} region of a {@code texW × texH} texture sampled at {@code (u, v)}
     * to a {@code w × h} draw rect at {@code (x, y)}.
     */
    public static void texStretch(GuiGraphicsExtractor g, Identifier tex, int x, int y, int w, int h,
                                  float u, float v, int uw, int vh, int texW, int texH) {
        // Argument order differs from tex: the draw size (w, h) comes before the source size (uw,
        // vh).
        g.blit(RenderPipelines.GUI_TEXTURED, tex, x, y, u, v, w, h, uw, vh, texW, texH);
    }

    /**
     * Draws a 9-slice: a source texture of {@code texW × texH} whose {@code left}/{@code top}/
     * {@code right}/{@code bottom} edges are drawn scaled by {@code scale} (at least one pixel each)
     * while the middles stretch to fill {@code w × h}.
     */
    public static void nineSlice(GuiGraphicsExtractor g, Identifier tex, int x, int y, int w, int h,
                                 int texW, int texH, int left, int top, int right, int bottom, float scale) {
        // Source size of the middle strips. For example, a 20×20 texture with 4-pixel edges gives
        // a 12×12 middle.
        int midU = texW - left - right;
        int midV = texH - top - bottom;
        // Edges are scaled and rounded but never drop below one pixel. With left=4, scale 0.5
        // draws 2 pixels and scale 0.1 still draws 1.
        int dl = Math.max(1, Math.round(left * scale));
        int dt = Math.max(1, Math.round(top * scale));
        int dr = Math.max(1, Math.round(right * scale));
        int db = Math.max(1, Math.round(bottom * scale));
        // The middles clamp at zero when the edges fill all of w or h. The corners are still drawn
        // and can overlap; for example, w=3 with 2-pixel edges.
        int midW = Math.max(0, w - dl - dr);
        int midH = Math.max(0, h - dt - db);
        // Corners come first, each sampled from its own corner of the texture.
        texStretch(g, tex, x, y, dl, dt, 0, 0, left, top, texW, texH);
        texStretch(g, tex, x + w - dr, y, dr, dt, texW - right, 0, right, top, texW, texH);
        texStretch(g, tex, x, y + h - db, dl, db, 0, texH - bottom, left, bottom, texW, texH);
        texStretch(g, tex, x + w - dr, y + h - db, dr, db, texW - right, texH - bottom, right, bottom, texW, texH);
        // Top and bottom strips are drawn only when there is horizontal room between the corners.
        if (midW > 0) {
            texStretch(g, tex, x + dl, y, midW, dt, left, 0, midU, top, texW, texH);
            texStretch(g, tex, x + dl, y + h - db, midW, db, left, texH - bottom, midU, bottom, texW, texH);
        }
        // Side strips are drawn only when there is vertical room between the corners.
        if (midH > 0) {
            texStretch(g, tex, x, y + dt, dl, midH, 0, top, left, midV, texW, texH);
            texStretch(g, tex, x + w - dr, y + dt, dr, midH, texW - right, top, right, midV, texW, texH);
        }
        // The centre needs room on both axes.
        if (midW > 0 && midH > 0) {
            texStretch(g, tex, x + dl, y + dt, midW, midH, left, top, midU, midV, texW, texH);
        }
    }

    /**
     * Draws a GUI sprite at {@code (x, y)} sized {@code w × h}, tinted with {@code rgb}.
     */
    public static void sprite(GuiGraphicsExtractor g, Identifier spriteId, int x, int y, int w, int h, int rgb) {
        g.blitSprite(RenderPipelines.GUI_TEXTURED, spriteId, x, y, w, h, rgb);
    }

    /** As {@link #sprite(GuiGraphicsExtractor, Identifier, int, int, int, int, int)} but untinted. */
    public static void sprite(GuiGraphicsExtractor g, Identifier spriteId, int x, int y, int w, int h) {
        g.blitSprite(RenderPipelines.GUI_TEXTURED, spriteId, x, y, w, h);
    }
}
