package elvifen.compat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bridges ElviFen's creative inventory to Inventory Item Groups. IIG is reached purely by
 * reflection, so the build is identical for users who don't have the mod installed.
 */
public final class InventoryItemGroupsBridge {
    private static final Logger LOGGER = LoggerFactory.getLogger("elvifen");

    /** Index that parks a group's icon and members off the page. */
    private static final int PARKED_INDEX = Integer.MIN_VALUE / 2;

    /** Resolved lazily on first use; {@code setIndexesMethod == null} ⇒ disabled. */
    private static boolean resolveAttempted;
    private static Field groupsField;
    private static Field selectedTabField;
    private static Field tempItemStacksField;
    private static Method setIndexesMethod;
    private static Method createGroupsMethod;
    private static Method getNameMethod;
    private static Method getTabMethod;
    private static Method setVisibilityMethod;
    private static Method getItemsMethod;
    private static Method getIconMethod;
    private static Method setItemWithIndexMethod;
    private static Method setIconIndexMethod;
    private static Constructor<?> groupConstructor;

    /** Groups last synthesized for the search tab, and the tab they belong to. */
    private static final List<Object> searchGroupsCache = new ArrayList<>();
    private static Object searchGroupsCacheTab;

    private InventoryItemGroupsBridge() {}

    /** Resolves IIG's statics/invokables once via reflection. */
    private static boolean resolve() {
        // Resolution runs once. Later calls report the cached outcome, even after a failure.
        if (resolveAttempted) return setIndexesMethod != null;
        resolveAttempted = true;
        // The classes may live under either package name; resolve whichever this run has.
        Class<?> mainClass = findClass("com.bizcub.inventoryItemGroups.Main",
                        "io.github.bizcub.inventoryItemGroups.Main");
        Class<?> groupClass = findClass("com.bizcub.inventoryItemGroups.Group",
                        "io.github.bizcub.inventoryItemGroups.Group");
        // Both classes must load; otherwise every handle stays null and the bridge stays off.
        if (mainClass == null || groupClass == null) {
            LOGGER.warn("[IIG-compat] Inventory Item Groups classes not found; resync disabled");
            return false;
        }
        try {
            groupsField = mainClass.getField("groups");
            selectedTabField = mainClass.getField("selectedTab");
            tempItemStacksField = mainClass.getField("tempItemStacks");
            createGroupsMethod = mainClass.getMethod("createGroups");
            getNameMethod = groupClass.getMethod("getName");
            getTabMethod = groupClass.getMethod("getTab");
            setVisibilityMethod = groupClass.getMethod("setVisibility", boolean.class);
            getItemsMethod = groupClass.getMethod("getItems");
            getIconMethod = groupClass.getMethod("getIcon");
            setItemWithIndexMethod = groupClass.getMethod("setItemWithIndex", ItemStack.class, int.class);
            setIconIndexMethod = groupClass.getMethod("setIconIndex", int.class);
            groupConstructor = groupClass.getConstructor(Component.class, CreativeModeTab.class,
                            ArrayList.class);
            // Resolved last, so a non-null setIndexesMethod means every earlier lookup succeeded.
            // The other methods rely on it as the single gate.
            setIndexesMethod = mainClass.getMethod("setIndexes");
        } catch (ReflectiveOperationException e) {
            LOGGER.warn("[IIG-compat] Inventory Item Groups API changed; resync disabled", e);
        }
        return setIndexesMethod != null;
    }

    private static Class<?> findClass(String... fqcns) {
        for (String fqcn : fqcns) {
            try {
                // The first name that loads wins.
                return Class.forName(fqcn);
            } catch (ClassNotFoundException e) {
                // try the next name
            }
        }
        return null;
    }

    /**
     * Brings IIG's groups in line with {@code selectedTab} after a page refresh. With an empty
     * query, the selected tab's groups are hidden and their members (other than each group's icon)
     * are removed from {@code items}; every other group has its icon and members parked. The page
     * stacks are then handed to IIG and its indexes recomputed.
     */
    public static void resyncAfterRefresh(List<ItemStack> items, Object selectedTab, boolean queryEmpty,
                    List<CreativeModeTab> categoryTabsForSearch) {
        // A null tab or an unresolved bridge leaves IIG untouched.
        if (selectedTab == null || !resolve()) return;
        try {
            // When given, search groups are rebuilt before the pass below and replace IIG's
            // groups.
            if (categoryTabsForSearch != null) {
                synthesizeSearchGroups(items, (CreativeModeTab) selectedTab, categoryTabsForSearch);
            }
            // Must come after synthesizeSearchGroups, which leaves selectedTab on the last
            // category tab.
            selectedTabField.set(null, selectedTab);
            // Identity-based, so only these exact member instances are removed, never
            // equal-looking stacks from elsewhere.
            Set<ItemStack> collapsed = Collections.newSetFromMap(new IdentityHashMap<>());
            Object groups = groupsField.get(null);
            for (Object grp : (List<?>) groups) {
                if (queryEmpty && selectedTab.equals(getTabMethod.invoke(grp))) {
                    setVisibilityMethod.invoke(grp, false);
                    Object gicon = getIconMethod.invoke(grp);
                    for (Object stack : (List<?>) getItemsMethod.invoke(grp)) {
                        // The icon stack stays in items so it remains on the page.
                        if (stack != gicon) collapsed.add((ItemStack) stack);
                    }
                    continue;
                }
                // Every group not collapsed above is parked, which is every group when the query
                // is non-empty.
                setIconIndexMethod.invoke(grp, PARKED_INDEX);
                for (Object stack : (List<?>) getItemsMethod.invoke(grp)) {
                    setItemWithIndexMethod.invoke(grp, stack, PARKED_INDEX);
                }
            }
            if (!collapsed.isEmpty()) {
                items.removeIf(collapsed::contains);
            }
            // A copy, so later edits to items don't change what IIG holds.
            tempItemStacksField.set(null, new ArrayList<>(items));
            setIndexesMethod.invoke(null);
        } catch (ReflectiveOperationException e) {
            // Steps already applied before the failure are not undone.
            LOGGER.warn("[IIG-compat] resync failed", e);
        }
    }

    /**
     * Builds search-tab groups from IIG's per-category group definitions: each category's groups
     * are collected by selecting that tab and running {@code createGroups}, then each definition's
     * members are matched against {@code items} (each result stack claimed at most once). Groups
     * with at least three matches replace IIG's {@code groups} and are cached for
     * {@link #restoreSearchGroupsAfterClear}.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void synthesizeSearchGroups(List<ItemStack> items, CreativeModeTab searchTab,
                    List<CreativeModeTab> categoryTabs) throws ReflectiveOperationException {
        // Cleared first, so a failure below leaves nothing for restoreSearchGroupsAfterClear to
        // restore.
        searchGroupsCache.clear();
        searchGroupsCacheTab = null;
        // Phase 1 — collect every category's group definitions.
        record Def(Object name, List<ItemStack> stacks) {}
        List<Def> defs = new ArrayList<>();
        for (CreativeModeTab cat : categoryTabs) {
            // Selects each category before createGroups runs. selectedTab is left on the last one,
            // which the caller then overwrites.
            selectedTabField.set(null, cat);
            createGroupsMethod.invoke(null);
            for (Object grp : (List<?>) groupsField.get(null)) {
                defs.add(new Def(getNameMethod.invoke(grp),
                                new ArrayList<>((List<ItemStack>) getItemsMethod.invoke(grp))));
            }
        }
        // Phase 2 — match each definition's members against the results by item and components.
        Map<Item, List<ItemStack>> byItem = new HashMap<>();
        // Bucketing by item limits matching to result stacks of the same item.
        for (ItemStack stack : items) byItem.computeIfAbsent(stack.getItem(), k -> new ArrayList<>()).add(stack);
        Set<ItemStack> claimed = Collections.newSetFromMap(new IdentityHashMap<>());
        List<Object> kept = new ArrayList<>();
        for (Def def : defs) {
            List<ItemStack> matched = new ArrayList<>();
            for (ItemStack member : def.stacks()) {
                for (ItemStack candidate : byItem.getOrDefault(member.getItem(), List.of())) {
                    // Each member takes only the first unclaimed match, so a result stack never
                    // joins two groups and earlier definitions win.
                    if (!claimed.contains(candidate) && ItemStack.isSameItemSameComponents(member, candidate)) {
                        claimed.add(candidate);
                        matched.add(candidate);
                        break;
                    }
                }
            }
            // For example, a definition with five members but only two matches is dropped.
            if (matched.size() >= 3) {
                kept.add(groupConstructor.newInstance(def.name(), searchTab, matched));
            }
        }
        // IIG's list is mutated in place; the field itself is never replaced.
        List<Object> groups = (List<Object>) groupsField.get(null);
        groups.clear();
        groups.addAll(kept);
        // The same instances as in groups, so a restore reuses them.
        searchGroupsCache.addAll(kept);
        searchGroupsCacheTab = searchTab;
    }

    /**
     * Puts the cached search-tab groups back into IIG's {@code groups} when that list has been
     * cleared while the cached tab is still selected, then recomputes IIG's indexes.
     */
    @SuppressWarnings("unchecked")
    public static void restoreSearchGroupsAfterClear() {
        if (searchGroupsCacheTab == null || setIndexesMethod == null) return; // nothing cached or bridge disabled
        try {
            // Only when the cached search tab is still the selected one.
            if (!searchGroupsCacheTab.equals(selectedTabField.get(null))) return;
            // Only refill an empty list; live groups are left alone.
            List<Object> groups = (List<Object>) groupsField.get(null);
            if (!groups.isEmpty()) return;
            groups.addAll(searchGroupsCache);
            setIndexesMethod.invoke(null);
        } catch (ReflectiveOperationException e) {
            LOGGER.warn("[IIG-compat] search group restore failed", e);
        }
    }
}
