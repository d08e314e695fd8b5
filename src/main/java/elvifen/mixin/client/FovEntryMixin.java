/*
 * Passes the camera's computed field of view through PanoramaAlign.entryFov and returns the eased
 * value.
 */
package elvifen.mixin.client;

import elvifen.util.PanoramaAlign;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Camera.class)
public class FovEntryMixin {

    @Inject(method = "calculateFov", at = @At("RETURN"), cancellable = true)
    private void elvifen$entryFov(float partialTick, CallbackInfoReturnable<Float> cir) {
        float actual = cir.getReturnValueF();
        float eased = PanoramaAlign.entryFov(actual);
        // The return value is replaced only when easing changed it.
        if (eased != actual) {
            cir.setReturnValue(eased);
        }
    }
}
