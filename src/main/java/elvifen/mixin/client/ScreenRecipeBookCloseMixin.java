/*
 * At the tail of Screen.removed, calls CustomInventoryRecipeBook.resetScroll for any screen that
 * extends AbstractRecipeBookScreen; every other screen leaves the scroll state untouched.
 */
package elvifen.mixin.client;

import elvifen.util.CustomInventoryRecipeBook;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Resets the recipe book scroll in {@link Screen#removed} whenever a recipe book screen
 * is removed.
 */
@Mixin(Screen.class)
public class ScreenRecipeBookCloseMixin {

    /**
     * At TAIL, the reset runs after the screen's own removed logic.
     */
    @Inject(method = "removed", at = @At("TAIL"))
    private void elvifen$resetRecipeScrollOnClose(CallbackInfo ci) {
        if ((Object) this instanceof AbstractRecipeBookScreen) {
            CustomInventoryRecipeBook.resetScroll();
        }
    }
}
