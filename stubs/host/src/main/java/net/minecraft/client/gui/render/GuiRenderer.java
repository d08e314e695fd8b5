// Stand-in for Minecraft's GuiRenderer: only its name, which a mixin targets.
package net.minecraft.client.gui.render;

public class GuiRenderer {
}
