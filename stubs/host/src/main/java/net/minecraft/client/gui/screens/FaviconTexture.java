// Stand-in for Minecraft's FaviconTexture: the icon of a world or server entry.
package net.minecraft.client.gui.screens;

import net.minecraft.resources.Identifier;

public class FaviconTexture implements AutoCloseable {
    private final Identifier textureLocation;

    public FaviconTexture(Identifier textureLocation) {
        this.textureLocation = textureLocation;
    }

    public Identifier textureLocation() {
        return this.textureLocation;
    }

    @Override
    public void close() {
    }
}
