// Stand-in for Inventory Item Groups' group: a named family of one creative tab's items, shown under one icon.
package com.bizcub.inventoryItemGroups;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class Group {
    private final Component name;
    private final CreativeModeTab tab;
    private final ArrayList<ItemStack> items;
    /** The page index at which each member is shown. */
    private final Map<ItemStack, Integer> indexes = new IdentityHashMap<>();
    private boolean visible = true;
    private int iconIndex = -1;

    public Group(Component name, CreativeModeTab tab, ArrayList<ItemStack> items) {
        this.name = name;
        this.tab = tab;
        this.items = items;
    }

    public Component getName() {
        return this.name;
    }

    public CreativeModeTab getTab() {
        return this.tab;
    }

    public ArrayList<ItemStack> getItems() {
        return this.items;
    }

    /** The first member stands for the group on the page. */
    public ItemStack getIcon() {
        return this.items.get(0);
    }

    /** Whether the members are shown on the page (expanded) or only the icon (collapsed). */
    public boolean isVisible() {
        return this.visible;
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
    }

    public void setItemWithIndex(ItemStack stack, int index) {
        this.indexes.put(stack, index);
    }

    public int getIconIndex() {
        return this.iconIndex;
    }

    public void setIconIndex(int index) {
        this.iconIndex = index;
    }
}
