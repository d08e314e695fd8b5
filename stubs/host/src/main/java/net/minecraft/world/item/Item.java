// Stand-in for Minecraft's Item: an item kind with its id, stack limit, durability and equipment slot.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;

public class Item {
    private final Identifier id;
    private final String descriptionId;
    private final int maxStackSize;
    private final int maxDamage;
    private final EquipmentSlot equipmentSlot;

    public Item(Identifier id, String descriptionId, int maxStackSize, int maxDamage, EquipmentSlot equipmentSlot) {
        this.id = id;
        this.descriptionId = descriptionId;
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
        this.equipmentSlot = equipmentSlot;
    }

    /** Its name from the lang files, else its id's words capitalised ("Diamond Sword"). */
    public Component getName() {
        StringBuilder words = new StringBuilder();
        for (String word : this.id.getPath().split("_")) {
            words.append(words.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.translatableWithFallback(this.descriptionId, words.toString());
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
