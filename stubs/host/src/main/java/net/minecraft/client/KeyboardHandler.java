// Stand-in for Minecraft's KeyboardHandler: no system clipboard here, so copied text goes nowhere.
package net.minecraft.client;

public class KeyboardHandler {
    public void setClipboard(String text) {
    }
}
