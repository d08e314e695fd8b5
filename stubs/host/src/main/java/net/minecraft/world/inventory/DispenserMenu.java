// Stand-in for Minecraft's DispenserMenu: a 3x3 grid above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class DispenserMenu extends AbstractContainerMenu {
    public DispenserMenu(int containerId, Inventory playerInventory, Container dispenser) {
        super(MenuType.GENERIC_3x3, containerId);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                addSlot(new Slot(dispenser, col + row * 3, 62 + col * 18, 17 + row * 18));
            }
        }
        // Without a quickMoveStack override, shift-clicks move nothing, unlike Minecraft's
        // DispenserMenu.
        addStandardInventorySlots(playerInventory, 8, 84);
    }
}
