/*
 * Exposes the recipe book screen's recipe book component, and calls its protected
 * getRecipeBookButtonPosition, so mod code can read whether the book exists and where its toggle
 * button sits.
 */
package elvifen.mixin.client;

import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(AbstractRecipeBookScreen.class)
public interface AbstractRecipeBookScreenAccessor {
    @Accessor("recipeBookComponent")
    RecipeBookComponent elvifen$getRecipeBookComponent();

    @Invoker("getRecipeBookButtonPosition")
    ScreenPosition elvifen$callGetRecipeBookButtonPosition();
}
