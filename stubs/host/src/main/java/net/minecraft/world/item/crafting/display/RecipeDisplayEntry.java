// Stand-in for Minecraft's RecipeDisplayEntry: a recipe-book entry and the ingredients it needs.
package net.minecraft.world.item.crafting.display;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.crafting.Ingredient;

public record RecipeDisplayEntry(RecipeDisplayId id, Optional<List<Ingredient>> craftingRequirements) {
}
