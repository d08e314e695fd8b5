// Stand-in for Minecraft's ContainerScreen: a chest-style screen whose height follows the chest menu's row count.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;

public class ContainerScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    private final int containerRows;

    public ContainerScreen(ChestMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.containerRows = menu.getRowCount();
        this.imageHeight = 166 + (this.containerRows - 3) * 18;
        this.inventoryLabelY = this.imageHeight - 94;
    }
}
