// Stand-in for Minecraft's HopperMenu: five hopper slots above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class HopperMenu extends AbstractContainerMenu {
    private final Container hopper;

    public HopperMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, new SimpleContainer(5));
    }

    public HopperMenu(int containerId, Inventory playerInventory, Container hopper) {
        super(MenuType.HOPPER, containerId);
        this.hopper = hopper;
        for (int i = 0; i < 5; i++) {
            addSlot(new Slot(hopper, i, 44 + i * 18, 20));
        }
        addStandardInventorySlots(playerInventory, 8, 51);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMoveBetween(index, 5);
    }

    @Override
    public boolean stillValid(Player player) {
        return this.hopper.stillValid(player);
    }
}
