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

    public Identifier id() {
        return this.id;
    }

    public String getDescriptionId() {
        return this.descriptionId;
    }

    public Component getName() {
        return Component.translatableWithFallback(this.descriptionId, englishName(this.id.getPath()));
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

    /** "iron_pickaxe" as "Iron Pickaxe", the fallback when no language file names the item. */
    private static String englishName(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("_")) {
            if (part.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return this.id.toString();
    }
}
