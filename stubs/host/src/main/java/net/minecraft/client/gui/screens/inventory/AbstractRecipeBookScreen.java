// Stand-in for Minecraft's AbstractRecipeBookScreen: a container screen with a recipe book beside its panel.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Toggling the book rebuilds the widgets but never moves the panel or draws the book, unlike
 * Minecraft, which shifts leftPos to make room beside the open book.
 */
public abstract class AbstractRecipeBookScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    private final RecipeBookComponent<T> recipeBookComponent;

    public AbstractRecipeBookScreen(T menu, RecipeBookComponent<T> recipeBookComponent, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.recipeBookComponent = recipeBookComponent;
    }

    @Override
    protected void init() {
        super.init();
        this.recipeBookComponent.init(this.leftPos, this.topPos, this.minecraft);
        ScreenPosition position = this.getRecipeBookButtonPosition();
        this.addRenderableWidget(new ImageButton(position.x(), position.y(), 20, 18, button -> {
            this.recipeBookComponent.toggleVisibility();
            this.rebuildWidgets();
        }));
    }

    /** Where the recipe-book toggle sits on the panel. */
    protected abstract ScreenPosition getRecipeBookButtonPosition();

    @Override
    public void tick() {
        super.tick();
        this.recipeBookComponent.tick();
    }
}
