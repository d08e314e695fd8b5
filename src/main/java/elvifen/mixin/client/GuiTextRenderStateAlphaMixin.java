package elvifen.mixin.client;

import elvifen.util.PanoramaAlign;

import net.minecraft.client.gui.render.state.GuiTextRenderState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Passes the colour of every GUI text run through the entry ramp's UI fade-in as it is recorded. */
@Mixin(GuiTextRenderState.class)
public class GuiTextRenderStateAlphaMixin {

	@Shadow
	@Final
	@Mutable
	private int color;

	/** Set once this text run is tinted. A constructor that delegates to another also returns here. */
	@Unique
	private boolean elvifen$tinted;

	/**
	 * Runs as the text run is recorded, so suppressTint around a draw call (the dim fill) keeps that
	 * draw untinted.
	 */
	@Inject(method = "<init>*", at = @At("RETURN"))
	private void elvifen$fadeIn(CallbackInfo ci) {
		if (this.elvifen$tinted) {
			return;
		}
		this.elvifen$tinted = true;
		this.color = PanoramaAlign.tint(this.color);
	}
}
