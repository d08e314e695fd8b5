// Stand-in for Minecraft's Biome: only the type, known through its registry key.
package net.minecraft.world.level.biome;

public class Biome {
}
