/*
 * Adjusts the creative screen for an added item-group feature through three injections that share
 * the screen's shadowed scroll offset, selected tab and search box. The row-index hook replaces
 * the target mod's calculation with one for a 19-column grid that shows 4 rows. The refresh hook
 * runs after vanilla rebuilds the search results, hands the new item list to
 * InventoryItemGroupsBridge and then scrolls the menu back to the top. The release hook asks the
 * bridge to restore the search groups after each mouse release.
 */
package elvifen.mixin.client;

import java.util.ArrayList;
import java.util.List;

import elvifen.compat.InventoryItemGroupsBridge;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.core.NonNullList;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Creative/search-tab compatibility for Inventory Item Groups.
 * Overrides their grid row-index calculation for ElviFen's grid and resyncs the item groups after the
 * search results are refreshed.
 * <p>
 * {@code remap=false} / {@code require=0}: the index calculation is a method added by that mod and may be absent.
 */
@Mixin(value = CreativeModeInventoryScreen.class, priority = 1500)
public class InventoryItemGroupsCreativeCompatMixin {

    /** ElviFen grid width (column count). */
    @Unique
    private static final int GRID_COLUMNS = 19;

    /** ElviFen grid height (visible row count). */
    @Unique
    private static final int GRID_ROWS = 4;

    @Shadow
    private float scrollOffs;

    @Shadow
    private static CreativeModeTab selectedTab;

    @Shadow
    private EditBox searchBox;

    @Inject(method = "iig$indexCalculation", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void elvifen$gridIndexCalculation(int inventorySize, int slotIndex, CallbackInfoReturnable<Integer> cir) {
        // Ceiling division gives the number of grid rows the inventory fills, and maxRow is how
        // many rows the grid can scroll; it stays 0 when everything fits. Example: 100 items give
        // (100 + 18) / 19 = 6 rows and maxRow = 6 - 4 = 2, while 0 items give 0 rows and maxRow 0.
        int rowCount = (inventorySize + GRID_COLUMNS - 1) / GRID_COLUMNS;
        int maxRow = Math.max(0, rowCount - GRID_ROWS);
        // The scroll fraction is clamped to 0..1, scaled by maxRow and rounded half-up by adding
        // 0.5 before truncating, then clamped again. With maxRow 2 and scrollOffs 0.6 this gives
        // 0.6 * 2 + 0.5 = 1.7, so row 1, and slotIndex 5 then maps to item 1 * 19 + 5 = 24.
        int rowIndex = Mth.clamp((int) (Mth.clamp(this.scrollOffs, 0.0F, 1.0F) * maxRow + 0.5F), 0, maxRow);
        cir.setReturnValue(rowIndex * GRID_COLUMNS + slotIndex);
    }

    @Inject(method = "refreshSearchResults()V", at = @At("TAIL"))
    private void elvifen$resyncItemGroups(CallbackInfo ci) {
        AbstractContainerMenu menu = ((AbstractContainerScreenAccessor) this).elvifen$getMenu();
        if (menu instanceof CreativeItemPickerMenuAccessor accessor) {
            NonNullList<ItemStack> items = accessor.elvifen$getItems();
            // A missing item list ends the hook before the bridge is called and before the scroll
            // reset.
            if (items == null) return;
            // A missing search box or null text counts as an empty query.
            String query = this.searchBox == null ? "" : this.searchBox.getValue();
            boolean queryEmpty = query == null || query.isEmpty();
            List<CreativeModeTab> searchSource = null;
            // Only an empty query on the search tab builds a source list, made of every tab whose
            // type is CATEGORY; any other case passes null to the bridge.
            if (queryEmpty && selectedTab != null && selectedTab.getType() == CreativeModeTab.Type.SEARCH) {
                searchSource = new ArrayList<>();
                for (CreativeModeTab tab : CreativeModeTabs.allTabs()) {
                    if (tab.getType() == CreativeModeTab.Type.CATEGORY) searchSource.add(tab);
                }
            }
            InventoryItemGroupsBridge.resyncAfterRefresh(items, selectedTab, queryEmpty, searchSource);
            // Reset scroll so the results show from the top after each search.
            if (menu instanceof CreativeItemPickerMenuInvoker invoker) {
                invoker.elvifen$scrollTo(0.0F);
            }
            return;
        }
    }

    /**
     * require = 0 lets this injection be skipped without failing if it cannot apply; when applied
     * it runs on every release, whatever vanilla handling returned.
     */
    @Inject(method = "mouseReleased", at = @At("RETURN"), require = 0)
    private void elvifen$restoreSearchGroups(CallbackInfoReturnable<Boolean> cir) {
        InventoryItemGroupsBridge.restoreSearchGroupsAfterClear();
    }
}
