// Stand-in for Minecraft's RecipeDisplayEntry: a recipe-book entry, the stack it makes and the ingredients it needs.
package net.minecraft.world.item.crafting.display;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public record RecipeDisplayEntry(RecipeDisplayId id, ItemStack result, Optional<List<Ingredient>> craftingRequirements) {
}
