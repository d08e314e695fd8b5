// Stand-in for Minecraft's WorldData: the saved settings of the world a server runs.
package net.minecraft.world.level.storage;

public interface WorldData {
    String getLevelName();
}
