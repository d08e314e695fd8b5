// Stand-in for Minecraft's LevelSummary: what the world list shows about one saved world.
package net.minecraft.world.level.storage;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameType;

public class LevelSummary implements Comparable<LevelSummary> {
    public static final Component PLAY_WORLD = Component.translatableWithFallback("selectWorld.select", "Play Selected World");

    private final String levelId;
    private final String levelName;
    private final long lastPlayed;
    private final GameType gameMode;

    /**
     * The icon path is dropped in this stub, while Minecraft's summary keeps it for the world
     * list's icon.
     */
    public LevelSummary(String levelId, String levelName, long lastPlayed, GameType gameMode, Path iconFile) {
        this.levelId = levelId;
        this.levelName = levelName;
        this.lastPlayed = lastPlayed;
        this.gameMode = gameMode;
    }

    /** The world's folder name. */
    public String getLevelId() {
        return this.levelId;
    }

    public String getLevelName() {
        return this.levelName;
    }

    /** Milliseconds since the epoch. */
    public long getLastPlayed() {
        return this.lastPlayed;
    }

    public GameType getGameMode() {
        return this.gameMode;
    }

    /**
     * This and the next three checks are fixed here, while Minecraft's depend on the world's
     * state, such as whether it is locked or needs conversion.
     */
    public boolean canDelete() {
        return true;
    }

    public boolean canEdit() {
        return true;
    }

    public boolean canRecreate() {
        return true;
    }

    public boolean primaryActionActive() {
        return true;
    }

    public Component primaryActionMessage() {
        return PLAY_WORLD;
    }

    /** Most recently played first, then by folder name. */
    @Override
    public int compareTo(LevelSummary other) {
        int byTime = Long.compare(other.lastPlayed, this.lastPlayed);
        return byTime != 0 ? byTime : this.levelId.compareTo(other.levelId);
    }

    @Override
    public String toString() {
        return this.levelId + " (" + this.levelName + ")";
    }
}
