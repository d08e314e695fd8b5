// Stand-in for Minecraft's StatsCounter: a player's statistics, handed to the stats screen.
package net.minecraft.stats;

public class StatsCounter {
}
