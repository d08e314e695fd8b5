package elvifen.mixin.client;

import elvifen.util.PanoramaAlign;

import net.minecraft.client.gui.render.GuiRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(GuiRenderer.class)
public class GuiRendererPanoramaPitchMixin {

	/**
	 * Every float literal 10.0 in render is passed through pitchFor, not just the panorama pitch.
	 */
	@ModifyConstant(method = "render", constant = @Constant(floatValue = 10.0f))
	private float elvifen$alignPitch(float pitch) {
		return PanoramaAlign.pitchFor(pitch);
	}
}
