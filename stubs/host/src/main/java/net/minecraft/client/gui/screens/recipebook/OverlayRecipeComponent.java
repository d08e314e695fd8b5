// Stand-in for Minecraft's OverlayRecipeComponent: the pop-up with a button for every recipe of one collection.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.util.context.ContextMap;

public class OverlayRecipeComponent {
    private final SlotSelectTime slotSelectTime;
    private final List<AbstractWidget> recipeButtons = new ArrayList<>();
    private int x;
    private int y;
    private boolean isVisible;

    public OverlayRecipeComponent(SlotSelectTime slotSelectTime) {
        this.slotSelectTime = slotSelectTime;
    }

    /** Opens over the cell at (x, y): four recipes a row, 25 px apart. */
    public void init(RecipeCollection recipeCollection, ContextMap displayContext, boolean isCraftable, int x, int y, int imageX, int imageY, float hintAlpha) {
        this.x = x;
        this.y = y;
        this.recipeButtons.clear();
        int count = recipeCollection.getRecipes().size();
        for (int i = 0; i < count; i++) {
            RecipeButton button = new RecipeButton(this.slotSelectTime);
            button.init(new RecipeCollection(List.of(recipeCollection.getRecipes().get(i))), false, null, displayContext);
            button.setPosition(x + 4 + 25 * (i % 4), y + 5 + 25 * (i / 4));
            this.recipeButtons.add(button);
        }
        this.isVisible = true;
    }

    public boolean isVisible() {
        return this.isVisible;
    }
}
