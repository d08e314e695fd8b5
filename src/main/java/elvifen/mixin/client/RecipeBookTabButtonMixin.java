/*
 * Holds recipe book tab buttons still while the custom inventory recipe book is active by zeroing
 * their animation timer at the start of each contents draw, before the rest of that method runs.
 * With the custom book off the timer is left alone.
 */
package elvifen.mixin.client;

import elvifen.util.CustomInventoryRecipeBook;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.recipebook.RecipeBookTabButton;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RecipeBookTabButton.class)
public class RecipeBookTabButtonMixin {

    @Shadow
    private float animationTime;

    @Inject(method = "extractContents", at = @At("HEAD"))
    private void elvifen$noSelectBounce(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!CustomInventoryRecipeBook.isActive()) {
            return;
        }
        // Keep selected tabs from bouncing while the custom recipe book is active.
        animationTime = 0;
    }
}
