// Stand-in for Minecraft's ClientRecipeBook: the recipes the player knows, as the recipe book lists them.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.recipebook.RecipeCollection;

public class ClientRecipeBook {
    private final List<RecipeCollection> collections = new ArrayList<>();

    public List<RecipeCollection> getCollections() {
        return this.collections;
    }

    /** Learns a collection of recipes. */
    public void add(RecipeCollection collection) {
        this.collections.add(collection);
    }
}
