// Stand-in for Minecraft's CreativeModeInventoryScreen: the creative item picker over a shared container, with tabs, search and a destroy slot.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    static final SimpleContainer CONTAINER = new SimpleContainer(45);
    private static CreativeModeTab selectedTab;
    private EditBox searchBox;
    private float scrollOffs;
    private Slot destroyItemSlot;

    public CreativeModeInventoryScreen(Player player) {
        super(new ItemPickerMenu(player), player.getInventory(), Component.empty());
        this.imageWidth = 200;
        this.imageHeight = 140;
    }

    @Override
    protected void init() {
        super.init();
        this.searchBox = new EditBox(this.font, this.leftPos + 80, this.topPos + 4, 90, 10, Component.translatable("itemGroup.search"));
        this.searchBox.setValue("");
        this.addWidget(this.searchBox);
        this.destroyItemSlot = new Slot(CONTAINER, 0, 180, 116);
    }

    /** The picker grid: the items of the chosen tab, scrolled row by row. */
    public static class ItemPickerMenu extends AbstractContainerMenu {
        public final NonNullList<ItemStack> items = NonNullList.create();
        private final AbstractContainerMenu inventoryMenu;

        public ItemPickerMenu(Player player) {
            super(null, 0);
            this.inventoryMenu = player.inventoryMenu;
            for (int row = 0; row < 5; row++) {
                for (int column = 0; column < 9; column++) {
                    this.addSlot(new CustomCreativeSlot(CONTAINER, row * 9 + column, 8 + column * 18, 18 + row * 18));
                }
            }
        }

        @Override
        public boolean stillValid(Player player) {
            return true;
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            return ItemStack.EMPTY;
        }

        protected int calculateRowCount() {
            return (this.items.size() + 8) / 9;
        }

        protected int getRowIndexForScroll(float scroll) {
            return Math.max(0, Math.round(scroll * (this.calculateRowCount() - 5)));
        }

        protected float getScrollForRowIndex(int rowIndex) {
            int hidden = this.calculateRowCount() - 5;
            return hidden <= 0 ? 0.0F : Math.min(1.0F, Math.max(0.0F, rowIndex / (float) hidden));
        }

        /** Fills the grid from the row that the scroll position points at. */
        public void scrollTo(float scroll) {
            int first = this.getRowIndexForScroll(scroll);
            for (int row = 0; row < 5; row++) {
                for (int column = 0; column < 9; column++) {
                    int index = column + (row + first) * 9;
                    CONTAINER.setItem(column + row * 9, index >= 0 && index < this.items.size() ? this.items.get(index) : ItemStack.EMPTY);
                }
            }
        }

        public boolean canDragTo(Slot slot) {
            return slot.container != CONTAINER;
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
