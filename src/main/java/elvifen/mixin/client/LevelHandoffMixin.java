/*
 * Ties closing the level-loading screen and its pause state to the panorama swing in
 * PanoramaAlign.
 */
package elvifen.mixin.client;

import elvifen.util.PanoramaAlign;

import net.minecraft.client.gui.screens.LevelLoadingScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps the level-loading screen open, and pausing, while the panorama swing is still running.
 */
@Mixin(LevelLoadingScreen.class)
public class LevelHandoffMixin {

    /**
     * Cancelling at HEAD skips the whole close, so the loading screen stays open as long as
     * holdHandover() returns true.
     */
    @Inject(method = "onClose", at = @At("HEAD"), cancellable = true)
    private void elvifen$holdForSwing(CallbackInfo ci) {
        if (PanoramaAlign.holdHandover()) {
            ci.cancel();
        }
    }

    /**
     * Forces pausing only while swinging; otherwise the vanilla answer stands.
     */
    @Inject(method = "isPauseScreen", at = @At("HEAD"), cancellable = true)
    private void elvifen$pauseForSwing(CallbackInfoReturnable<Boolean> cir) {
        if (PanoramaAlign.isSwinging()) {
            cir.setReturnValue(true);
        }
    }
}
