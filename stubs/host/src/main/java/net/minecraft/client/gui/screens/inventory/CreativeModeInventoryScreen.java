// Stand-in for Minecraft's CreativeModeInventoryScreen: the creative item picker over a shared container.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    static final SimpleContainer CONTAINER = new SimpleContainer(45);
    /** Read by name by ElviFen's CreativeSlotUtil. */
    private Slot destroyItemSlot;

    public CreativeModeInventoryScreen(Player player) {
        super(new ItemPickerMenu(player), player.getInventory(), Component.empty());
        this.imageWidth = 200;
        this.imageHeight = 140;
    }

    /** The picker grid: the items of the chosen tab, scrolled row by row. */
    public static class ItemPickerMenu extends AbstractContainerMenu {
        public ItemPickerMenu(Player player) {
            super(null, 0);
            for (int row = 0; row < 5; row++) {
                for (int column = 0; column < 9; column++) {
                    this.addSlot(new CustomCreativeSlot(CONTAINER, row * 9 + column, 8 + column * 18, 18 + row * 18));
                }
            }
        }
    }

    /** A slot of the player's inventory shown inside the creative screen. */
    static class SlotWrapper extends Slot {
        final Slot target;

        public SlotWrapper(Slot target, int index, int x, int y) {
            super(target.container, index, x, y);
            this.target = target;
        }

        @Override
        public ItemStack getItem() {
            return this.target.getItem();
        }

        @Override
        public void set(ItemStack stack) {
            this.target.set(stack);
        }
    }

    /** A slot of the picker grid. */
    static class CustomCreativeSlot extends Slot {
        public CustomCreativeSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }
    }
}
