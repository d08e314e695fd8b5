// Stand-in for Minecraft's WorldOpenFlows: opening a world records which one and joins it, loading nothing.
package net.minecraft.client.gui.screens.worldselection;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelStorageException;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.LevelSummary;

public class WorldOpenFlows {
    /** The folder name of the last world that was asked to open, or null. */
    public static String lastOpenedLevelId;

    private final Minecraft minecraft;
    private final LevelStorageSource levelSource;

    public WorldOpenFlows(Minecraft minecraft, LevelStorageSource levelSource) {
        this.minecraft = minecraft;
        this.levelSource = levelSource;
    }

    /** Joins the saved world in that folder with its level name and game mode; a world that isn't there cancels. */
    public void openWorld(String levelId, Runnable onCancel) {
        lastOpenedLevelId = levelId;
        LevelSummary summary;
        try {
            summary = this.levelSource.loadLevelSummaries(this.levelSource.findLevelCandidates()).join().stream()
                    .filter(s -> s.getLevelId().equals(levelId)).findFirst().orElse(null);
        } catch (LevelStorageException e) {
            summary = null;
        }
        if (summary == null) {
            onCancel.run();
            return;
        }
        Path folder = this.minecraft.gameDirectory.toPath().resolve("saves").resolve(levelId);
        this.minecraft.joinSingleplayerWorld(new MinecraftServer(folder, summary::getLevelName, this.minecraft.getGameProfile()), summary.getGameMode());
    }
}
