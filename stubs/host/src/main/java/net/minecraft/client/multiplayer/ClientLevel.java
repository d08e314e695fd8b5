// Stand-in for Minecraft's ClientLevel: the level the client shows, with its own level data.
package net.minecraft.client.multiplayer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;

/**
 * Takes only level data and a dimension; Minecraft's ClientLevel also takes the server connection,
 * registries and level renderer.
 */
public class ClientLevel extends Level {
    public static final Component DEFAULT_QUIT_MESSAGE = Component.translatable("multiplayer.status.quitting");

    private final ClientLevelData clientLevelData;

    public ClientLevel(ClientLevelData levelData, ResourceKey<Level> dimension) {
        super(levelData, dimension, true);
        this.clientLevelData = levelData;
    }

    @Override
    public ClientLevelData getLevelData() {
        return this.clientLevelData;
    }

    /** The client's copy of the world's data; the difficulty can be changed locally. */
    public static class ClientLevelData implements LevelData {
        private Difficulty difficulty;
        /**
         * Fixed at construction here; Minecraft sets it later through setDifficultyLocked.
         */
        private final boolean difficultyLocked;

        public ClientLevelData(Difficulty difficulty, boolean difficultyLocked) {
            this.difficulty = difficulty;
            this.difficultyLocked = difficultyLocked;
        }

        @Override
        public Difficulty getDifficulty() {
            return this.difficulty;
        }

        @Override
        public boolean isDifficultyLocked() {
            return this.difficultyLocked;
        }

        public void setDifficulty(Difficulty difficulty) {
            this.difficulty = difficulty;
        }
    }
}
