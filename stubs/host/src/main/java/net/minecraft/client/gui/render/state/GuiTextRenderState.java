// Stand-in for Minecraft's GuiTextRenderState (one GUI text run as recorded): its colour, which a mixin tints.
package net.minecraft.client.gui.render.state;

public final class GuiTextRenderState {
    private final int color;

    public GuiTextRenderState(int color) {
        this.color = color;
    }
}
