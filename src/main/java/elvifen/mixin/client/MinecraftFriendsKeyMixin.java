/*
 * Hooks the friends-screen toggle so that pressing the key again closes the custom friends rail.
 * The one exception is while a text field has focus.
 */
package elvifen.mixin.client;

import elvifen.screen.CustomFriendsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes the friends key close the friends rail when it is already open.
 */
@Mixin(Minecraft.class)
public abstract class MinecraftFriendsKeyMixin {

    /**
     * Runs before vanilla's toggle. If the rail is not the current screen, it falls through to
     * vanilla unchanged.
     */
    @Inject(method = "toggleFriendsScreen", at = @At("HEAD"), cancellable = true)
    private void elvifen$closeRail(CallbackInfoReturnable<Boolean> cir) {
        Screen current = Minecraft.getInstance().gui.screen();
        if (current instanceof CustomFriendsScreen rail) {
            ComponentPath focusPath = current.getCurrentFocusPath();
            // The focus path can be null when nothing is focused; that case still closes the rail.
            if (focusPath != null && focusPath.leafComponent() instanceof EditBox) {
                // Let the key type while a text box holds focus.
                return;
            }
            rail.onClose();
            // Returning true and cancelling skips vanilla's toggle, so the rail is not reopened
            // right after closing.
            cir.setReturnValue(true);
            return;
        }
    }
}
