// Stand-in for Minecraft's TextureContents: a loaded image and its metadata.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.resources.metadata.texture.TextureMetadataSection;

import org.jspecify.annotations.Nullable;

public record TextureContents(NativeImage image, @Nullable TextureMetadataSection metadata) implements AutoCloseable {
    @Override
    public void close() {
        this.image.close();
    }
}
