// Stand-in for Minecraft's OverlayRecipeComponent: the pop-up with every recipe of one collection.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.util.context.ContextMap;

public class OverlayRecipeComponent {
    private final List<AbstractWidget> recipeButtons = new ArrayList<>();
    private int x;
    private int y;
    private boolean isVisible;
    private RecipeCollection collection;

    public void init(RecipeCollection recipeCollection, ContextMap displayContext, boolean isCraftable, int x, int y,
            int imageX, int imageY, float hintAlpha) {
        this.collection = recipeCollection;
        this.x = x;
        this.y = y;
        this.isVisible = true;
    }

    public boolean isVisible() {
        return this.isVisible;
    }

    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    public RecipeCollection getRecipeCollection() {
        return this.collection;
    }
}
