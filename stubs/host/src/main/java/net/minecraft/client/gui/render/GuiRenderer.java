// Stand-in for Minecraft's GuiRenderer: the item blit that a mixin hooks; there is no renderer, so it draws nothing.
package net.minecraft.client.gui.render;

import net.minecraft.client.gui.render.state.GuiItemRenderState;

public class GuiRenderer {
    private void submitBlitFromItemAtlas(GuiItemRenderState item, float u, float v, int itemSize, int atlasSize) {
    }
}
