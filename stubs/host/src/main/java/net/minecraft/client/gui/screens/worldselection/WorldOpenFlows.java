// Stand-in for Minecraft's WorldOpenFlows: opening a world records which one and loads nothing.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.storage.LevelStorageSource;

public class WorldOpenFlows {
    /** The folder name of the last world that was asked to open, or null. */
    public static String lastOpenedLevelId;

    private final Minecraft minecraft;
    private final LevelStorageSource levelSource;

    public WorldOpenFlows(Minecraft minecraft, LevelStorageSource levelSource) {
        this.minecraft = minecraft;
        this.levelSource = levelSource;
    }

    public void openWorld(String levelId, Runnable onCancel) {
        lastOpenedLevelId = levelId;
    }
}
