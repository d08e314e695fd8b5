// Stand-in for Minecraft's CreativeModeTabs: a small plain set of creative tabs over the known items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Builds a few fixed category tabs from listed items, a search tab holding all their stacks in
 * category order, and empty hotbar and inventory tabs, far fewer than Minecraft has.
 */
public final class CreativeModeTabs {
    private static final CreativeModeTab BUILDING_BLOCKS = category(CreativeModeTab.Row.TOP, 0, "buildingBlocks", "Building Blocks",
            Items.STONE, Items.OAK_LOG, Items.OBSIDIAN);
    private static final CreativeModeTab HOTBAR = new CreativeModeTab(CreativeModeTab.Row.TOP, 5, CreativeModeTab.Type.HOTBAR,
            Component.translatableWithFallback("itemGroup.hotbar", "Saved Hotbars"), new ItemStack(Items.STONE), List.of());
    private static final CreativeModeTab TOOLS_AND_UTILITIES = category(CreativeModeTab.Row.BOTTOM, 0, "tools", "Tools & Utilities",
            Items.IRON_PICKAXE);
    private static final CreativeModeTab COMBAT = category(CreativeModeTab.Row.BOTTOM, 1, "combat", "Combat",
            Items.DIAMOND_SWORD, Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_BOOTS, Items.SHIELD);
    private static final CreativeModeTab FOOD_AND_DRINKS = category(CreativeModeTab.Row.BOTTOM, 2, "foodAndDrink", "Food & Drinks",
            Items.APPLE, Items.COOKED_BEEF);
    private static final CreativeModeTab INGREDIENTS = category(CreativeModeTab.Row.BOTTOM, 3, "ingredients", "Ingredients",
            Items.DIAMOND, Items.IRON_INGOT, Items.REDSTONE);
    private static final CreativeModeTab OP_BLOCKS = category(CreativeModeTab.Row.BOTTOM, 5, "op", "Operator Utilities",
            Items.COMMAND_BLOCK);
    private static final CreativeModeTab SEARCH;
    private static final CreativeModeTab INVENTORY = new CreativeModeTab(CreativeModeTab.Row.BOTTOM, 6, CreativeModeTab.Type.INVENTORY,
            Component.translatableWithFallback("itemGroup.inventory", "Survival Inventory"), new ItemStack(Items.STONE), List.of());

    private static final List<CreativeModeTab> ALL;

    static {
        List<CreativeModeTab> categories = List.of(BUILDING_BLOCKS, TOOLS_AND_UTILITIES, COMBAT, FOOD_AND_DRINKS, INGREDIENTS, OP_BLOCKS);
        List<ItemStack> everything = new ArrayList<>();
        for (CreativeModeTab tab : categories) {
            everything.addAll(tab.getDisplayItems());
        }
        SEARCH = new CreativeModeTab(CreativeModeTab.Row.TOP, 6, CreativeModeTab.Type.SEARCH,
                Component.translatableWithFallback("itemGroup.search", "Search Items"), new ItemStack(Items.DIAMOND), everything);
        ALL = List.of(BUILDING_BLOCKS, HOTBAR, SEARCH, TOOLS_AND_UTILITIES, COMBAT, FOOD_AND_DRINKS, INGREDIENTS, OP_BLOCKS, INVENTORY);
    }

    private static CreativeModeTab category(CreativeModeTab.Row row, int column, String key, String name, Item... items) {
        List<ItemStack> stacks = new ArrayList<>();
        for (Item item : items) {
            stacks.add(new ItemStack(item));
        }
        return new CreativeModeTab(row, column, CreativeModeTab.Type.CATEGORY,
                Component.translatableWithFallback("itemGroup." + key, name), new ItemStack(items[0]), stacks);
    }

    /** Every tab that is shown. */
    public static List<CreativeModeTab> tabs() {
        // Returns the same list as allTabs, unfiltered, where Minecraft leaves out tabs that
        // should not be displayed, such as empty categories.
        return ALL;
    }

    public static List<CreativeModeTab> allTabs() {
        return ALL;
    }

    public static CreativeModeTab getDefaultTab() {
        return BUILDING_BLOCKS;
    }
}
