/*
 * When the server-list option is on, swaps the multiplayer screen for the custom world screen
 * opened on its servers tab. The screen this one would return to is passed along, so backing out
 * leads to the same place. Otherwise vanilla's screen stays.
 */
package elvifen.mixin.client;

import elvifen.compat.Ui;
import elvifen.config.ElviFenConfigManager;
import elvifen.screen.CustomSelectWorldScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(JoinMultiplayerScreen.class)
public class JoinMultiplayerScreenMixin {

    @Shadow @Final private Screen lastScreen;

    @Inject(method = "init", at = @At("TAIL"))
    private void elvifen$replaceScreen(CallbackInfo ci) {
        if (!ElviFenConfigManager.useServerListScreen()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();

        Ui.show(elvifen$serversScreen());
        // The queued task runs later on the client thread. It shows the replacement again only if
        // this multiplayer screen has become current once more by then, so it never overrides a
        // different screen opened in between.
        minecraft.execute(() -> {
            if (Ui.current() == (Object) this) {
                Ui.show(elvifen$serversScreen());
            }
        });
    }

    private Screen elvifen$serversScreen() {
        return new CustomSelectWorldScreen(this.lastScreen, CustomSelectWorldScreen.TAB_SERVERS);
    }
}
