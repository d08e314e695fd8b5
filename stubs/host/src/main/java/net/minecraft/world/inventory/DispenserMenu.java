// Stand-in for Minecraft's DispenserMenu: a 3x3 grid above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class DispenserMenu extends AbstractContainerMenu {
    private final Container dispenser;

    public DispenserMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, new SimpleContainer(9));
    }

    public DispenserMenu(int containerId, Inventory playerInventory, Container dispenser) {
        super(MenuType.GENERIC_3x3, containerId);
        this.dispenser = dispenser;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                addSlot(new Slot(dispenser, col + row * 3, 62 + col * 18, 17 + row * 18));
            }
        }
        addStandardInventorySlots(playerInventory, 8, 84);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMoveBetween(index, 9);
    }

    @Override
    public boolean stillValid(Player player) {
        return this.dispenser.stillValid(player);
    }
}
