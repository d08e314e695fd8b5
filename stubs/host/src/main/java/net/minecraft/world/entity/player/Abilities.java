// Stand-in for Minecraft's Abilities: what a player's game mode allows.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative mode: building uses up nothing. */
    public boolean instabuild;
}
