// Stand-in for Minecraft's InputType: how the player last gave input.
package net.minecraft.client;

public enum InputType {
    NONE,
    MOUSE,
    KEYBOARD;

    public boolean isKeyboard() {
        return this == KEYBOARD;
    }
}
