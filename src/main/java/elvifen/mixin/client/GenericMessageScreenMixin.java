/*
 * Hides the message text of a generic message screen while the panorama alignment helper reports
 * itself armed.
 */
package elvifen.mixin.client;

import elvifen.util.PanoramaAlign;

import net.minecraft.client.gui.components.FocusableTextWidget;
import net.minecraft.client.gui.screens.GenericMessageScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GenericMessageScreen.class)
public class GenericMessageScreenMixin {

    @Shadow
    private FocusableTextWidget textWidget;

    /**
     * Applied at TAIL, after init has created the text widget. The check repeats on every init,
     * and the widget keeps its visibility when it is null or the helper is not armed.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void elvifen$hideMessage(CallbackInfo ci) {
        if (this.textWidget != null && PanoramaAlign.isArmed()) {
            this.textWidget.visible = false;
        }
    }
}
