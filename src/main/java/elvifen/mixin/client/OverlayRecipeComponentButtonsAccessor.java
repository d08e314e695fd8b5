/*
 * Exposes the overlay's private list of recipe buttons, so the offset mixin can move each one
 * together with the overlay.
 */
package elvifen.mixin.client;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.recipebook.OverlayRecipeComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(OverlayRecipeComponent.class)
public interface OverlayRecipeComponentButtonsAccessor {
    @Accessor("recipeButtons")
    List<AbstractWidget> elvifen$getRecipeButtons();
}
