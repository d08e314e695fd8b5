// Stand-in for Minecraft's Camera: a mixin target only; nothing is rendered.
package net.minecraft.client;

public class Camera {
}
