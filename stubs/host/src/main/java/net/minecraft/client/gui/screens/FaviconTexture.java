// Stand-in for Minecraft's FaviconTexture: the icon of a world or server entry.
package net.minecraft.client.gui.screens;

import net.minecraft.resources.Identifier;

public class FaviconTexture implements AutoCloseable {
    private final Identifier textureLocation;
    private boolean closed;

    public FaviconTexture(Identifier textureLocation) {
        this.textureLocation = textureLocation;
    }

    public Identifier textureLocation() {
        return this.textureLocation;
    }

    public void clear() {
    }

    @Override
    public void close() {
        this.closed = true;
    }

    public boolean isClosed() {
        return this.closed;
    }
}
