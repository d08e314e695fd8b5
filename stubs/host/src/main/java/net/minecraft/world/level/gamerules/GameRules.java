// Stand-in for Minecraft's GameRules: the rules of a world, passed between the world-creation screens.
package net.minecraft.world.level.gamerules;

public class GameRules {
}
