// Stand-in for Minecraft's GhostSlots: the faded items a chosen recipe shows in the grid.
package net.minecraft.client.gui.screens.recipebook;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class GhostSlots {
    record GhostSlot(List<ItemStack> items, boolean isResultSlot) {
    }
}
