// Stand-in for Minecraft's Items: the item constants that ElviFen names, and the plain player's gear.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;

/**
 * Builds a small set of items whose stack limits and durabilities match Minecraft's; only the
 * three armour pieces get an equipment slot, and no leggings are defined.
 */
public final class Items {
    public static final Item AIR = block("air", 64);
    public static final Item STONE = block("stone", 64);
    public static final Item OAK_LOG = block("oak_log", 64);
    public static final Item OBSIDIAN = block("obsidian", 64);
    public static final Item COMMAND_BLOCK = block("command_block", 64);
    public static final Item DIAMOND = item("diamond", 64, 0);
    public static final Item IRON_INGOT = item("iron_ingot", 64, 0);
    public static final Item REDSTONE = item("redstone", 64, 0);
    public static final Item APPLE = item("apple", 64, 0);
    public static final Item COOKED_BEEF = item("cooked_beef", 64, 0);
    public static final Item IRON_PICKAXE = item("iron_pickaxe", 1, 250);
    public static final Item DIAMOND_SWORD = item("diamond_sword", 1, 1561);
    public static final Item IRON_HELMET = armor("iron_helmet", 165, EquipmentSlot.HEAD);
    public static final Item IRON_CHESTPLATE = armor("iron_chestplate", 240, EquipmentSlot.CHEST);
    public static final Item IRON_BOOTS = armor("iron_boots", 195, EquipmentSlot.FEET);
    public static final Item SHIELD = item("shield", 1, 336);

    private static Item block(String name, int maxStack) {
        return new Item(Identifier.withDefaultNamespace(name), "block.minecraft." + name, maxStack, 0, null);
    }

    private static Item armor(String name, int maxDamage, EquipmentSlot slot) {
        return new Item(Identifier.withDefaultNamespace(name), "item.minecraft." + name, 1, maxDamage, slot);
    }

    private static Item item(String name, int maxStack, int maxDamage) {
        return new Item(Identifier.withDefaultNamespace(name), "item.minecraft." + name, maxStack, maxDamage, null);
    }
}
