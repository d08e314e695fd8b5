// Stand-in for Minecraft's RecipeCollection: the recipes shown in one recipe-book cell.
package net.minecraft.client.gui.screens.recipebook;

import java.util.List;

import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;

public class RecipeCollection {
    private final List<RecipeDisplayEntry> entries;

    public RecipeCollection(List<RecipeDisplayEntry> entries) {
        this.entries = List.copyOf(entries);
    }

    public List<RecipeDisplayEntry> getRecipes() {
        return this.entries;
    }
}
