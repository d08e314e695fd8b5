/*
 * Shifts the health, food and held-item-name rows when the custom hotbar option is on. It raises
 * them 6 px and narrows the health row's half width to 88.
 */
package elvifen.mixin.client;

import elvifen.config.ElviFenConfigManager;

import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(Hud.class)
public class GuiHudOffsetMixin {

	// HUD lifted by this many pixels to clear the taller hotbar
	private static final int HUD_RAISE = 6;

	private static final int HOTBAR_HALF_WIDTH = 88;

	@Unique
	private static boolean elvifen$hud() {
		return ElviFenConfigManager.useHotbar();
	}

	/**
	 * The literal 39 becomes 45 so both rows clear the taller hotbar.
	 */
	@ModifyConstant(method = "extractPlayerHealth", constant = @Constant(intValue = 39))
	private int elvifen$raiseHealthHunger(int original) {
		// Health + food rows lifted together
		return elvifen$hud() ? original + HUD_RAISE : original;
	}

	/**
	 * 88 is half of the 176 px custom hotbar width.
	 */
	@ModifyConstant(method = "extractPlayerHealth", constant = @Constant(intValue = 91))
	private int elvifen$healthWidth(int original) {
		return elvifen$hud() ? HOTBAR_HALF_WIDTH : original;
	}

	/**
	 * The literal 59 becomes 65, lifting the item name by the same 6 px as the health rows.
	 */
	@ModifyConstant(method = "extractSelectedItemName", constant = @Constant(intValue = 59))
	private int elvifen$raiseItemName(int original) {
		return elvifen$hud() ? original + HUD_RAISE : original;
	}
}
