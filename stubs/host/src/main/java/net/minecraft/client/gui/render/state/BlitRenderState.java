// Stand-in for Minecraft's BlitRenderState (one GUI blit as recorded): only its name, which a mixin targets.
package net.minecraft.client.gui.render.state;

public final class BlitRenderState {
}
