// Stand-in for Minecraft's AbstractContainerMenu: a menu's slots, the carried stack and plain click handling.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** A click outside every slot. */
    private static final int SLOT_CLICKED_OUTSIDE = -999;

    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;
    private int stateId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return this.menuType;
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

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public ItemStack getCarried() {
        return this.carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public int getStateId() {
        return this.stateId;
    }

    private void incrementStateId() {
        this.stateId = this.stateId + 1 & 32767;
    }

    /** Sends changed slots to the other side; with no other side there is nothing to send. */
    public void broadcastChanges() {
    }

    public boolean canDragTo(Slot slot) {
        return true;
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /** The menu closes: a carried stack goes back into the player's inventory. */
    public void removed(Player player) {
        if (!this.carried.isEmpty()) {
            player.getInventory().add(this.carried);
            this.carried = ItemStack.EMPTY;
        }
    }

    /** A click on a slot (or outside, SLOT_CLICKED_OUTSIDE): button 0 is left, 1 right; for SWAP it is the hotbar number. */
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        incrementStateId();
        switch (input) {
            case PICKUP -> pickup(slotId, button, player);
            case QUICK_MOVE -> {
                if (slotId < 0 || slotId >= this.slots.size()) {
                    return;
                }
                Slot slot = this.slots.get(slotId);
                if (!slot.mayPickup(player)) {
                    return;
                }
                ItemStack moved = quickMoveStack(player, slotId);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                    moved = quickMoveStack(player, slotId);
                }
            }
            case SWAP -> swap(slotId, button, player);
            case CLONE -> {
                if (player.hasInfiniteMaterials() && this.carried.isEmpty() && slotId >= 0 && slotId < this.slots.size()) {
                    ItemStack here = this.slots.get(slotId).getItem();
                    if (!here.isEmpty()) {
                        this.carried = here.copyWithCount(here.getMaxStackSize());
                    }
                }
            }
            case THROW -> {
                if (this.carried.isEmpty() && slotId >= 0 && slotId < this.slots.size()) {
                    Slot slot = this.slots.get(slotId);
                    if (slot.mayPickup(player)) {
                        slot.remove(button == 0 ? 1 : slot.getItem().getCount());
                    }
                }
            }
            default -> {
            }
        }
    }

    private void pickup(int slotId, int button, Player player) {
        if (slotId == SLOT_CLICKED_OUTSIDE) {
            if (!this.carried.isEmpty()) {
                this.carried = button == 0 ? ItemStack.EMPTY : withShrunk(this.carried);
            }
            return;
        }
        if (slotId < 0 || slotId >= this.slots.size()) {
            return;
        }
        Slot slot = this.slots.get(slotId);
        ItemStack here = slot.getItem();
        if (here.isEmpty()) {
            if (!this.carried.isEmpty() && slot.mayPlace(this.carried)) {
                this.carried = slot.safeInsert(this.carried, button == 0 ? this.carried.getCount() : 1);
            }
        } else if (slot.mayPickup(player)) {
            if (this.carried.isEmpty()) {
                int amount = button == 0 ? here.getCount() : (here.getCount() + 1) / 2;
                this.carried = slot.remove(amount);
                slot.onTake(player, this.carried);
            } else if (slot.mayPlace(this.carried)) {
                if (ItemStack.isSameItemSameComponents(here, this.carried)) {
                    this.carried = slot.safeInsert(this.carried, button == 0 ? this.carried.getCount() : 1);
                } else if (this.carried.getCount() <= slot.getMaxStackSize(this.carried)) {
                    ItemStack taken = here;
                    slot.setByPlayer(this.carried, here);
                    this.carried = taken;
                }
            } else if (ItemStack.isSameItemSameComponents(here, this.carried)) {
                int room = this.carried.getMaxStackSize() - this.carried.getCount();
                if (room > 0) {
                    ItemStack taken = slot.remove(Math.min(room, here.getCount()));
                    this.carried.grow(taken.getCount());
                    slot.onTake(player, taken);
                }
            }
        }
        if (this.carried.isEmpty()) {
            this.carried = ItemStack.EMPTY;
        }
        slot.setChanged();
    }

    private static ItemStack withShrunk(ItemStack stack) {
        stack.shrink(1);
        return stack.isEmpty() ? ItemStack.EMPTY : stack;
    }

    private void swap(int slotId, int hotbar, Player player) {
        if (slotId < 0 || slotId >= this.slots.size() || hotbar < 0 || hotbar >= 9) {
            return;
        }
        Slot slot = this.slots.get(slotId);
        ItemStack inHotbar = player.getInventory().getItem(hotbar);
        ItemStack inSlot = slot.getItem();
        if (!inSlot.isEmpty() && !slot.mayPickup(player)) {
            return;
        }
        if (!inHotbar.isEmpty() && !slot.mayPlace(inHotbar)) {
            return;
        }
        player.getInventory().setItem(hotbar, inSlot);
        slot.setByPlayer(inHotbar, inSlot);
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

    /**
     * The usual shift-click between a menu's own first ownSlots slots and the 36 player slots after
     * them: own slots go to the player's (from the end), the player's go to the own slots.
     */
    ItemStack quickMoveBetween(int index, int ownSlots) {
        if (index < 0 || index >= this.slots.size()) {
            return ItemStack.EMPTY;
        }
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        int playerEnd = Math.min(this.slots.size(), ownSlots + 36);
        if (index < ownSlots) {
            if (!moveItemStackTo(stack, ownSlots, playerEnd, true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, ownSlots, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }
}
