// Stand-in for Minecraft's MouseHandler: the left button's state; no mouse is attached, so it is never held.
package net.minecraft.client;

public class MouseHandler {
    public boolean isLeftPressed() {
        return false;
    }
}
