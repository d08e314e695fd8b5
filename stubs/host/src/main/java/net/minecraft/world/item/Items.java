// Stand-in for Minecraft's Items: the item constants that ElviFen names.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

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

    private static Item block(String name, int maxStack) {
        return new Item(Identifier.withDefaultNamespace(name), "block.minecraft." + name, maxStack, 0, null);
    }

    private static Item item(String name, int maxStack, int maxDamage) {
        return new Item(Identifier.withDefaultNamespace(name), "item.minecraft." + name, maxStack, maxDamage, null);
    }
}
