/*
 * Intercepts both blitSprite overloads at their start and offers the sprite, its rectangle and a
 * colour to WidgetSkin.draw. A true result cancels vanilla's draw, and a false one lets vanilla
 * run unchanged. The pipeline argument is not passed on.
 */
package elvifen.mixin.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import elvifen.util.WidgetSkin;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets WidgetSkin re-skin the vanilla sprites that the GUI draws; vanilla draws the rest. */
@Mixin(GuiGraphicsExtractor.class)
public class GuiGraphicsExtractorWidgetSkinMixin {

	/** The untinted overload draws in opaque white. Cancelled only when WidgetSkin drew. */
	@Inject(method = "blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V", at = @At("HEAD"), cancellable = true)
	private void elvifen$skinSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, CallbackInfo ci) {
		if (WidgetSkin.draw((GuiGraphicsExtractor) (Object) this, sprite, x, y, width, height, 0xFFFFFFFF)) {
			// Cancelling at HEAD skips vanilla's whole body, so a sprite WidgetSkin has drawn is
			// not drawn a second time.
			ci.cancel();
		}
	}

	/**
	 * The tinted overload hands on the caller's own colour, so a re-skinned sprite keeps that tint
	 * and alpha.
	 */
	@Inject(method = "blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIIII)V", at = @At("HEAD"), cancellable = true)
	private void elvifen$skinTintedSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color, CallbackInfo ci) {
		if (WidgetSkin.draw((GuiGraphicsExtractor) (Object) this, sprite, x, y, width, height, color)) {
			ci.cancel();
		}
	}
}
