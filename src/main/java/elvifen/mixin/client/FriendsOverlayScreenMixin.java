/*
 * Replaces the friends overlay with a custom friends screen when the config option is on. The
 * overlay's background screen is passed to the replacement.
 */
package elvifen.mixin.client;

import elvifen.compat.Ui;
import elvifen.config.ElviFenConfigManager;
import elvifen.screen.CustomFriendsScreen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.friends.FriendsOverlayScreen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FriendsOverlayScreen.class)
public abstract class FriendsOverlayScreenMixin {

    @Shadow
    @Final
    private Screen backgroundScreen;

    /**
     * Runs at the start of init and cancels it, so none of the overlay's own widgets are built
     * once the custom screen is shown. With the option off, init runs unchanged.
     */
    @Inject(method = "init", at = @At("HEAD"), cancellable = true)
    private void elvifen$replaceScreen(CallbackInfo ci) {
        if (!ElviFenConfigManager.useFriendsScreen()) return;

        Ui.show(new CustomFriendsScreen(this.backgroundScreen));
        ci.cancel();
    }
}
