// Stand-in for Minecraft's RecipeBookComponent: the recipe book beside a container panel, shown or hidden.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.Minecraft;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class RecipeBookComponent<T extends AbstractContainerMenu> {
    private final RecipeBookPage recipeBookPage;
    private int xOffset;
    private boolean visible;
    private int time;

    public RecipeBookComponent(T menu) {
        this.recipeBookPage = new RecipeBookPage(this, () -> this.time / 30, false);
    }

    /** Places the book left of the panel whose top-left corner is given. */
    public void init(int panelLeft, int panelTop, Minecraft minecraft) {
        this.recipeBookPage.init(minecraft, panelLeft - this.xOffset + 8, panelTop + 28);
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void toggleVisibility() {
        this.visible = !this.visible;
        this.xOffset = this.visible ? 150 : 0;
    }

    public void tick() {
        this.time++;
    }
}
