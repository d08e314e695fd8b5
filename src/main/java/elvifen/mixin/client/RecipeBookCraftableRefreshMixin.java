/*
 * Appends a check to each recipe book tick. While a player exists and the book is visible, it
 * compares the open menu's state id with the last one seen, and any change reruns the book's
 * stacked-contents update.
 */
package elvifen.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Refreshes the recipe book's stacked contents whenever the player's container menu state id changes.
 */
@Mixin(RecipeBookComponent.class)
public class RecipeBookCraftableRefreshMixin {

    /**
     * Starts at -1, so the first visible tick with any other id triggers a refresh; the value is
     * kept while the book is hidden, so reopening refreshes only if the id moved in the meantime.
     */
    @Unique
    private int elvifen$lastMenuStateId = -1;

    /**
     * The body never runs; Mixin binds this to the component's private method of the same name.
     */
    @Shadow
    private void updateStackedContents() {
        throw new AssertionError("mixin shadow");
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void elvifen$refreshOnMenuSync(CallbackInfo ci) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !((RecipeBookComponent) (Object) this).isVisible()) {
            return;
        }

        int stateId = minecraft.player.containerMenu.getStateId();
        if (stateId != elvifen$lastMenuStateId) {
            elvifen$lastMenuStateId = stateId;
            updateStackedContents();
        }
    }
}
