// Stand-in for Minecraft's PreferredGraphicsApi: the graphics backend option's values.
package net.minecraft.client;

public enum PreferredGraphicsApi {
    DEFAULT,
    OPENGL,
    VULKAN
}
