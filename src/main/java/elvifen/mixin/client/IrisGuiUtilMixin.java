/*
 * Cancels the targeted helper class's panel drawing whenever CustomSettingsScreen reports that it
 * is suppressing child backgrounds. Pseudo with remap = false lets the mixin target the class by
 * name.
 */
package elvifen.mixin.client;

import elvifen.screen.CustomSettingsScreen;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.irisshaders.iris.gui.GuiUtil", remap = false)
public class IrisGuiUtilMixin {

    @Inject(method = "drawPanel", at = @At("HEAD"), cancellable = true)
    private static void elvifen$suppressPanel(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height, CallbackInfo ci) {
        if (CustomSettingsScreen.isSuppressingChildBackground()) {
            ci.cancel();
        }
    }
}
