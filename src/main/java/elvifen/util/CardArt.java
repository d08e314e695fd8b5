package elvifen.util;

import elvifen.compat.Draw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

// shared drawing helpers for bordered card panels and their icons
public final class CardArt {
	// border band thickness of the sliced panel textures, in texture pixels
	public static final int BORDER = 4;

	// panel textures are drawn at half scale
	private static final float ART_SCALE = 0.5f;

	private CardArt() {
	}

	public static int frame() {
		// always 2
		return Math.max(1, Math.round(2.0f));
	}

	// the bordered panel, drawn nine-sliced: corners kept at border thickness, edges and center stretched
	public static void panel(GuiGraphicsExtractor g, Identifier texture, int x, int y, int w, int h, int texW, int texH) {
		Draw.nineSlice(g, texture, x, y, w, h, texW, texH, BORDER, BORDER, BORDER, BORDER, ART_SCALE);
	}

	// the whole icon texture stretched over the given box; nothing is drawn for an empty box
	public static void icon(GuiGraphicsExtractor g, Identifier texture, int x, int y, int w, int h, int texW, int texH) {
		if (w <= 0 || h <= 0) {
			return;
		}
		Draw.texStretch(g, texture, x, y, w, h, 0.0f, 0.0f, texW, texH, texW, texH);
	}

	// icon height in proportion to the card height, clamped to 1..maxHeight
	public static int iconHeight(int cardHeight, int panelTexH, int iconTexH, int maxHeight) {
		// e.g. card 100, panel texture 200, icon texture 64 gives 32; a result above maxHeight or
		// below 1 is clamped, and maxHeight below 1 still yields 1
		int h = Math.round((float) cardHeight * iconTexH / (float) panelTexH);
		return Math.max(1, Math.min(h, maxHeight));
	}

	// icon width that keeps the texture's aspect ratio at the given height
	public static int iconWidth(int iconTexW, int iconTexH, int iconHeight) {
		// e.g. a 64x48 texture at height 32 gives 43
		return Math.max(1, Math.round((float) iconHeight * iconTexW / (float) iconTexH));
	}
}
