/*
 * Restyles menu tab buttons. Each button eases a per-instance drop value toward 1 when selected
 * and toward 0 otherwise, and shifts its whole rendering down by that fraction of
 * WidgetSkin.tabSelectedDrop() pixels. The head injection pushes a matrix that the tail injection
 * pops, so the two must stay paired. On skinned screens it also limits the highlight to mouse
 * hover or keyboard focus and skips the menu background and focus underline.
 */
package elvifen.mixin.client;

import elvifen.util.WidgetSkin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.TabButton;
import net.minecraft.client.gui.components.tabs.MenuTabBar;
import net.minecraft.util.Util;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MenuTabBar.MenuTabButton.class)
public class TabButtonMixin  {

	@Unique
	private float elvifen$drop;

	@Unique
	private long elvifen$lastMillis;

	@Unique
	private static final float elvifen$DROP_MS = 120f;

	@Unique
	private boolean elvifen$isSelected() {
		return ((TabButton) (Object) this).isSelected();
	}

	@Unique
	private int elvifen$dropPixels() {
		// Example: a drop of 0.4375 with a skin drop of 4 gives 1.75, which rounds to 2 pixels.
		return Math.round(elvifen$drop * WidgetSkin.tabSelectedDrop());
	}

	@Inject(method = "extractWidgetRenderState", at = @At("HEAD"))
	private void elvifen$dropIn(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
		long now = Util.getMillis();
		// On the first render the elapsed time is 0, so the drop stays where it is instead of
		// jumping.
		long since = elvifen$lastMillis == 0L ? 0L : now - elvifen$lastMillis;
		elvifen$lastMillis = now;

		float target = elvifen$isSelected() ? 1f : 0f;
		// Example: a 30 ms frame gives a step of 0.25, so a drop moving from 0 toward 1 becomes
		// 0.25, then 0.4375 on the next 30 ms frame.
		float step = Math.min(1f, since / elvifen$DROP_MS);
		elvifen$drop += (target - elvifen$drop) * step;
		// Snapping once within 0.01 stops the easing from creeping toward the target forever.
		if (Math.abs(target - elvifen$drop) < 0.01f) elvifen$drop = target;
		// Paired with the pop in elvifen$dropOut; the whole widget is shifted down by the current
		// drop.
		guiGraphics.pose().pushMatrix();
		guiGraphics.pose().translate(0f, elvifen$dropPixels());
	}

	@Inject(method = "extractWidgetRenderState", at = @At("TAIL"))
	private void elvifen$dropOut(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
		guiGraphics.pose().popMatrix();
	}

	@ModifyConstant(method = "renderLabel", constant = @Constant(intValue = 3))
	private int elvifen$noUnselectedLabelOffset(int original) {
		return 0;
	}

	@Redirect(method = "extractWidgetRenderState", at = @At(value = "INVOKE",
			target = "Lnet/minecraft/client/gui/components/tabs/MenuTabBar$MenuTabButton;isHoveredOrFocused()Z"))
	private boolean elvifen$highlightOnHover(MenuTabBar.MenuTabButton button) {
		// Off skinned screens, the vanilla hovered-or-focused check is kept unchanged.
		if (!WidgetSkin.skinCurrentScreen()) return button.isHoveredOrFocused();
		// Focus alone counts only when the last input came from the keyboard, so a tab clicked
		// with the mouse does not stay highlighted once the pointer leaves.
		return button.isHovered()
				|| button.isFocused() && Minecraft.getInstance().getLastInputType().isKeyboard();
	}

	@Inject(method = "renderMenuBackground", at = @At("HEAD"), cancellable = true)
	private void elvifen$skipMenuBackground(GuiGraphicsExtractor guiGraphics, int x, int y, int right, int bottom, CallbackInfo ci) {
		// On skinned screens the vanilla menu background behind the tab is not drawn.
		if (WidgetSkin.skinCurrentScreen()) ci.cancel();
	}

	@Inject(method = "renderFocusUnderline", at = @At("HEAD"), cancellable = true)
	private void elvifen$skipFocusUnderline(GuiGraphicsExtractor guiGraphics, Font font, int colour, CallbackInfo ci) {
		if (WidgetSkin.skinCurrentScreen()) ci.cancel();
	}
}
