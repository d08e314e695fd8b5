// Stand-in for Minecraft's MinecraftServer (the integrated server): only what ElviFen calls.
package net.minecraft.server;

import java.nio.file.Path;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;

public class MinecraftServer {
    private final Path worldFolder;
    private final WorldData worldData;
    private final GameProfile singleplayerProfile;

    /** A server for the world in that folder; a null profile stands for a dedicated server. */
    public MinecraftServer(Path worldFolder, WorldData worldData, GameProfile singleplayerProfile) {
        this.worldFolder = worldFolder;
        this.worldData = worldData;
        this.singleplayerProfile = singleplayerProfile;
    }

    public WorldData getWorldData() {
        return this.worldData;
    }

    public Path getWorldPath(LevelResource resource) {
        return this.worldFolder.resolve(resource.getId());
    }

    public GameProfile getSingleplayerProfile() {
        return this.singleplayerProfile;
    }
}
