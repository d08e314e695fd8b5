// Stand-in for Minecraft's WorldCreationUiState: the settings of the world being created, as plain state with change listeners.
package net.minecraft.client.gui.screens.worldselection;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Holds the new world's settings; each setter stores its value and then calls every listener
 * through onChanged.
 */
public class WorldCreationUiState {
    private static final ResourceKey<Registry<Identifier>> WORLD_PRESET_REGISTRY =
        ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/world_preset"));

    private final List<Consumer<WorldCreationUiState>> listeners = new ArrayList<>();
    private final List<WorldTypeEntry> normalPresetList = new ArrayList<>();
    private final List<WorldTypeEntry> altPresetList = new ArrayList<>();
    private String name;
    private String seed = "";
    private SelectedGameMode gameMode = SelectedGameMode.SURVIVAL;
    private Difficulty difficulty = Difficulty.NORMAL;
    private boolean allowCommands;
    private boolean generateStructures = true;
    private boolean bonusChest;
    private WorldTypeEntry worldType;
    private GameRules gameRules;
    private final WorldCreationContext settings;

    public WorldCreationUiState(String name, WorldCreationContext settings, GameRules gameRules) {
        this.name = name;
        this.settings = settings;
        this.gameRules = gameRules;
        // The preset lists are fixed here, unlike Minecraft, which fills them from the
        // world-preset registry's tags.
        for (String preset : new String[] {"normal", "flat", "large_biomes", "amplified", "single_biome_surface"}) {
            this.normalPresetList.add(presetEntry(preset));
        }
        this.altPresetList.add(presetEntry("debug_all_block_states"));
        this.worldType = this.normalPresetList.get(0);
    }

    private static WorldTypeEntry presetEntry(String path) {
        Identifier id = Identifier.withDefaultNamespace(path);
        return new WorldTypeEntry(new Holder.Reference<>(ResourceKey.create(WORLD_PRESET_REGISTRY, id), id));
    }

    public void addListener(Consumer<WorldCreationUiState> listener) {
        this.listeners.add(listener);
    }

    public void onChanged() {
        for (Consumer<WorldCreationUiState> listener : List.copyOf(this.listeners)) {
            listener.accept(this);
        }
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
        this.onChanged();
    }

    public String getSeed() {
        return this.seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
        this.onChanged();
    }

    public SelectedGameMode getGameMode() {
        return this.gameMode;
    }

    public void setGameMode(SelectedGameMode gameMode) {
        this.gameMode = gameMode;
        this.onChanged();
    }

    public boolean isHardcore() {
        return this.gameMode == SelectedGameMode.HARDCORE;
    }

    /**
     * Returns the stored difficulty even when hardcore is selected, unlike Minecraft, which
     * reports hard for hardcore.
     */
    public Difficulty getDifficulty() {
        return this.difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
        this.onChanged();
    }

    public boolean isAllowCommands() {
        return this.allowCommands;
    }

    public void setAllowCommands(boolean allowCommands) {
        this.allowCommands = allowCommands;
        this.onChanged();
    }

    public boolean isGenerateStructures() {
        return this.generateStructures;
    }

    public void setGenerateStructures(boolean generateStructures) {
        this.generateStructures = generateStructures;
        this.onChanged();
    }

    public boolean isBonusChest() {
        return this.bonusChest;
    }

    public void setBonusChest(boolean bonusChest) {
        this.bonusChest = bonusChest;
        this.onChanged();
    }

    public WorldTypeEntry getWorldType() {
        return this.worldType;
    }

    public void setWorldType(WorldTypeEntry worldType) {
        this.worldType = worldType;
        this.onChanged();
    }

    public List<WorldTypeEntry> getNormalPresetList() {
        return this.normalPresetList;
    }

    public List<WorldTypeEntry> getAltPresetList() {
        return this.altPresetList;
    }

    /** The editor for the chosen world type; none here, so null. */
    public PresetEditor getPresetEditor() {
        return null;
    }

    public GameRules getGameRules() {
        return this.gameRules;
    }

    public void setGameRules(GameRules gameRules) {
        this.gameRules = gameRules;
        this.onChanged();
    }

    public WorldCreationContext getSettings() {
        return this.settings;
    }

    public enum SelectedGameMode {
        SURVIVAL,
        HARDCORE,
        CREATIVE
    }

    /** A world type: a world preset, named from its id. */
    public record WorldTypeEntry(Holder<?> preset) {
        public Component describePreset() {
            return this.preset.unwrapKey()
                .map(key -> (Component) Component.translatable("generator." + key.identifier().getNamespace() + "." + key.identifier().getPath()))
                .orElse(Component.translatable("generator.custom"));
        }

        public boolean isAmplified() {
            return this.preset.unwrapKey().map(key -> key.identifier().getPath().equals("amplified")).orElse(false);
        }
    }
}
