// Stand-in for Minecraft's KeyboardHandler: key presses go to the open screen, or in game to the game's keys (Escape, inventory); no system clipboard here, so copied text goes nowhere.
package net.minecraft.client;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setClipboard(String text) {
    }

    /** A pressed key: the open screen takes it; in game Escape pauses and the inventory key opens the player's inventory. */
    public void keyPress(KeyEvent event) {
        if (this.minecraft.gui.screen() != null) {
            this.minecraft.gui.screen().keyPressed(event);
            return;
        }
        LocalPlayer player = this.minecraft.player;
        if (player == null) {
            return;
        }
        if (event.isEscape()) {
            this.minecraft.pauseGame(false);
            return;
        }
        for (KeyMapping mapping : this.minecraft.options.keyMappings) {
            if (mapping.getName().equals("key.inventory") && mapping.getKey().getValue() == event.key()) {
                this.minecraft.gui.setScreen(player.hasInfiniteMaterials() ? new CreativeModeInventoryScreen(player) : new InventoryScreen(player));
            }
        }
    }
}
