// Stand-in for Minecraft's GuiTextRenderState (one GUI text run as recorded): only its name, which a mixin targets.
package net.minecraft.client.gui.render.state;

public final class GuiTextRenderState {
}
