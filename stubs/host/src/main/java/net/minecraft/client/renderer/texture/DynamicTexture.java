// Stand-in for Minecraft's DynamicTexture: a texture made from an image in memory.
package net.minecraft.client.renderer.texture;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.NativeImage;

import org.jspecify.annotations.Nullable;

public class DynamicTexture extends AbstractTexture {
    private final Supplier<String> label;
    private @Nullable NativeImage pixels;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.label = label;
        this.pixels = pixels;
    }

    /** Sends the image to the GPU; there is none, so the image simply stays in memory. */
    public void upload() {
        if (this.pixels == null) {
            throw new IllegalStateException("Texture " + this.label.get() + " has no image");
        }
    }

    @Override
    public void close() {
        if (this.pixels != null) {
            this.pixels.close();
            this.pixels = null;
        }
    }
}
