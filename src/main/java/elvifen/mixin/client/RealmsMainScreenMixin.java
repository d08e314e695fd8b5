/*
 * After the vanilla realms main screen finishes init, shows the custom realms home screen in its
 * place, built around the same return screen, when that screen is supported and enabled in config.
 * A follow-up task on the client thread repeats the swap if the vanilla screen has come back to
 * the front by then.
 */
package elvifen.mixin.client;

import com.mojang.realmsclient.RealmsMainScreen;

import elvifen.compat.Ui;
import elvifen.config.ElviFenConfigManager;
import elvifen.screen.CustomRealmsScreen;
import elvifen.screen.RealmsEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RealmsMainScreen.class)
public class RealmsMainScreenMixin {

    @Shadow
    @Final
    private Screen lastScreen;

    @Inject(method = "init", at = @At("TAIL"))
    private void elvifen$replaceScreen(CallbackInfo ci) {
        if (!CustomRealmsScreen.supported() || !ElviFenConfigManager.useRealmsScreen()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        Ui.show(elvifen$realmsScreen());
        // If this screen is still the current one later on, replace it once more.
        minecraft.execute(() -> {
            // Compares identity with this mixin instance, so the task does nothing once any other
            // screen, including the custom one, is current.
            if (Ui.current() == (Object) this) {
                Ui.show(elvifen$realmsScreen());
            }
        });
    }

    private Screen elvifen$realmsScreen() {
        return RealmsEntry.home(lastScreen);
    }
}
