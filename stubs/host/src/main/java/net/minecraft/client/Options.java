// Stand-in for Minecraft's Options: the game options, held in memory and saved to <game>/options.txt.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.PlayerModelPart;

/**
 * Creates every option under its saved name with a default, and the constructor reads options.txt
 * from the game folder into them. save writes them back as name:value lines: the registered
 * options in creation order, then the model parts, then the keys. A failed read or write throws
 * UncheckedIOException in this stub, where Minecraft logs the error and goes on.
 */
public class Options {
    private final Path file;
    /** Every option by the name it is saved under, in save order. */
    private final Map<String, OptionInstance<?>> byName = new LinkedHashMap<>();
    private final Map<SoundSource, OptionInstance<Double>> soundSources = new EnumMap<>(SoundSource.class);
    private final Map<PlayerModelPart, Boolean> modelParts = new EnumMap<>(PlayerModelPart.class);

    public boolean hideServerAddress;
    public String languageCode = "en_us";
    public List<String> resourcePacks = new ArrayList<>();
    /**
     * This stub has only these eleven mappings; Minecraft's array also holds attack, use, the
     * hotbar slots and more.
     */
    public final KeyMapping[] keyMappings = {
            new KeyMapping("key.forward", 87),
            new KeyMapping("key.left", 65),
            new KeyMapping("key.back", 83),
            new KeyMapping("key.right", 68),
            new KeyMapping("key.jump", 32),
            new KeyMapping("key.sneak", 340),
            new KeyMapping("key.sprint", 341),
            new KeyMapping("key.inventory", 69),
            new KeyMapping("key.drop", 81),
            new KeyMapping("key.chat", 84),
            new KeyMapping("key.friends", 89)
    };

    private final OptionInstance<Integer> guiScale = intOption("guiScale", "options.guiScale", 0, 4, 0);
    private final OptionInstance<Boolean> fullscreen = bool("fullscreen", "options.fullscreen", false);
    private final OptionInstance<Boolean> exclusiveFullscreen = bool("exclusiveFullscreen", "options.exclusiveFullscreen", false);
    private final OptionInstance<Boolean> enableVsync = bool("enableVsync", "options.vsync", true);
    private final OptionInstance<Integer> framerateLimit = intOption("maxFps", "options.framerateLimit", 10, 260, 120);
    private final OptionInstance<String> inactivityFpsLimit = choice("inactivityFpsLimit", "options.inactivityFpsLimit", "afk", "minimized");
    private final OptionInstance<Double> gamma = unit("gamma", "options.gamma", 0.5);
    private final OptionInstance<PreferredGraphicsApi> preferredGraphicsBackend = choice("preferredGraphicsBackend",
            "options.preferredGraphicsBackend", PreferredGraphicsApi.values());
    private final OptionInstance<String> graphicsPreset = choice("graphicsPreset", "options.graphicsPreset", "fancy", "fast", "fabulous");
    private final OptionInstance<Integer> renderDistance = intOption("renderDistance", "options.renderDistance", 2, 32, 12);
    private final OptionInstance<Integer> simulationDistance = intOption("simulationDistance", "options.simulationDistance", 5, 32, 12);
    private final OptionInstance<Integer> biomeBlendRadius = intOption("biomeBlendRadius", "options.biomeBlendRadius", 0, 7, 2);
    private final OptionInstance<Integer> mipmapLevels = intOption("mipmapLevels", "options.mipmapLevels", 0, 4, 4);
    private final OptionInstance<Double> entityDistanceScaling = unit("entityDistanceScaling", "options.entityDistanceScaling", 1.0);
    private final OptionInstance<Boolean> entityShadows = bool("entityShadows", "options.entityShadows", true);
    private final OptionInstance<String> particles = choice("particles", "options.particles", "all", "decreased", "minimal");
    private final OptionInstance<String> cloudStatus = choice("renderClouds", "options.renderClouds", "fancy", "fast", "off");
    private final OptionInstance<Integer> cloudRange = intOption("cloudRange", "options.renderCloudsDistance", 2, 128, 128);
    private final OptionInstance<Integer> weatherRadius = intOption("weatherRadius", "options.weatherRadius", 3, 10, 10);
    private final OptionInstance<Boolean> ambientOcclusion = bool("ao", "options.ao", true);
    private final OptionInstance<String> prioritizeChunkUpdates = choice("prioritizeChunkUpdates", "options.prioritizeChunkUpdates",
            "none", "player_affected", "nearby");
    private final OptionInstance<Double> chunkSectionFadeInTime = unit("chunkSectionFadeInTime", "options.chunkFade", 0.75);
    private final OptionInstance<Boolean> cutoutLeaves = bool("cutoutLeaves", "options.cutoutLeaves", true);
    private final OptionInstance<Boolean> improvedTransparency = bool("improvedTransparency", "options.improvedTransparency", false);
    private final OptionInstance<String> textureFiltering = choice("textureFiltering", "options.textureFiltering", "none", "rgss", "anisotropic");
    private final OptionInstance<Integer> maxAnisotropyBit = intOption("maxAnisotropyBit", "options.maxAnisotropy", 0, 3, 1);
    private final OptionInstance<Double> screenEffectScale = unit("screenEffectScale", "options.screenEffectScale", 1.0);
    private final OptionInstance<Double> fovEffectScale = unit("fovEffectScale", "options.fovEffectScale", 1.0);
    private final OptionInstance<Boolean> bobView = bool("bobView", "options.viewBobbing", true);
    private final OptionInstance<Boolean> vignette = bool("vignette", "options.vignette", true);
    private final OptionInstance<Boolean> showAutosaveIndicator = bool("showAutosaveIndicator", "options.autosaveIndicator", true);
    private final OptionInstance<String> musicFrequency = choice("musicFrequency", "options.music_frequency", "default", "frequent", "constant");
    private final OptionInstance<MusicToastDisplayState> musicToast = choice("musicToast", "options.musicToast",
            MusicToastDisplayState.values());
    private final OptionInstance<String> soundDevice = choice("soundDevice", "options.audioDevice", "");
    private final OptionInstance<Boolean> directionalAudio = bool("directionalAudio", "options.directionalAudio", false);
    private final OptionInstance<Boolean> showSubtitles = bool("showSubtitles", "options.showSubtitles", false);
    private final OptionInstance<Boolean> toggleCrouch = bool("toggleCrouch", "key.sneak", false);
    private final OptionInstance<Boolean> toggleSprint = bool("toggleSprint", "key.sprint", false);
    private final OptionInstance<Boolean> toggleAttack = bool("toggleAttack", "key.attack", false);
    private final OptionInstance<Boolean> toggleUse = bool("toggleUse", "key.use", false);
    private final OptionInstance<Boolean> autoJump = bool("autoJump", "options.autoJump", false);
    private final OptionInstance<Integer> sprintWindow = intOption("sprintWindow", "options.sprintWindow", 0, 10, 7);
    private final OptionInstance<Boolean> operatorItemsTab = bool("operatorItemsTab", "options.operatorItemsTab", false);
    private final OptionInstance<Double> sensitivity = unit("mouseSensitivity", "options.sensitivity", 0.5);
    private final OptionInstance<Double> mouseWheelSensitivity = unit("mouseWheelSensitivity", "options.mouseWheelSensitivity", 0.5);
    private final OptionInstance<Boolean> invertMouseY = bool("invertYMouse", "options.invertMouseY", false);
    private final OptionInstance<Boolean> invertMouseX = bool("invertXMouse", "options.invertMouseX", false);
    private final OptionInstance<Boolean> discreteMouseScroll = bool("discrete_mouse_scroll", "options.discrete_mouse_scroll", false);
    private final OptionInstance<Boolean> rawMouseInput = bool("rawMouseInput", "options.rawMouseInput", true);
    private final OptionInstance<Boolean> allowCursorChanges = bool("allowCursorChanges", "options.allowCursorChanges", true);
    private final OptionInstance<String> narrator = choice("narrator", "options.narrator", "off", "all", "chat", "system");
    private final OptionInstance<Boolean> narratorHotkey = bool("narratorHotkey", "options.accessibility.narrator_hotkey", true);
    private final OptionInstance<Boolean> highContrast = bool("highContrast", "options.accessibility.high_contrast", false);
    private final OptionInstance<Boolean> highContrastBlockOutline = bool("highContrastBlockOutline",
            "options.accessibility.high_contrast_block_outline", false);
    private final OptionInstance<Integer> menuBackgroundBlurriness = intOption("menuBackgroundBlurriness",
            "options.accessibility.menu_background_blurriness", 0, 10, 5);
    private final OptionInstance<Double> textBackgroundOpacity = unit("textBackgroundOpacity", "options.accessibility.text_background_opacity", 0.5);
    private final OptionInstance<Boolean> darkMojangStudiosBackground = bool("darkMojangStudiosBackground",
            "options.darkMojangStudiosBackgroundColor", false);
    private final OptionInstance<Double> panoramaSpeed = unit("panoramaScrollSpeed", "options.accessibility.panorama_speed", 1.0);
    private final OptionInstance<Boolean> hideSplashTexts = bool("hideSplashTexts", "options.hideSplashTexts", false);
    private final OptionInstance<Boolean> backgroundForChatOnly = bool("backgroundForChatOnly",
            "options.accessibility.text_background", true);
    private final OptionInstance<Double> chatOpacity = unit("chatOpacity", "options.chat.opacity", 1.0);
    private final OptionInstance<Double> chatLineSpacing = unit("chatLineSpacing", "options.chat.line_spacing", 0.0);
    private final OptionInstance<Double> chatDelay = unit("chatDelay", "options.chat.delay_instant", 0.0);
    private final OptionInstance<Double> notificationDisplayTime = unit("notificationDisplayTime", "options.notifications.display_time", 1.0);
    private final OptionInstance<Boolean> rotateWithMinecart = bool("rotateWithMinecart", "options.rotateWithMinecart", false);
    private final OptionInstance<Double> darknessEffectScale = unit("darknessEffectScale", "options.darknessEffectScale", 1.0);
    private final OptionInstance<Double> damageTiltStrength = unit("damageTiltStrength", "options.damageTiltStrength", 1.0);
    private final OptionInstance<Double> glintSpeed = unit("glintSpeed", "options.glintSpeed", 0.5);
    private final OptionInstance<Double> glintStrength = unit("glintStrength", "options.glintStrength", 0.75);
    private final OptionInstance<Boolean> hideLightningFlash = bool("hideLightningFlashes", "options.hideLightningFlashes", false);
    private final OptionInstance<String> chatVisibility = choice("chatVisibility", "options.chat.visibility", "full", "system", "hidden");
    private final OptionInstance<Boolean> chatColors = bool("chatColors", "options.chat.color", true);
    private final OptionInstance<Boolean> chatLinks = bool("chatLinks", "options.chat.links", true);
    private final OptionInstance<Boolean> chatLinksPrompt = bool("chatLinksPrompt", "options.chat.links.prompt", true);
    private final OptionInstance<Boolean> onlyShowSecureChat = bool("onlyShowSecureChat", "options.onlyShowSecureChat", false);
    private final OptionInstance<Double> chatScale = unit("chatScale", "options.chat.scale", 1.0);
    private final OptionInstance<Double> chatWidth = unit("chatWidth", "options.chat.width", 1.0);
    private final OptionInstance<Double> chatHeightFocused = unit("chatHeightFocused", "options.chat.height.focused", 1.0);
    private final OptionInstance<Double> chatHeightUnfocused = unit("chatHeightUnfocused", "options.chat.height.unfocused", 0.4375);
    private final OptionInstance<Boolean> saveChatDrafts = bool("saveChatDrafts", "options.chat.drafts", false);
    private final OptionInstance<Boolean> autoSuggestions = bool("autoSuggestions", "options.autoSuggestCommands", true);
    private final OptionInstance<Boolean> hideMatchedNames = bool("hideMatchedNames", "options.hideMatchedNames", true);
    private final OptionInstance<Boolean> reducedDebugInfo = bool("reducedDebugInfo", "options.reducedDebugInfo", false);
    private final OptionInstance<Integer> fov = intOption("fov", "options.fov", 30, 110, 70);
    private final OptionInstance<String> attackIndicator = choice("attackIndicator", "options.attackIndicator", "crosshair", "hotbar", "off");
    private final OptionInstance<HumanoidArm> mainHand = choice("mainHand", "options.mainHand", HumanoidArm.RIGHT, HumanoidArm.LEFT);
    /** The values read at startup; changing these two takes a restart. */
    private final PreferredGraphicsApi preferredGraphicsBackendFromStartup;
    private final boolean exclusiveFullscreenFromStartup;

    public Options(File gameDirectory) {
        this.file = gameDirectory.toPath().resolve("options.txt");
        for (SoundSource source : SoundSource.values()) {
            this.soundSources.put(source, unit("soundCategory_" + source.getName(), "soundCategory." + source.getName(), 1.0));
        }
        for (PlayerModelPart part : PlayerModelPart.values()) {
            this.modelParts.put(part, Boolean.TRUE);
        }
        load();
        this.preferredGraphicsBackendFromStartup = this.preferredGraphicsBackend.get();
        this.exclusiveFullscreenFromStartup = this.exclusiveFullscreen.get();
    }

    private OptionInstance<Boolean> bool(String name, String captionKey, boolean initial) {
        return register(name, OptionInstance.createBoolean(captionKey, initial, value -> {
        }));
    }

    private OptionInstance<Integer> intOption(String name, String captionKey, int min, int max, int initial) {
        return register(name, new OptionInstance<>(captionKey, OptionInstance.noTooltip(),
                (caption, value) -> Component.translatableWithFallback("options.generic_value", "%s: %s", caption, Component.literal(String.valueOf(value))),
                new OptionInstance.IntRange(min, max), initial, value -> {
                }));
    }

    private OptionInstance<Double> unit(String name, String captionKey, double initial) {
        return register(name, new OptionInstance<>(captionKey, OptionInstance.noTooltip(),
                (caption, value) -> Component.translatableWithFallback("options.percent_value", "%s: %s%%", caption, Component.literal(String.valueOf((int) Math.round(value * 100.0)))),
                OptionInstance.UnitDouble.INSTANCE, initial, value -> {
                }));
    }

    @SafeVarargs
    private <T> OptionInstance<T> choice(String name, String captionKey, T... values) {
        return register(name, new OptionInstance<>(captionKey, OptionInstance.noTooltip(),
                (caption, value) -> Component.translatableWithFallback("options.generic_value", "%s: %s", caption, Component.literal(String.valueOf(value))),
                new OptionInstance.ValueList<>(List.of(values)), values[0], value -> {
                }));
    }

    private <T> OptionInstance<T> register(String name, OptionInstance<T> option) {
        this.byName.put(name, option);
        return option;
    }

    /** Reads options.txt if it exists; unknown lines and unreadable values are skipped. */
    private void load() {
        if (!Files.isRegularFile(this.file)) {
            return;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(this.file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String name = line.substring(0, colon);
            String text = line.substring(colon + 1);
            switch (name) {
                case "lang" -> this.languageCode = text;
                case "hideServerAddress" -> this.hideServerAddress = Boolean.parseBoolean(text);
                // The stub keeps a comma-separated list, where Minecraft stores the packs as a
                // JSON array of strings.
                case "resourcePacks" -> this.resourcePacks = text.isEmpty() ? new ArrayList<>() : new ArrayList<>(List.of(text.split(",")));
                default -> {
                    if (name.startsWith("modelPart_")) {
                        for (PlayerModelPart part : PlayerModelPart.values()) {
                            if (name.equals("modelPart_" + part.getId())) {
                                this.modelParts.put(part, Boolean.parseBoolean(text));
                            }
                        }
                    } else if (name.startsWith("key_")) {
                        for (KeyMapping mapping : this.keyMappings) {
                            if (name.equals("key_" + mapping.getName())) {
                                try {
                                    // The stub reads the key as a number, where Minecraft saves
                                    // key names such as key.keyboard.w; a line in that form fails
                                    // to parse and is skipped.
                                    mapping.setKey(new com.mojang.blaze3d.platform.InputConstants.Key(Integer.parseInt(text)));
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                    } else {
                        OptionInstance<?> option = this.byName.get(name);
                        if (option != null) {
                            readInto(option, text);
                        }
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void readInto(OptionInstance<T> option, String text) {
        T current = option.get();
        Object parsed = null;
        try {
            if (current instanceof Boolean) {
                parsed = Boolean.parseBoolean(text);
            } else if (current instanceof Integer) {
                parsed = Integer.parseInt(text);
            } else if (current instanceof Double) {
                parsed = Double.parseDouble(text);
            } else if (current instanceof java.lang.Enum<?> e) {
                parsed = java.lang.Enum.valueOf(e.getDeclaringClass(), text);
            } else if (current instanceof String) {
                parsed = text;
            }
        } catch (IllegalArgumentException ignored) {
            return;
        }
        if (parsed != null) {
            option.set((T) parsed);
        }
    }

    /** Writes every option to options.txt as "name:value" lines. */
    public void save() {
        List<String> lines = new ArrayList<>();
        lines.add("lang:" + this.languageCode);
        lines.add("hideServerAddress:" + this.hideServerAddress);
        lines.add("resourcePacks:" + String.join(",", this.resourcePacks));
        for (Map.Entry<String, OptionInstance<?>> entry : this.byName.entrySet()) {
            Object value = entry.getValue().get();
            lines.add(entry.getKey() + ":" + (value instanceof java.lang.Enum<?> e ? e.name() : String.valueOf(value)));
        }
        for (Map.Entry<PlayerModelPart, Boolean> entry : this.modelParts.entrySet()) {
            lines.add("modelPart_" + entry.getKey().getId() + ":" + entry.getValue());
        }
        for (KeyMapping mapping : this.keyMappings) {
            lines.add("key_" + mapping.getName() + ":" + mapping.getKey().getValue());
        }
        try {
            Files.createDirectories(this.file.getParent());
            Files.write(this.file, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Sends the options that a server cares about; there is no server connection here. */
    public void broadcastOptions() {
    }

    /** Takes the selected resource packs and saves them. */
    public void updateResourcePacks(PackRepository repository) {
        // Takes every selected id, fixed-position packs included, and never reloads resources.
        // Minecraft keeps only the packs that are not fixed in position and reloads when the list
        // has changed.
        this.resourcePacks = new ArrayList<>(repository.getSelectedIds());
        save();
    }

    public boolean isModelPartEnabled(PlayerModelPart part) {
        return this.modelParts.getOrDefault(part, Boolean.TRUE);
    }

    public void setModelPart(PlayerModelPart part, boolean enabled) {
        this.modelParts.put(part, enabled);
    }

    public OptionInstance<Double> getSoundSourceOptionInstance(SoundSource source) {
        return this.soundSources.get(source);
    }

    public OptionInstance<Integer> guiScale() { return this.guiScale; }
    public OptionInstance<Boolean> fullscreen() { return this.fullscreen; }
    public OptionInstance<Boolean> exclusiveFullscreen() { return this.exclusiveFullscreen; }
    public OptionInstance<Boolean> enableVsync() { return this.enableVsync; }
    public OptionInstance<Integer> framerateLimit() { return this.framerateLimit; }
    public OptionInstance<String> inactivityFpsLimit() { return this.inactivityFpsLimit; }
    public OptionInstance<Double> gamma() { return this.gamma; }
    public OptionInstance<PreferredGraphicsApi> preferredGraphicsBackend() { return this.preferredGraphicsBackend; }
    public OptionInstance<String> graphicsPreset() { return this.graphicsPreset; }
    public OptionInstance<Integer> renderDistance() { return this.renderDistance; }
    public OptionInstance<Integer> simulationDistance() { return this.simulationDistance; }
    public OptionInstance<Integer> biomeBlendRadius() { return this.biomeBlendRadius; }
    public OptionInstance<Integer> mipmapLevels() { return this.mipmapLevels; }
    public OptionInstance<Double> entityDistanceScaling() { return this.entityDistanceScaling; }
    public OptionInstance<Boolean> entityShadows() { return this.entityShadows; }
    public OptionInstance<String> particles() { return this.particles; }
    public OptionInstance<String> cloudStatus() { return this.cloudStatus; }
    public OptionInstance<Integer> cloudRange() { return this.cloudRange; }
    public OptionInstance<Integer> weatherRadius() { return this.weatherRadius; }
    public OptionInstance<Boolean> ambientOcclusion() { return this.ambientOcclusion; }
    public OptionInstance<String> prioritizeChunkUpdates() { return this.prioritizeChunkUpdates; }
    public OptionInstance<Double> chunkSectionFadeInTime() { return this.chunkSectionFadeInTime; }
    public OptionInstance<Boolean> cutoutLeaves() { return this.cutoutLeaves; }
    public OptionInstance<Boolean> improvedTransparency() { return this.improvedTransparency; }
    public OptionInstance<String> textureFiltering() { return this.textureFiltering; }
    public OptionInstance<Integer> maxAnisotropyBit() { return this.maxAnisotropyBit; }
    public OptionInstance<Double> screenEffectScale() { return this.screenEffectScale; }
    public OptionInstance<Double> fovEffectScale() { return this.fovEffectScale; }
    public OptionInstance<Boolean> bobView() { return this.bobView; }
    public OptionInstance<Boolean> vignette() { return this.vignette; }
    public OptionInstance<Boolean> showAutosaveIndicator() { return this.showAutosaveIndicator; }
    public OptionInstance<String> musicFrequency() { return this.musicFrequency; }
    public OptionInstance<MusicToastDisplayState> musicToast() { return this.musicToast; }
    public OptionInstance<String> soundDevice() { return this.soundDevice; }
    public OptionInstance<Boolean> directionalAudio() { return this.directionalAudio; }
    public OptionInstance<Boolean> showSubtitles() { return this.showSubtitles; }
    public OptionInstance<Boolean> toggleCrouch() { return this.toggleCrouch; }
    public OptionInstance<Boolean> toggleSprint() { return this.toggleSprint; }
    public OptionInstance<Boolean> toggleAttack() { return this.toggleAttack; }
    public OptionInstance<Boolean> toggleUse() { return this.toggleUse; }
    public OptionInstance<Boolean> autoJump() { return this.autoJump; }
    public OptionInstance<Integer> sprintWindow() { return this.sprintWindow; }
    public OptionInstance<Boolean> operatorItemsTab() { return this.operatorItemsTab; }
    public OptionInstance<Double> sensitivity() { return this.sensitivity; }
    public OptionInstance<Double> mouseWheelSensitivity() { return this.mouseWheelSensitivity; }
    public OptionInstance<Boolean> invertMouseY() { return this.invertMouseY; }
    public OptionInstance<Boolean> invertMouseX() { return this.invertMouseX; }
    public OptionInstance<Boolean> discreteMouseScroll() { return this.discreteMouseScroll; }
    public OptionInstance<Boolean> rawMouseInput() { return this.rawMouseInput; }
    public OptionInstance<Boolean> allowCursorChanges() { return this.allowCursorChanges; }
    public OptionInstance<String> narrator() { return this.narrator; }
    public OptionInstance<Boolean> narratorHotkey() { return this.narratorHotkey; }
    public OptionInstance<Boolean> highContrast() { return this.highContrast; }
    public OptionInstance<Boolean> highContrastBlockOutline() { return this.highContrastBlockOutline; }
    public OptionInstance<Integer> menuBackgroundBlurriness() { return this.menuBackgroundBlurriness; }
    public OptionInstance<Double> textBackgroundOpacity() { return this.textBackgroundOpacity; }
    public OptionInstance<Boolean> darkMojangStudiosBackground() { return this.darkMojangStudiosBackground; }
    public OptionInstance<Double> panoramaSpeed() { return this.panoramaSpeed; }
    public OptionInstance<Boolean> hideSplashTexts() { return this.hideSplashTexts; }
    public OptionInstance<Boolean> backgroundForChatOnly() { return this.backgroundForChatOnly; }
    public OptionInstance<Double> chatOpacity() { return this.chatOpacity; }
    public OptionInstance<Double> chatLineSpacing() { return this.chatLineSpacing; }
    public OptionInstance<Double> chatDelay() { return this.chatDelay; }
    public OptionInstance<Double> notificationDisplayTime() { return this.notificationDisplayTime; }
    public OptionInstance<Boolean> rotateWithMinecart() { return this.rotateWithMinecart; }
    public OptionInstance<Double> darknessEffectScale() { return this.darknessEffectScale; }
    public OptionInstance<Double> damageTiltStrength() { return this.damageTiltStrength; }
    public OptionInstance<Double> glintSpeed() { return this.glintSpeed; }
    public OptionInstance<Double> glintStrength() { return this.glintStrength; }
    public OptionInstance<Boolean> hideLightningFlash() { return this.hideLightningFlash; }
    public OptionInstance<String> chatVisibility() { return this.chatVisibility; }
    public OptionInstance<Boolean> chatColors() { return this.chatColors; }
    public OptionInstance<Boolean> chatLinks() { return this.chatLinks; }
    public OptionInstance<Boolean> chatLinksPrompt() { return this.chatLinksPrompt; }
    public OptionInstance<Boolean> onlyShowSecureChat() { return this.onlyShowSecureChat; }
    public OptionInstance<Double> chatScale() { return this.chatScale; }
    public OptionInstance<Double> chatWidth() { return this.chatWidth; }
    public OptionInstance<Double> chatHeightFocused() { return this.chatHeightFocused; }
    public OptionInstance<Double> chatHeightUnfocused() { return this.chatHeightUnfocused; }
    public OptionInstance<Boolean> saveChatDrafts() { return this.saveChatDrafts; }
    public OptionInstance<Boolean> autoSuggestions() { return this.autoSuggestions; }
    public OptionInstance<Boolean> hideMatchedNames() { return this.hideMatchedNames; }
    public OptionInstance<Boolean> reducedDebugInfo() { return this.reducedDebugInfo; }
    public OptionInstance<Integer> fov() { return this.fov; }
    public OptionInstance<String> attackIndicator() { return this.attackIndicator; }
    public OptionInstance<HumanoidArm> mainHand() { return this.mainHand; }
}
