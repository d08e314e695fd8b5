// Stand-in for Minecraft's MipmapStrategy: how smaller mip levels are made.
package net.minecraft.client.renderer.texture;

public enum MipmapStrategy {
    AUTO,
    MEAN
}
