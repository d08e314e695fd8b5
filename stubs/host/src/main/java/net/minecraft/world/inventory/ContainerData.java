// Stand-in for Minecraft's ContainerData: numbered integers a menu shows (e.g. furnace progress).
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);
}
