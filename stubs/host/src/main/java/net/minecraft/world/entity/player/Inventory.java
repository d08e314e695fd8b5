// Stand-in for Minecraft's player Inventory: 36 main slots (0-8 the hotbar), then feet, legs, chest, head and offhand.
package net.minecraft.world.entity.player;

import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;
    /** The equipment slot each slot index past the main inventory stands for. */
    public static final Map<Integer, EquipmentSlot> EQUIPMENT_SLOT_MAPPING = Map.of(
            36, EquipmentSlot.FEET,
            37, EquipmentSlot.LEGS,
            38, EquipmentSlot.CHEST,
            39, EquipmentSlot.HEAD,
            40, EquipmentSlot.OFFHAND);

    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE + 5, ItemStack.EMPTY);
    private final int selected = 0;

    public Inventory(Player player) {
        this.player = player;
    }

    public int getSelectedSlot() {
        return this.selected;
    }

    public ItemStack getSelectedItem() {
        return this.items.get(this.selected);
    }

    /** The slot index holding that piece of equipment. */
    public static int slotFor(EquipmentSlot slot) {
        for (Map.Entry<Integer, EquipmentSlot> e : EQUIPMENT_SLOT_MAPPING.entrySet()) {
            if (e.getValue() == slot) {
                return e.getKey();
            }
        }
        return -1;
    }

    /** The first empty main-inventory slot, or -1 when it is full. */
    public int getFreeSlot() {
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            if (this.items.get(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getContainerSize() {
        return this.items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < this.items.size() ? this.items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        return getItem(slot).split(count);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        this.items.set(slot, stack);
    }

    @Override
    public void clearContent() {
        this.items.clear();
    }
}
