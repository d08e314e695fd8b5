// Stand-in for Minecraft's RecipeBookType.
package net.minecraft.world.inventory;

public enum RecipeBookType {
    CRAFTING,
    FURNACE,
    BLAST_FURNACE,
    SMOKER
}
