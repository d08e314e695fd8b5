/*
 * After a recipe overlay runs init, this moves it to a per-screen position when the custom
 * inventory recipe book is active and a container screen is open. The target comes from
 * CustomInventoryRecipeBook. The overlay's x and y are set to that target, and every recipe button
 * is shifted by the same difference so it keeps its place within the overlay.
 */
package elvifen.mixin.client;

import java.util.List;

import elvifen.util.CustomInventoryRecipeBook;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.recipebook.OverlayRecipeComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.util.context.ContextMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(OverlayRecipeComponent.class)
public class OverlayRecipeComponentApplyOffsetMixin {

    @Inject(method = "init", at = @At("TAIL"))
    private void elvifen$applyOverlayOffset(
            RecipeCollection recipeCollection,
            ContextMap displayContext,
            boolean isCraftable,
            int x,
            int y,
            int imageX,
            int imageY,
            float hintAlpha,
            CallbackInfo ci) {
        if (!CustomInventoryRecipeBook.isActive()) {
            return;
        }
        if (!(Minecraft.getInstance().gui.screen() instanceof AbstractContainerScreen<?> screen)) {
            return;
        }

        // Both values are used as absolute target coordinates, not added to the position init
        // computed. A pair of zeros means no override.
        int offsetX = CustomInventoryRecipeBook.getOverlayOffsetX(screen);
        int offsetY = CustomInventoryRecipeBook.getOverlayOffsetY(screen);
        if (offsetX == 0 && offsetY == 0) {
            return;
        }

        OverlayRecipeComponentAccessor accessor = (OverlayRecipeComponentAccessor) this;
        int targetX = offsetX;
        int targetY = offsetY;

        // Example: an overlay at (100, 50) with target (120, 40) gives a delta of (20, -10). Every
        // button then moves by that amount.
        int deltaX = targetX - accessor.elvifen$getX();
        int deltaY = targetY - accessor.elvifen$getY();
        if (deltaX == 0 && deltaY == 0) {
            return;
        }

        accessor.elvifen$setX(targetX);
        accessor.elvifen$setY(targetY);

        // init has already placed the buttons relative to the old origin, so they are moved by the
        // delta rather than laid out again.
        List<AbstractWidget> buttons = ((OverlayRecipeComponentButtonsAccessor) this).elvifen$getRecipeButtons();
        for (AbstractWidget button : buttons) {
            AbstractWidgetAccessor buttonAccessor = (AbstractWidgetAccessor) button;
            buttonAccessor.elvifen$setX(buttonAccessor.elvifen$getX() + deltaX);
            buttonAccessor.elvifen$setY(buttonAccessor.elvifen$getY() + deltaY);
        }
    }
}
