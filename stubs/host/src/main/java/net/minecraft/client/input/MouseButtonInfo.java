// Stand-in for Minecraft's MouseButtonInfo: the button and modifier bits of a mouse event.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
