/*
 * Resolves a chest-like screen's background from the menu's row count, the title's translation key
 * and the current copper chest stage, and returns it as one Look. Row counts that ChestRowGeometry
 * marks authored use fixed 424×472 or 424×584 art. Other counts, and copper chests with other than
 * three rows, get a height from composedHeight.
 */
package elvifen.util;

import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;

// picks the background art and its geometry for chest-like container screens
public final class ChestArt {
	private static final Identifier CHEST_BG =
		Identifier.parse("minecraft:textures/gui/container/chestbg.png");
	private static final Identifier DOUBLE_CHEST_BG =
		Identifier.parse("minecraft:textures/gui/container/doublechestbg.png");
	private static final Identifier ENDER_BG =
		Identifier.parse("elvifen:textures/gui/container/ender.png");
	private static final Identifier BARREL_BG =
		Identifier.parse("elvifen:textures/gui/container/barrel.png");
	private static final Identifier GENERIC_27_BG =
		Identifier.parse("elvifen:textures/gui/container/generic_27.png");
	private static final Identifier GENERIC_54_BG =
		Identifier.parse("elvifen:textures/gui/container/generic_54.png");

	/**
	 * For authored row counts, these title keys get the vanilla chest textures.
	 */
	private static final Set<String> VANILLA_CONTAINER_TITLES = Set.of(
		"container.chest",
		"container.chestDouble",
		"container.barrel",
		"container.enderchest"
	);

	/**
	 * This copper stage is drawn with copper.png rather than a texture named after the stage.
	 */
	private static final String COPPER_UNAFFECTED = "unaffected";

	public static final int BG_WIDTH = 424;
	public static final int BG_HEIGHT = 472;
	public static final int DOUBLE_BG_WIDTH = 424;
	public static final int DOUBLE_BG_HEIGHT = 584;
	public static final float BG_SCALE = 0.5f;
	public static final float DOUBLE_BG_SCALE = 0.5f;

	// composed background geometry in texture pixels: the head, one band per extra row, and the tail
	public static final int HEAD_H = 72;

	/**
	 * Each band is read from v 72 and is 36 high; the tail is read from v 144.
	 */
	public static final int BAND_V = 72;
	public static final int BAND_H = 36;
	public static final int TAIL_V = 144;
	public static final int TAIL_H = 328;

	private ChestArt() {
	}

	/**
	 * For example, 4 rows give 72 + 36 × 3 + 328 = 508 texture pixels, which is 254 on screen at
	 * half scale.
	 */
	public static int composedHeight(int rows) {
		return HEAD_H + BAND_H * (rows - 1) + TAIL_H;
	}

	public record Look(Identifier background, int bgWidth, int bgHeight, float scale, boolean authored, int rows) {
		/**
		 * For example, the 424×472 single chest art at 0.5 scale is 212×236 on screen.
		 */
		public int scaledWidth() {
			return Math.round(bgWidth * scale);
		}

		public int scaledHeight() {
			return Math.round(bgHeight * scale);
		}
	}

	public static Look resolve(AbstractContainerMenu menu, Component title) {
		int rows = menu instanceof ChestMenu chest ? chest.getRowCount() : 3;
		String titleKey = null;
		// Only translatable titles yield a key; a literal title leaves it null, so only the
		// container type can still mark an ender chest.
		if (title != null && title.getContents() instanceof TranslatableContents translatable) {
			titleKey = translatable.getKey();
		}

		String copperStage = CopperChestVariant.current();
		boolean copper = copperStage != null
				&& ("container.chest".equals(titleKey) || "container.chestDouble".equals(titleKey));
		// A copper chest with other than three rows loses authored and takes a composed height.
		// Six rows give 424 wide and 72 + 36 × 5 + 328 = 580 high, at 0.5 scale.
		boolean composedCopper = copper && rows != 3;
		boolean authored = ChestRowGeometry.isAuthored(rows) && !composedCopper;
		boolean doubleChest = rows == 6;
		int bgWidth = doubleChest && !composedCopper ? DOUBLE_BG_WIDTH : BG_WIDTH;
		int bgHeight = authored ? (doubleChest ? DOUBLE_BG_HEIGHT : BG_HEIGHT) : composedHeight(rows);
		float scale = doubleChest && !composedCopper ? DOUBLE_BG_SCALE : BG_SCALE;

		boolean enderChest = "container.enderchest".equals(titleKey)
				|| menu instanceof ChestMenu chestMenu
				&& chestMenu.getContainer() instanceof PlayerEnderChestContainer;
		boolean vehicleChest = titleKey != null
				&& titleKey.startsWith("entity.minecraft.")
				&& titleKey.contains("chest");

		// The checks run in order: ender art comes before every other case, and barrel art needs
		// an authored count. The generic fallback uses 54-slot art only for six rows and 27-slot
		// art for any other count.
		Identifier background;
		if (enderChest) {
			background = ENDER_BG;
		} else if (authored && "container.barrel".equals(titleKey)) {
			background = BARREL_BG;
		} else if (copper) {
			background = Identifier.parse("elvifen:textures/gui/container/copper/"
					+ (COPPER_UNAFFECTED.equals(copperStage) ? "copper" : copperStage) + ".png");
		} else if (authored && (vehicleChest || titleKey != null && VANILLA_CONTAINER_TITLES.contains(titleKey))) {
			background = doubleChest ? DOUBLE_CHEST_BG : CHEST_BG;
		} else {
			background = doubleChest ? GENERIC_54_BG : GENERIC_27_BG;
		}

		return new Look(background, bgWidth, bgHeight, scale, authored, rows);
	}
}
