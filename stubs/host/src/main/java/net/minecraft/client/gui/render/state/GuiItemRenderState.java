// Stand-in for Minecraft's GuiItemRenderState (one GUI item as recorded): only its name, which a mixin names in a signature.
package net.minecraft.client.gui.render.state;

public final class GuiItemRenderState {
}
