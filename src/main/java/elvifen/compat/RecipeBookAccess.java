package elvifen.compat;

import elvifen.mixin.client.AbstractRecipeBookScreenAccessor;

import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;

/**
 * Access to the recipe-book component and its toggle button position of
 * recipe-book screens, for the custom menus and hit-testing.
 */
public final class RecipeBookAccess {

    private RecipeBookAccess() {}

    /** The screen's recipe-book component, or {@code null} if the screen has none. */
    public static RecipeBookComponent get(Object screen) {
        // The accessor cast holds only for recipe-book screens; any other object, including null,
        // falls through to null.
        if (screen instanceof AbstractRecipeBookScreen) {
            return ((AbstractRecipeBookScreenAccessor) screen).elvifen$getRecipeBookComponent();
        }
        return null;
    }

    /** Whether the screen has a recipe-book panel that is currently open. */
    public static boolean isOpen(Object screen) {
        RecipeBookComponent component = get(screen);
        return component != null && component.isVisible();
    }

    /** The recipe-book toggle button's position, or {@code null} if the screen has none. */
    public static ScreenPosition buttonPos(Object screen) {
        // Same guard as get(): the cast would fail on a screen that is not a recipe-book screen.
        if (screen instanceof AbstractRecipeBookScreen) {
            return ((AbstractRecipeBookScreenAccessor) screen).elvifen$callGetRecipeBookButtonPosition();
        }
        return null;
    }
}
