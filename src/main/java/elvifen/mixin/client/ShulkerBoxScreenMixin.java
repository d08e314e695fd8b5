/*
 * Replaces the shulker box background with a mod texture when block containers are enabled. After
 * the superclass background call it resizes and recentres the container through the accessor. It
 * then draws a 424x472 texture at half scale and cancels the rest of the vanilla background
 * drawing.
 */
package elvifen.mixin.client;

import elvifen.compat.Draw;
import elvifen.config.ElviFenConfigManager;
import elvifen.util.ShulkerBoxVariant;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ShulkerBoxScreen.class)
public class ShulkerBoxScreenMixin {

	private static final int BG_WIDTH = 424;
	private static final int BG_HEIGHT = 472;
	private static final float BG_SCALE = 0.5f;

	@Inject(method = "extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V",
			at = @At(value = "INVOKE",
					target = "Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V",
					shift = At.Shift.AFTER),
			cancellable = true)
	private void elvifen$renderCustomBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
		if (!ElviFenConfigManager.useBlockContainers()) return;

		ShulkerBoxScreen screen = (ShulkerBoxScreen) (Object) this;
		var container = (elvifen.mixin.client.AbstractContainerScreenAccessor) this;

		// Worked numbers: 424*0.5 = 212 and 472*0.5 = 236, so on a 480x270 GUI the container's
		// left is (480-212)/2 = 134 and its top is (270-236)/2 = 17.
		int scaledWidth = Math.round(BG_WIDTH * BG_SCALE);
		int scaledHeight = Math.round(BG_HEIGHT * BG_SCALE);
		int newLeftPos = (screen.width - scaledWidth) / 2;
		int newTopPos = (screen.height - scaledHeight) / 2;

		// The new size and position are written onto the screen itself, so they persist beyond
		// this frame's background draw.
		container.elvifen$setImageWidth(scaledWidth);
		container.elvifen$setImageHeight(scaledHeight);
		container.elvifen$setLeftPos(newLeftPos);
		container.elvifen$setTopPos(newTopPos);

		// The file name comes from ShulkerBoxVariant.current(), so each variant it can return
		// needs a matching PNG under the shulker folder.
		Identifier background = Identifier.parse("elvifen:textures/gui/container/shulker/" + ShulkerBoxVariant.current() + ".png");

		// The push and pop bracket the translate and scale so that later drawing uses the
		// unmodified pose.
		guiGraphics.pose().pushMatrix();
		guiGraphics.pose().translate(newLeftPos, newTopPos);

		// The texture is drawn at double resolution and scaled down to the container size
		guiGraphics.pose().scale(BG_SCALE, BG_SCALE);

		Draw.tex(guiGraphics, background, 0, 0, 0f, 0f, BG_WIDTH, BG_HEIGHT, BG_WIDTH, BG_HEIGHT);

		guiGraphics.pose().popMatrix();

		// Cancelling skips whatever ShulkerBoxScreen's background method would draw after the
		// superclass call.
		ci.cancel();
	}
}
