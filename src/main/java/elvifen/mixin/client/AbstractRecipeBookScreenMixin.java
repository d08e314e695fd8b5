/*
 * After any recipe-book screen finishes init, resets the custom recipe book's scroll and looks for
 * the vanilla toggle button so it can be handed to CustomInventoryRecipeBook. The button is found
 * by asking the screen for the toggle's position and scanning its renderables for a 20x18 widget
 * at exactly that spot. The widget is captured only while the custom recipe book is active.
 */
package elvifen.mixin.client;

import java.util.List;

import elvifen.util.CustomInventoryRecipeBook;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractRecipeBookScreen.class)
public class AbstractRecipeBookScreenMixin {

    /**
     * Injecting at TAIL means vanilla init has already added its widgets, so the renderables list
     * holds the toggle button by the time it is scanned.
     */
    @Inject(method = "init()V", at = @At("TAIL"))
    private void elvifen$captureRecipeBookToggle(CallbackInfo ci) {
        AbstractRecipeBookScreen<?> screen = (AbstractRecipeBookScreen<?>) (Object) this;

        // Reset recipe book scroll when rebuilding
        CustomInventoryRecipeBook.resetScroll();

        // Look up where the toggle button is placed
        AbstractRecipeBookScreenAccessor accessor = (AbstractRecipeBookScreenAccessor) screen;
        ScreenPosition pos = accessor.elvifen$callGetRecipeBookButtonPosition();
        // A null position means the screen reports no toggle, so nothing is captured; the scroll
        // reset above has still happened.
        if (pos == null)
            return;

        // Find the toggle button among renderables with matching position
        ScreenAccessor screenAccessor = (ScreenAccessor) screen;
        List<Renderable> renderables = screenAccessor.elvifen$getRenderables();

        for (Renderable renderable : renderables) {
            if (renderable instanceof AbstractWidget widget) {
                // Matching needs both the exact top-left corner and the 20x18 size, so another
                // widget at the same position with a different size is skipped.
                if (widget.getX() == pos.x() && widget.getY() == pos.y()
                        && widget.getWidth() == 20 && widget.getHeight() == 18) {
                    if (CustomInventoryRecipeBook.isActive()) {
                        CustomInventoryRecipeBook.captureToggleButton(widget);
                    }
                    // The loop stops at the first match even when the recipe book is inactive, so
                    // later widgets are never considered.
                    break;
                }
            }
        }
    }
}
