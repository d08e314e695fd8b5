// Stand-in for Minecraft's RecipeDisplayId: the number of a recipe shown in the recipe book.
package net.minecraft.world.item.crafting.display;

public record RecipeDisplayId(int index) {
}
