// Stand-in for Minecraft's Blocks: only the block an empty position holds.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block();
}
