/*
 * Routes every tooltip background through TooltipPanel.draw instead of the vanilla sprite, and the
 * sprite argument is ignored. There is no config check here, so the panel replaces the vanilla
 * background whenever the target method exists.
 */
package elvifen.mixin.client;

import elvifen.util.TooltipPanel;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TooltipRenderUtil.class)
public class TooltipBackgroundMixin {
	// Replaces vanilla's tooltip background with the mod's panel. `require = 0` lets the
	// game start even if the target method is absent.
	@Unique
	private static void elvifen$drawPanel(GuiGraphicsExtractor guiGraphics,
			int x, int y, int width, int height) {
		TooltipPanel.draw(guiGraphics, x, y, width, height);
	}

	/**
	 * Cancelling at the head stops vanilla from also drawing its sprite background under the
	 * panel.
	 */
	@Inject(method = "extractTooltipBackground", at = @At("HEAD"), cancellable = true,
				require = 0)
	private static void elvifen$customTooltipBackground(
			GuiGraphicsExtractor guiGraphics,
			int x, int y, int width, int height,
			Identifier sprite, CallbackInfo ci) {
		elvifen$drawPanel(guiGraphics, x, y, width, height);
		ci.cancel();
	}
}
