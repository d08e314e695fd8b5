// Stand-in for Minecraft's NarrationElementOutput: where a widget puts its narration (nothing is spoken here).
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {

    void add(NarratedElementType type, Component text);
}
