// Stand-in for Minecraft's ChunkLoadStatusView: the load state of the chunks around the spawn.
package net.minecraft.server.level.progress;

import net.minecraft.world.level.chunk.status.ChunkStatus;

public interface ChunkLoadStatusView {
    int radius();

    /** The status of the cell at (x, z), both counted from the square's corner; null if unknown. */
    ChunkStatus get(int x, int z);
}
