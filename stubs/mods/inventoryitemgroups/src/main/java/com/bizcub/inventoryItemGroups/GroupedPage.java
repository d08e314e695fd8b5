// Stand-in for Inventory Item Groups: the creative screen, as its mixin extends it, reached from the container screen's drawing.
package com.bizcub.inventoryItemGroups;

public interface GroupedPage {
    int iig$indexCalculation(int inventorySize, int slotIndex);
}
