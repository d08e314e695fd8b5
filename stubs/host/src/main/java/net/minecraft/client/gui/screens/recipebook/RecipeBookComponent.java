// Stand-in for Minecraft's RecipeBookComponent: the recipe book beside a container panel, shown or hidden.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class RecipeBookComponent<T extends AbstractContainerMenu> {
    protected final T menu;
    private final List<RecipeBookTabButton> tabButtons = new ArrayList<>();
    private final RecipeBookPage recipeBookPage;
    private RecipeBookTabButton selectedTab;
    private EditBox searchBox;
    private CycleButton<Boolean> filterButton;
    private int xOffset;
    private boolean visible;
    private int time;

    public RecipeBookComponent(T menu) {
        this.menu = menu;
        this.recipeBookPage = new RecipeBookPage(this, () -> this.time / 30, false);
    }

    /** Places the book left of the panel whose top-left corner is given. */
    public void init(int panelLeft, int panelTop, Minecraft minecraft) {
        int left = panelLeft - this.xOffset;
        this.searchBox = new EditBox(minecraft.font, left + 8, panelTop + 8, 100, 14, Component.translatable("gui.recipebook.search_hint"));
        this.recipeBookPage.init(minecraft, left + 8, panelTop + 28);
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
        if (this.visible) {
            this.updateStackedContents();
        }
    }

    private void updateStackedContents() {
    }
}
