// Stand-in for Minecraft's AbstractContainerMenu: a menu's slots, the carried stack and shift-click moves.
package net.minecraft.world.inventory;

import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    private int stateId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = this.slots.size();
        this.slots.add(slot);
        return slot;
    }

    /** The 27 main slots (container slots 9-35) in three rows at top, then the hotbar (0-8) 58 px down. */
    protected void addStandardInventorySlots(Container inventory, int left, int top) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, left + col * 18, top + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, left + col * 18, top + 58));
        }
    }

    /** A shift-click on slot index; a plain menu moves nothing. */
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /** A plain shift-click for menus whose own slots (0 to ownSlots) come first: the stack goes across, into the menu's other slots from the last one back, or into its own. */
    protected ItemStack quickMoveAcross(int index, int ownSlots) {
        return quickMoveWith(index, stack -> index < ownSlots ? moveItemStackTo(stack, ownSlots, this.slots.size(), true) : moveItemStackTo(stack, 0, ownSlots, false));
    }

    /** A shift-click of slot index whose stack {@code move} puts elsewhere: gives what the slot held, or EMPTY when nothing moved. */
    protected ItemStack quickMoveWith(int index, Predicate<ItemStack> move) {
        if (index < 0 || index >= this.slots.size() || !this.slots.get(index).hasItem()) {
            return ItemStack.EMPTY;
        }
        Slot slot = this.slots.get(index);
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (!move.test(stack)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    /**
     * A click on slot slotId (-999: outside the panel). PICKUP takes the slot's stack up (the right button half of it), puts the carried
     * stack down (the right button one item), adds to a matching stack or swaps; outside, the carried stack is dropped. QUICK_MOVE shift-clicks.
     */
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        if (input == ContainerInput.QUICK_MOVE && slotId >= 0 && slotId < this.slots.size()) {
            quickMoveStack(player, slotId);
            return;
        }
        if (input != ContainerInput.PICKUP) {
            return;
        }
        if (slotId == -999) {
            this.carried = ItemStack.EMPTY;
            return;
        }
        if (slotId < 0 || slotId >= this.slots.size()) {
            return;
        }
        Slot slot = this.slots.get(slotId);
        ItemStack here = slot.getItem();
        if (this.carried.isEmpty()) {
            if (!here.isEmpty() && slot.mayPickup(player)) {
                ItemStack taken = slot.remove(button == 1 ? (here.getCount() + 1) / 2 : here.getCount());
                slot.onTake(player, taken);
                this.carried = taken;
            }
        } else if (slot.mayPlace(this.carried)) {
            if (here.isEmpty() || ItemStack.isSameItemSameComponents(here, this.carried)) {
                int room = slot.getMaxStackSize(this.carried) - here.getCount();
                int count = Math.min(room, button == 1 ? 1 : this.carried.getCount());
                if (count > 0) {
                    ItemStack placed = this.carried.split(count);
                    if (here.isEmpty()) {
                        slot.setByPlayer(placed);
                    } else {
                        here.grow(count);
                        slot.setChanged();
                    }
                }
            } else if (this.carried.getCount() <= slot.getMaxStackSize(this.carried) && slot.mayPickup(player)) {
                slot.setByPlayer(this.carried);
                this.carried = here;
            }
        }
        if (this.carried.isEmpty()) {
            this.carried = ItemStack.EMPTY;
        }
    }

    /** Whether the player may still use this menu; nothing here moves away or breaks, so always. */
    public boolean stillValid(Player player) {
        return true;
    }

    public ItemStack getCarried() {
        return this.carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public int getStateId() {
        return this.stateId;
    }

    /** Sends changed slots to the other side; with no other side there is nothing to send. */
    public void broadcastChanges() {
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /** Moves the stack into slots start (inclusive) to end (exclusive), filling matching stacks first; true when any moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean backwards) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = this.slots.get(backwards ? end - 1 - n : start + n);
                ItemStack here = slot.getItem();
                if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                    int room = slot.getMaxStackSize(here) - here.getCount();
                    int count = Math.min(room, stack.getCount());
                    if (count > 0) {
                        stack.shrink(count);
                        here.grow(count);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
            Slot slot = this.slots.get(backwards ? end - 1 - n : start + n);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                moved = true;
            }
        }
        return moved;
    }
}
