// Stand-in for Minecraft's Level: a world's blocks, biome, clock and registries, as far as ElviFen reads them.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    private final LevelData levelData;
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Holder<Biome> biome;

    protected Level(LevelData levelData, ResourceKey<Level> dimension, boolean clientSide) {
        this.levelData = levelData;
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.biome = this.registryAccess.lookupOrThrow(Registries.BIOME)
                .register(Identifier.withDefaultNamespace("plains"), new Biome());
    }

    public LevelData getLevelData() {
        return this.levelData;
    }

    public Difficulty getDifficulty() {
        return getLevelData().getDifficulty();
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    public boolean isClientSide() {
        return this.clientSide;
    }

    public RegistryAccess registryAccess() {
        return this.registryAccess;
    }

    /** The integrated server behind this level, or null (a client's level). */
    public MinecraftServer getServer() {
        return null;
    }

    /** No blocks are loaded here, so every position holds air. */
    public BlockState getBlockState(BlockPos pos) {
        return Blocks.AIR.defaultBlockState();
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return this.biome;
    }

    /** Ticks since the overworld's clock started; no clock runs here, so it stays at the start. */
    public long getOverworldClockTime() {
        return 0L;
    }
}
