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

    /** Opens the pop-up at the given place. */
    public void init(RecipeCollection recipeCollection, ContextMap displayContext, boolean isCraftable, int x, int y,
            int imageX, int imageY, float hintAlpha) {
        this.recipeButtons.clear();
        this.x = x;
        this.y = y;
    }
}
