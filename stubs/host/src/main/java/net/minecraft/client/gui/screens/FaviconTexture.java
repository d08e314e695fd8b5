// Stand-in for Minecraft's FaviconTexture: the icon of a world or server entry.
package net.minecraft.client.gui.screens;

import net.minecraft.resources.Identifier;

public class FaviconTexture implements AutoCloseable {
    public FaviconTexture(Identifier textureLocation) {
    }

    @Override
    public void close() {
    }
}
