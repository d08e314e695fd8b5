/*
 * Replaces the vanilla pause screen with the custom one at the start of init, but only when the
 * config enables it and the screen was opened with its menu shown. Cancelling stops vanilla from
 * building its own widgets on the screen being replaced.
 */
package elvifen.mixin.client;

import elvifen.compat.Ui;
import elvifen.config.ElviFenConfigManager;
import elvifen.screen.CustomPauseScreen;

import net.minecraft.client.gui.screens.PauseScreen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PauseScreen.class)
public class PauseScreenMixin {

    @Shadow @Final private boolean showPauseMenu;

    @Inject(method = "init", at = @At("HEAD"), cancellable = true)
    private void replacePauseScreen(CallbackInfo ci) {
        if (!ElviFenConfigManager.usePauseScreen() || !this.showPauseMenu) {
            return;
        }

        Ui.show(new CustomPauseScreen());
        ci.cancel();
    }
}
