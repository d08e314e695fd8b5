// Stand-in for Inventory Item Groups' creative screen hooks: the page index of a grid slot, and the selected tab's groups read on each refresh.
package com.bizcub.inventoryItemGroups.mixin;

import com.bizcub.inventoryItemGroups.GroupedPage;
import com.bizcub.inventoryItemGroups.Main;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.item.CreativeModeTab;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreativeModeInventoryScreen.class)
public abstract class CreativeModeInventoryScreenMixin implements GroupedPage {
    @Shadow
    private float scrollOffs;
    @Shadow
    private static CreativeModeTab selectedTab;

    /** The page index shown in grid slot {@code slotIndex}: nine columns, five rows, scrolled by whole rows. */
    @Override
    public int iig$indexCalculation(int inventorySize, int slotIndex) {
        int maxRow = Math.max(0, (inventorySize + 8) / 9 - 5);
        int row = Math.min(maxRow, Math.max(0, (int) (this.scrollOffs * maxRow + 0.5f)));
        return row * 9 + slotIndex;
    }

    @Inject(method = "refreshSearchResults()V", at = @At("HEAD"))
    private void iig$readGroups(CallbackInfo ci) {
        Main.selectedTab = selectedTab;
        Main.createGroups();
    }
}
