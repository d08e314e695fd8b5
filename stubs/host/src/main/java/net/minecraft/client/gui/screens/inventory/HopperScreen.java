// Stand-in for Minecraft's HopperScreen: only what ElviFen calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.HopperMenu;

public class HopperScreen extends AbstractContainerScreen<HopperMenu> {
    public HopperScreen(HopperMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // This gives 130, while Minecraft's hopper panel is 133 high.
        this.imageHeight = 166 - 2 * 18;
        this.inventoryLabelY = this.imageHeight - 94;
    }
}
