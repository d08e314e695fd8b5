// Stand-in for Minecraft's BlitRenderState (one GUI blit as recorded): its colour, which a mixin tints.
package net.minecraft.client.gui.render.state;

public final class BlitRenderState {
    private final int color;

    public BlitRenderState(int color) {
        this.color = color;
    }
}
