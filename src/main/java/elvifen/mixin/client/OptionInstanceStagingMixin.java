/*
 * Lets StagingManager hold back option changes. Inside a staging context, set() records the value
 * instead of applying it, and get() returns the staged value, so the UI sees pending values while
 * the option itself stays unchanged. Writes made while the manager reports it is applying pass
 * through, which is how staged values finally reach the option.
 */
package elvifen.mixin.client;

import elvifen.util.StagingManager;

import net.minecraft.client.OptionInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(OptionInstance.class)
public abstract class OptionInstanceStagingMixin<T> {
    @Inject(method = "set", at = @At("HEAD"), cancellable = true)
    private void elvifen$onSet(T value, CallbackInfo ci) {
        // Both conditions are needed: without the applying check, applying staged values would
        // just stage them again.
        if (StagingManager.isStagingContext() && !StagingManager.isApplying()) {
            OptionInstance<T> opt = (OptionInstance<T>) (Object) this;
            StagingManager.stageVanilla(opt, value);
            ci.cancel();
        }
    }

    @Inject(method = "get", at = @At("HEAD"), cancellable = true)
    private void elvifen$onGet(CallbackInfoReturnable<T> cir) {
        // With nothing staged for this option, vanilla's real value is returned.
        if (StagingManager.isStagingContext() && StagingManager.hasVanillaStaged((OptionInstance<T>) (Object) this)) {
            T staged = StagingManager.getVanillaStaged((OptionInstance<T>) (Object) this);
            cir.setReturnValue(staged);
        }
    }
}
