// Stand-in for Minecraft's DispenserScreen: only what ElviFen calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.DispenserMenu;

/**
 * Unlike Minecraft's DispenserScreen, this one draws no dispenser texture behind the slots.
 */
public class DispenserScreen extends AbstractContainerScreen<DispenserMenu> {
    public DispenserScreen(DispenserMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }
}
