/*
 * Exposes private state of the recipe book component to other mixin code: the search box, the
 * filter toggle, the tab buttons with the current selection, and the page of recipe buttons. Each
 * getter is generated by Mixin and returns the field itself.
 */
package elvifen.mixin.client;

import java.util.List;

import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.gui.screens.recipebook.RecipeBookTabButton;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RecipeBookComponent.class)
public interface RecipeBookComponentAccessor {
    @Accessor("searchBox")
    EditBox elvifen$getSearchBox();

    @Accessor("filterButton")
    CycleButton<Boolean> elvifen$getFilterButton();

    @Accessor("tabButtons")
    List<RecipeBookTabButton> elvifen$getTabButtons();

    @Accessor("selectedTab")
    RecipeBookTabButton elvifen$getSelectedTab();

    @Accessor("recipeBookPage")
    RecipeBookPage elvifen$getRecipeBookPage();
}
