/*
 * Lets PanoramaAlign override the panorama's pitch literal and the cube map's yaw argument in
 * GuiRenderer.render, so the background can be aligned.
 */
package elvifen.mixin.client;

import elvifen.util.PanoramaAlign;

import net.minecraft.client.gui.render.GuiRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(GuiRenderer.class)
public class GuiRendererPanoramaPitchMixin {

	/**
	 * Replaces the float literal 10.0 with whatever PanoramaAlign.pitchFor returns for it.
	 */
	@ModifyConstant(method = "render", constant = @Constant(floatValue = 10.0f))
	private float elvifen$alignPitch(float pitch) {
		return PanoramaAlign.pitchFor(pitch);
	}

	/** The yaw is the cube map draw's last argument; spinFor swings it to 0 during a handover. */
	@ModifyArgs(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/CubeMap;render"))
	private void elvifen$alignSpin(Args args) {
		args.set(args.size() - 1, PanoramaAlign.spinFor(args.<Float>get(args.size() - 1)));
	}
}
