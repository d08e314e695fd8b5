// Stand-in for Minecraft's RecipeButton: one recipe-book cell showing a recipe collection.
package net.minecraft.client.gui.screens.recipebook;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;

public class RecipeButton extends AbstractWidget {
    private final SlotSelectTime slotSelectTime;
    private RecipeCollection collection;

    public RecipeButton(SlotSelectTime slotSelectTime) {
        super(0, 0, 25, 25, Component.empty());
        this.slotSelectTime = slotSelectTime;
    }

    public void init(RecipeCollection collection, boolean isFiltering, RecipeBookPage page, ContextMap context) {
        this.collection = collection;
    }

    public RecipeCollection getCollection() {
        return this.collection;
    }

    /** The recipe shown now, cycling through the collection's recipes; null when it has none. */
    public RecipeDisplayId getCurrentRecipe() {
        if (this.collection == null) {
            return null;
        }
        List<RecipeDisplayEntry> recipes = this.collection.getRecipes();
        if (recipes.isEmpty()) {
            return null;
        }
        return recipes.get(Math.floorMod(this.slotSelectTime.currentIndex(), recipes.size())).id();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
    }
}
