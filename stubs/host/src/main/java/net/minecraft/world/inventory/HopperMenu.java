// Stand-in for Minecraft's HopperMenu: five hopper slots above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class HopperMenu extends AbstractContainerMenu {
    public HopperMenu(int containerId, Inventory playerInventory, Container hopper) {
        super(MenuType.HOPPER, containerId);
        for (int i = 0; i < 5; i++) {
            addSlot(new Slot(hopper, i, 44 + i * 18, 20));
        }
        addStandardInventorySlots(playerInventory, 8, 51);
    }
}
