// Stand-in for Minecraft's FurnaceMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class FurnaceMenu extends AbstractFurnaceMenu {
    public FurnaceMenu(int containerId, Inventory playerInventory) {
        // The set of items a furnace accepts as input is not modelled here.
        super(MenuType.FURNACE, null, RecipeBookType.FURNACE, containerId, playerInventory);
    }
}
