// Stand-in for Minecraft's LevelData: what a level knows about its world.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;

public interface LevelData {
    Difficulty getDifficulty();

    boolean isDifficultyLocked();
}
