/*
 * Only while the create-world screen is open, game-rule category headings are drawn with the mod's
 * header widget instead of vanilla's. On each frame, one widget per entry takes the entry's label
 * and content position and width, at a fixed height of 36. The widget then draws, and the vanilla
 * rendering is cancelled. On any other screen the hook returns and vanilla rendering runs.
 */
package elvifen.mixin.client;

import elvifen.widget.OptionsHeaderWidget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.worldselection.AbstractGameRulesScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractGameRulesScreen.CategoryRuleEntry.class)
public abstract class EditGameRulesCategoryRuleEntryMixin {
	@Shadow
	@Final
	private Component label;

	/**
	 * One widget per entry, reused every frame; its message and bounds are reset before each draw.
	 */
	@Unique private final OptionsHeaderWidget elvifen$header = new OptionsHeaderWidget(Component.empty());

	@Inject(method = "extractContent", at = @At("HEAD"), cancellable = true)
	private void elvifen$renderHeader(
		GuiGraphicsExtractor graphics,
		int mouseX,
		int mouseY,
		boolean hovered,
		float delta,
		CallbackInfo ci
	) {
		if (!this.shouldApply()) return;
		AbstractGameRulesScreen.RuleEntry self = (AbstractGameRulesScreen.RuleEntry) (Object) this;

		this.elvifen$header.setMessage(this.elvifen$label());
		this.elvifen$header.setPosition(self.getContentX(), self.getContentY());
		this.elvifen$header.setWidth(self.getContentWidth());
		// The height is fixed at 36, whatever the entry's own content height is.
		this.elvifen$header.setHeight(36);
		this.elvifen$header.extractRenderState(graphics, mouseX, mouseY, delta);
		// Cancelling stops the vanilla label from being drawn under the header.
		ci.cancel();
	}

	@Unique
	private boolean shouldApply() {
		return Minecraft.getInstance().gui.screen() instanceof CreateWorldScreen;
	}

	@Unique
	private Component elvifen$label() {
		return this.label;
	}
}
