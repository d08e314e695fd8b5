// Stand-in for Minecraft's KeyboardHandler: the friends key toggles the friends list; other key presses go to the open screen, or in game to the game's keys (Escape, inventory); no system clipboard here: copied text is kept for getClipboard.
package net.minecraft.client;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;

public class KeyboardHandler {
    private final Minecraft minecraft;
    private String clipboard = "";

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setClipboard(String text) {
        this.clipboard = text;
    }

    public String getClipboard() {
        return this.clipboard;
    }

    /** A pressed key: the friends key toggles the friends list, unless a text box keeps it; else the open screen takes it; in game Escape pauses and the inventory key opens the player's inventory. */
    public void keyPress(KeyEvent event) {
        if (this.isBound("key.friends", event) && this.minecraft.toggleFriendsScreen()) {
            return;
        }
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
        if (this.isBound("key.inventory", event)) {
            this.minecraft.gui.setScreen(player.hasInfiniteMaterials() ? new CreativeModeInventoryScreen(player) : new InventoryScreen(player));
        }
    }

    private boolean isBound(String name, KeyEvent event) {
        for (KeyMapping mapping : this.minecraft.options.keyMappings) {
            if (mapping.getName().equals(name) && mapping.getKey().getValue() == event.key()) {
                return true;
            }
        }
        return false;
    }
}
