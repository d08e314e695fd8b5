// Stand-in for Minecraft's GhostSlots: the faded items a chosen recipe shows in the grid.
package net.minecraft.client.gui.screens.recipebook;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class GhostSlots {
    record GhostSlot(List<ItemStack> items, boolean isResultSlot) {
        /** The alternative shown now: the next one every 30 ticks. */
        ItemStack getItem(int ticks) {
            return this.items.isEmpty() ? ItemStack.EMPTY : this.items.get(ticks / 30 % this.items.size());
        }
    }
}
