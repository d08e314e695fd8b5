// Stand-in for Minecraft's KeyboardHandler: the clipboard, kept in memory.
package net.minecraft.client;

public class KeyboardHandler {
    private String clipboard = "";

    public void setClipboard(String text) {
        this.clipboard = text == null ? "" : text;
    }

    public String getClipboard() {
        return this.clipboard;
    }
}
