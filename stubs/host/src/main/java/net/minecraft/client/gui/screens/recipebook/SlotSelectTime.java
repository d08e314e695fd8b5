// Stand-in for Minecraft's SlotSelectTime: which of a slot's alternatives is shown now.
package net.minecraft.client.gui.screens.recipebook;

public interface SlotSelectTime {
    int currentIndex();
}
