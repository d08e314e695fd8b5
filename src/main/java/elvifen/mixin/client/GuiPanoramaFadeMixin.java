package elvifen.mixin.client;

import elvifen.util.PanoramaAlign;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Covers the whole screen with the entry dim colour while PanoramaAlign reports one. */
@Mixin(Hud.class)
public class GuiPanoramaFadeMixin {

	/**
	 * Runs at HEAD, so the rest of the HUD is drawn over the fill. checkArrival runs every frame,
	 * even when no dim is set.
	 */
	@Inject(method = "extractRenderState", at = @At("HEAD"))
	private void elvifen$entryFade(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker, CallbackInfo ci) {
		Minecraft mc = Minecraft.getInstance();
		PanoramaAlign.checkArrival(mc);

		int dim = PanoramaAlign.entryDim();
		// A colour of 0 means no fill is drawn this frame.
		if (dim == 0) {
			return;
		}

		// Tint is suppressed while the dim fill is drawn
		PanoramaAlign.suppressTint(true);
		guiGraphics.fill(0, 0, guiGraphics.guiWidth(), guiGraphics.guiHeight(), dim);
		PanoramaAlign.suppressTint(false);
	}
}
