// Stand-in for Minecraft's Item: an item kind with its id, stack limit, durability and equipment slot.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;

public class Item {
    private final Identifier id;
    private final int maxStackSize;
    private final int maxDamage;
    private final EquipmentSlot equipmentSlot;

    public Item(Identifier id, String descriptionId, int maxStackSize, int maxDamage, EquipmentSlot equipmentSlot) {
        this.id = id;
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
        this.equipmentSlot = equipmentSlot;
    }

    public int getDefaultMaxStackSize() {
        return this.maxStackSize;
    }

    public int getMaxDamage() {
        return this.maxDamage;
    }

    /** The armour slot the item is worn in, or null when it is not worn. */
    public EquipmentSlot getEquipmentSlot() {
        return this.equipmentSlot;
    }

    @Override
    public String toString() {
        return this.id.toString();
    }
}
