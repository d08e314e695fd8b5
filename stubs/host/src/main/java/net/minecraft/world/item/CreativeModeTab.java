// Stand-in for Minecraft's CreativeModeTab: a tab of the creative inventory and the items it shows.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Holds a tab's place, kind, name, icon and a fixed item list given at construction, unlike
 * Minecraft's tabs, which build their items later from a generator.
 */
public class CreativeModeTab {
    private final Row row;
    private final int column;
    private final Type type;
    private final Component displayName;
    private final ItemStack icon;
    private final List<ItemStack> displayItems = new ArrayList<>();

    public CreativeModeTab(Row row, int column, Type type, Component displayName, ItemStack icon, Collection<ItemStack> items) {
        this.row = row;
        this.column = column;
        this.type = type;
        this.displayName = displayName;
        this.icon = icon;
        this.displayItems.addAll(items);
    }

    public Row row() {
        return this.row;
    }

    public int column() {
        return this.column;
    }

    public Type getType() {
        return this.type;
    }

    public Component getDisplayName() {
        return this.displayName;
    }

    public ItemStack getIconItem() {
        return this.icon;
    }

    public Collection<ItemStack> getDisplayItems() {
        return Collections.unmodifiableList(this.displayItems);
    }

    public enum Row {
        TOP,
        BOTTOM
    }

    public enum Type {
        CATEGORY,
        INVENTORY,
        HOTBAR,
        SEARCH
    }
}
