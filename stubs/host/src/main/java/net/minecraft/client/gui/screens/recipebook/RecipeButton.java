// Stand-in for Minecraft's RecipeButton: one recipe-book cell showing a recipe collection.
package net.minecraft.client.gui.screens.recipebook;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;

public class RecipeButton extends AbstractWidget {
    private static final Identifier SLOT_CRAFTABLE_SPRITE = Identifier.withDefaultNamespace("recipe_book/slot_craftable");
    private static final Identifier SLOT_MANY_CRAFTABLE_SPRITE = Identifier.withDefaultNamespace("recipe_book/slot_many_craftable");
    private final SlotSelectTime slotSelectTime;
    private RecipeCollection collection;

    public RecipeButton(SlotSelectTime slotSelectTime) {
        super(0, 0, 25, 25, Component.empty());
        this.slotSelectTime = slotSelectTime;
    }

    /**
     * Only the collection is kept; the filter flag, page and context are ignored, whereas
     * Minecraft uses them to pick the recipes the cell shows.
     */
    public void init(RecipeCollection collection, boolean isFiltering, RecipeBookPage page, ContextMap context) {
        this.collection = collection;
    }

    public RecipeCollection getCollection() {
        return this.collection;
    }

    /** The recipe shown now, cycling through the collection's recipes; null when it has none. */
    public RecipeDisplayId getCurrentRecipe() {
        RecipeDisplayEntry entry = this.currentEntry();
        return entry == null ? null : entry.id();
    }

    private RecipeDisplayEntry currentEntry() {
        if (this.collection == null || this.collection.getRecipes().isEmpty()) {
            return null;
        }
        List<RecipeDisplayEntry> recipes = this.collection.getRecipes();
        return recipes.get(Math.floorMod(this.slotSelectTime.currentIndex(), recipes.size()));
    }

    /** A cell is 25 px square. */
    @Override
    public int getWidth() {
        return 25;
    }

    /** The cell (stacked when the collection holds several recipes), the current recipe's result, and the next one's behind it. */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        RecipeDisplayEntry entry = this.currentEntry();
        if (entry == null) {
            return;
        }
        List<RecipeDisplayEntry> recipes = this.collection.getRecipes();
        // Only craftable backgrounds are used; Minecraft's cells use uncraftable sprites for
        // recipes that cannot be made.
        guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, recipes.size() > 1 ? SLOT_MANY_CRAFTABLE_SPRITE : SLOT_CRAFTABLE_SPRITE, this.getX(), this.getY(), this.width, this.height);
        if (recipes.size() > 1) {
            RecipeDisplayEntry next = recipes.get(Math.floorMod(this.slotSelectTime.currentIndex() + 1, recipes.size()));
            guiGraphics.item(next.result(), this.getX() + 5, this.getY() + 5, 1);
        }
        guiGraphics.fakeItem(entry.result(), this.getX() + 4, this.getY() + 4);
    }
}
