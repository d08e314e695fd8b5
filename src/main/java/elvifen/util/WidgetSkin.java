/*
 * Decides whether vanilla GUI sprites are drawn from this mod's own textures. draw takes a sprite
 * and, for untinted minecraft-namespace sprites it knows, draws an elvifen texture itself and
 * returns true; otherwise it returns false. Widget skins also depend on skinCurrentScreen, which
 * turns the open screen's type and the config into a yes or no, while toasts and recipe-book
 * sprites have their own gates. The tab helpers give callers strip and offset sizes that match the
 * quarter-scale tab art.
 */
package elvifen.util;

import java.util.Map;
import java.util.Set;

import elvifen.compat.Draw;
import elvifen.config.ElviFenConfigManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.ExperimentsScreen;
import net.minecraft.resources.Identifier;

public final class WidgetSkin {

	/**
	 * One texture's source size, the edge insets kept unstretched, a scale for the art, whether
	 * the drawn height comes from the texture instead of the caller, and a downward offset in
	 * source pixels.
	 */
	private record Skin(Identifier texture, int width, int height, int left, int top, int right, int bottom,
			float scale, boolean ownHeight, int drop) {
		Skin(String path, int width, int height, int border) {
			this(path, width, height, border, border, border, border);
		}

		Skin(String path, int width, int height, int left, int top, int right, int bottom) {
			this(path, width, height, left, top, right, bottom, 1.0f, false, 0);
		}

		Skin(String path, int width, int height, int left, int top, int right, int bottom, float scale,
				boolean ownHeight, int drop) {
			// A path such as widget/button resolves to
			// elvifen:textures/gui/sprites/widget/button.png.
			this(Identifier.parse("elvifen:textures/gui/sprites/" + path + ".png"), width, height,
					left, top, right, bottom, scale, ownHeight, drop);
		}

		/**
		 * A nonzero drop stays at least 1 screen pixel after scaling.
		 */
		int dropPixels() {
			return drop == 0 ? 0 : Math.max(1, Math.round(drop * scale));
		}

		/**
		 * A 96-pixel tab texture at 0.25 gives 24.
		 */
		int naturalHeight() {
			return Math.max(1, Math.round(height * scale));
		}
	}

	private static final int TAB_TEX_W = 534;
	private static final int TAB_BODY_H = 84;
	private static final int TAB_SELECTED_DROP = 14;
	private static final int TAB_STRIP_H = 14;

	private static final int TAB_STRIP_COLOR = 0xFF141210;
	private static final int TAB_STRIP_BEZEL_COLOR = 0xFF413A36;
	private static final int TAB_BEZEL_H = 12;
	private static final int TAB_PIN_LEFT = 58;
	private static final int TAB_PIN_RIGHT = 38;
	private static final int TAB_PIN_TOP = 2;
	private static final float TAB_ART_SCALE = 0.25f;

	/**
	 * All four tab states share one layout, so with ownHeight set a tab is always drawn 24 pixels
	 * tall, whatever height the caller passes.
	 */
	private static Skin tabSkin(String sprite) {
		return new Skin(sprite, TAB_TEX_W, 96,
				TAB_PIN_LEFT, TAB_PIN_TOP, TAB_PIN_RIGHT, TAB_BEZEL_H,
				TAB_ART_SCALE, true, 0);
	}

	/**
	 * Rounds half up and floors at 1: 14 becomes round(3.5) = 4, and 12 becomes 3.
	 */
	private static int tabPixels(int sourcePixels) {
		return Math.max(1, Math.round(sourcePixels * TAB_ART_SCALE));
	}

	public static int tabSelectedDrop() {
		return tabPixels(TAB_SELECTED_DROP);
	}

	public static int tabStripHeight() {
		return tabPixels(TAB_STRIP_H);
	}

	public static int tabStripBezel() {
		return tabPixels(TAB_BEZEL_H);
	}

	/**
	 * A strip 4 pixels tall, then a 3-pixel bezel directly below it, both across the full width.
	 */
	public static void drawTabHeader(GuiGraphicsExtractor g, int x, int y, int width) {
		int h = tabStripHeight();
		g.fill(x, y, x + width, y + h, TAB_STRIP_COLOR);
		g.fill(x, y + h, x + width, y + h + tabStripBezel(), TAB_STRIP_BEZEL_COLOR);
	}

	/**
	 * Nine-slice skins keyed by vanilla sprite path: buttons keep a 3-pixel border on 200x20,
	 * sliders and text fields keep 1, and slider handles keep 2 with a 3-pixel bottom.
	 */
	private static final Map<String, Skin> SKINS = Map.ofEntries(
			Map.entry("widget/button", new Skin("widget/button", 200, 20, 3)),
			Map.entry("widget/button_disabled", new Skin("widget/button_disabled", 200, 20, 3)),
			Map.entry("widget/button_highlighted", new Skin("widget/button_highlighted", 200, 20, 3)),

			Map.entry("widget/slider", new Skin("widget/slider", 200, 20, 1)),
			Map.entry("widget/slider_highlighted", new Skin("widget/slider_highlighted", 200, 20, 1)),
			Map.entry("widget/slider_handle", new Skin("widget/slider_handle", 8, 20, 2, 2, 2, 3)),
			Map.entry("widget/slider_handle_highlighted",
					new Skin("widget/slider_handle_highlighted", 8, 20, 2, 2, 2, 3)),

			Map.entry("widget/tab", tabSkin("widget/tab")),
			Map.entry("widget/tab_highlighted", tabSkin("widget/tab_highlighted")),
			Map.entry("widget/tab_selected", tabSkin("widget/tab_selected")),
			Map.entry("widget/tab_selected_highlighted", tabSkin("widget/tab_selected_highlighted")),

			Map.entry("widget/text_field", new Skin("widget/text_field", 200, 20, 1)),
			Map.entry("widget/text_field_highlighted",
					new Skin("widget/text_field_highlighted", 200, 20, 1)));

	private static final Set<String> TOASTS = Set.of("toast/advancement", "toast/now_playing",
			"toast/recipe", "toast/tutorial");

	/**
	 * Passed as every size argument to Draw.texStretch, with UV origin 0,0, for all stretched
	 * sprites.
	 */
	private static final int STRETCH_NOMINAL = 32;

	/**
	 * Recipe-book sprites here are nine-sliced, while those in RECIPE_BOOK_STRETCHED are stretched
	 * whole; both draw only while CustomInventoryRecipeBook is active.
	 */
	private static final Map<String, Skin> RECIPE_BOOK = Map.of(
            "recipe_book/overlay_recipe",
            new Skin("recipe_book/overlay_recipe", 32, 32, 4));

	private static final Set<String> RECIPE_BOOK_STRETCHED = Set.of(
			"recipe_book/tab", "recipe_book/tab_selected");

	private WidgetSkin() {
	}

	/**
	 * The first match wins: VanillaStyled opts out even screens in elvifen.screen, and the
	 * inventory and creative tests must come before the general container test, which would match
	 * them too.
	 */
	public static boolean skinCurrentScreen() {
		Screen screen = Minecraft.getInstance().gui.screen();
		if (screen == null)
			return false;
		if (screen instanceof VanillaStyled)
			return false;
		if (screen.getClass().getName().startsWith("elvifen.screen."))
			return true;
		if (screen instanceof InventoryScreen)
			return ElviFenConfigManager.useInventoryScreen();
		if (screen instanceof CreativeModeInventoryScreen)
			return ElviFenConfigManager.useCreativeScreen();
		if (screen instanceof AbstractContainerScreen)
			return ElviFenConfigManager.useBlockContainers();
		if (screen instanceof CreateWorldScreen)
			return ElviFenConfigManager.useCreateWorldScreen();
		String cls = screen.getClass().getName();
		if (cls.startsWith("com.mojang.realmsclient.") || cls.startsWith("net.minecraft.realms."))
			return ElviFenConfigManager.useRealmsScreen();
		if (screen instanceof PackSelectionScreen
				|| screen instanceof ExperimentsScreen
				|| screen instanceof OptionsSubScreen)
			return ElviFenConfigManager.isCustomScreens();
		return false;
	}

	/**
	 * Only minecraft sprites drawn in exact opaque white qualify, so a tinted or faded call such
	 * as color 0x80FFFFFF returns false.
	 */
	public static boolean draw(GuiGraphicsExtractor g, Identifier sprite,
			int x, int y, int w, int h, int color) {
		if (sprite == null || !"minecraft".equals(sprite.getNamespace()))
			return false;
		if (color != 0xFFFFFFFF)
			return false;
		String p = sprite.getPath();
		if (TOASTS.contains(p)) {
			if (!ElviFenConfigManager.useToastText())
				return false;
			Draw.texStretch(g, Identifier.parse("elvifen:textures/gui/sprites/" + p + ".png"),
					x, y, w, h, 0f, 0f, STRETCH_NOMINAL, STRETCH_NOMINAL,
					STRETCH_NOMINAL, STRETCH_NOMINAL);
			return true;
		}
		// Sprites in neither recipe-book table fall through to the widget skins.
		Skin rb = RECIPE_BOOK.get(p);
		if (rb == null && !RECIPE_BOOK_STRETCHED.contains(p)) {
			Skin skin = SKINS.get(p);
			if (skin == null || !skinCurrentScreen())
				return false;
			// Only tabs set ownHeight, so for them the caller's h is dropped: a tab requested at
			// 20 is drawn at 24.
			int drawH = skin.ownHeight() ? skin.naturalHeight() : h;
			Draw.nineSlice(g, skin.texture(), x, y + skin.dropPixels(), w, drawH, skin.width(), skin.height(),
					skin.left(), skin.top(), skin.right(), skin.bottom(), skin.scale());
			return true;
		}
		if (!CustomInventoryRecipeBook.isActive())
			return false;
		// rb is null here only for the stretched recipe-book sprites.
		if (rb == null) {
			Draw.texStretch(g, Identifier.parse("elvifen:textures/gui/sprites/" + p + ".png"),
					x, y, w, h, 0f, 0f, STRETCH_NOMINAL, STRETCH_NOMINAL,
					STRETCH_NOMINAL, STRETCH_NOMINAL);
			return true;
		}
		// Scale 1, filling the caller's full w and h.
		Draw.nineSlice(g, rb.texture(), x, y, w, h, rb.width(), rb.height(),
                rb.left(), rb.top(), rb.right(), rb.bottom(), 1f);
		return true;
	}
}
