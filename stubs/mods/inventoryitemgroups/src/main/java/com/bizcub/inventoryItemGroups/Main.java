// Stand-in for Inventory Item Groups' main class: the groups of the selected creative tab and where they sit on its page.
package com.bizcub.inventoryItemGroups;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class Main {
    public static final List<Group> groups = new ArrayList<>();
    public static CreativeModeTab selectedTab;
    /** The stacks of the page, in page order. */
    public static List<ItemStack> tempItemStacks = new ArrayList<>();

    /** Groups the selected category tab's items by family (the first word of the item's id); a family needs two members. */
    public static void createGroups() {
        groups.clear();
        if (selectedTab == null || selectedTab.getType() != CreativeModeTab.Type.CATEGORY) return;
        Map<String, ArrayList<ItemStack>> families = new LinkedHashMap<>();
        for (ItemStack stack : selectedTab.getDisplayItems()) {
            families.computeIfAbsent(family(stack), key -> new ArrayList<>()).add(stack);
        }
        families.forEach((family, members) -> {
            if (members.size() >= 2) groups.add(new Group(Component.literal(family), selectedTab, members));
        });
    }

    /** Places the selected tab's groups on the page: the icon where it stands, members where they stand or, when collapsed, behind the icon. */
    public static void setIndexes() {
        for (Group group : groups) {
            if (!group.getTab().equals(selectedTab)) continue;
            int icon = indexOf(group.getIcon());
            group.setIconIndex(icon);
            for (ItemStack member : group.getItems()) {
                group.setItemWithIndex(member, group.isVisible() ? indexOf(member) : icon);
            }
        }
    }

    private static int indexOf(ItemStack stack) {
        for (int i = 0; i < tempItemStacks.size(); i++) {
            if (tempItemStacks.get(i) == stack) return i;
        }
        return -1;
    }

    private static String family(ItemStack stack) {
        String id = stack.getItem().toString();
        String path = id.substring(id.indexOf(':') + 1);
        int end = path.indexOf('_');
        return end < 0 ? path : path.substring(0, end);
    }
}
