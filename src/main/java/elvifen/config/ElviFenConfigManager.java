/*
 * Keeps one lazily loaded ElviFenConfig in a static field and stores it as pretty-printed JSON in
 * the loader's config directory. Every getter goes through get(), which loads on first use, and
 * every setter changes the shared instance and then writes the whole file at once. The use*
 * predicates combine a category master switch with a per-screen or per-HUD flag, so callers ask
 * one method instead of checking both flags themselves.
 */
package elvifen.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class ElviFenConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once at class initialization; all reads and writes go to this one file.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("elvifen.json");

    /**
     * Null until the first load; after that, every accessor reads and changes this same instance.
     */
    private static ElviFenConfig config;

    private ElviFenConfigManager() {}

    /**
     * The first call loads from disk; later calls return the cached instance without touching the
     * file.
     */
    public static ElviFenConfig get() {
        if (config == null) load();
        return config;
    }

    /**
     * Calling this again re-reads the file and replaces the cached instance. A missing file, a
     * blank or null file, or a read or parse error all end with the defaults from new
     * ElviFenConfig().
     */
    public static void load() {
        ElviFenConfig loaded = null;
        boolean readFailed = false;
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                // fromJson can return null for a blank/"null" file; fall back to defaults.
                loaded = GSON.fromJson(json, ElviFenConfig.class);
            } catch (IOException | JsonParseException e) {
                readFailed = true;
            }
        }
        // Gson sets only the keys present in the file, so keys missing from an older file keep
        // their field initializer values; for example, itemBrightness stays 100.
        config = loaded != null ? loaded : new ElviFenConfig();
        // Writes the result back at once, which creates the file on first run and adds any keys an
        // older file lacked. An existing file that could not be read or parsed is left untouched.
        if (!readFailed) save();
    }

    /**
     * Calls get(), so a save made before any load first loads, and that load itself saves once. A
     * write failure is swallowed, which leaves the in-memory values changed and the file
     * unchanged.
     */
    public static void save() {
        try {
            String json = GSON.toJson(get());
            Files.writeString(CONFIG_PATH, json);
        } catch (IOException ignored) {}
    }

    public static String getLastServerAddress() {
        return get().lastServerAddress;
    }

    public static void setLastServerAddress(String address) {
        // Only the join flag is cleared here. lastRealmId and lastRealmName stay stored, but
        // wasLastJoinRealm reports false until setLastRealm runs again.
        ElviFenConfig cfg = get();
        // Null is stored as the empty string, so this setter never stores null.
        cfg.lastServerAddress = (address == null) ? "" : address;
        // Joining a non-Realms server invalidates the last realm.
        cfg.lastJoinWasRealm = false;
        save();
    }

    public static boolean isRealmsHidden() {
        return get().hideRealms;
    }

    public static void setRealmsHidden(boolean hidden) {
        ElviFenConfig cfg = get();
        cfg.hideRealms = hidden;
        save();
    }

    public static boolean isQuitToDesktopHidden() {
        return get().hideQuitToDesktop;
    }

    public static void setQuitToDesktopHidden(boolean hidden) {
        ElviFenConfig cfg = get();
        cfg.hideQuitToDesktop = hidden;
        save();
    }

    public static boolean isVerticalActionButtons() {
        return get().verticalActionButtons;
    }

    public static void setVerticalActionButtons(boolean v) {
        ElviFenConfig cfg = get();
        cfg.verticalActionButtons = v;
        save();
    }

    /** Whether the world list renders as one grid instead of the accordion. */
    public static boolean isWorldGridLayout() {
        return get().worldGridLayout;
    }

    public static void setWorldGridLayout(boolean grid) {
        ElviFenConfig cfg = get();
        cfg.worldGridLayout = grid;
        save();
    }

    public static boolean isCustomScreens() {
        return get().customScreens;
    }

    /**
     * Turning this off makes the title, pause, server list, realms, friends, create world and
     * settings predicates return false. Their own flags stay stored, so turning it back on
     * restores them.
     */
    public static void setCustomScreens(boolean enabled) {
        ElviFenConfig cfg = get();
        cfg.customScreens = enabled;
        save();
    }

    public static boolean isCustomHud() {
        return get().customHud;
    }

    /**
     * Master for the hotbar, armor row, effect HUD and toast text predicates.
     */
    public static void setCustomHud(boolean enabled) {
        ElviFenConfig cfg = get();
        cfg.customHud = enabled;
        save();
    }

    public static boolean isCustomContainers() {
        return get().customContainers;
    }

    /**
     * Master for the inventory, creative and block container predicates.
     */
    public static void setCustomContainers(boolean enabled) {
        ElviFenConfig cfg = get();
        cfg.customContainers = enabled;
        save();
    }

    public static boolean isAnimations() {
        return get().animations;
    }

    public static void setAnimations(boolean enabled) {
        ElviFenConfig cfg = get();
        cfg.animations = enabled;
        save();
    }

    // Per-context activation: category master AND the context's own flag. One predicate
    // per context so every activation site asks the same question.

    public static void setTitleScreen(boolean on) { get().titleScreen = on; save(); }
    public static boolean useTitleScreen() { return isCustomScreens() && get().titleScreen; }

    public static void setPauseScreen(boolean on) { get().pauseScreen = on; save(); }
    public static boolean usePauseScreen() { return isCustomScreens() && get().pauseScreen; }

    public static void setServerListScreen(boolean on) { get().serverListScreen = on; save(); }
    public static boolean useServerListScreen() { return isCustomScreens() && get().serverListScreen; }

    public static void setRealmsScreen(boolean on) { get().realmsScreen = on; save(); }
    public static boolean useRealmsScreen() { return isCustomScreens() && get().realmsScreen; }

    public static void setFriendsScreen(boolean on) { get().friendsScreen = on; save(); }
    public static boolean useFriendsScreen() { return isCustomScreens() && get().friendsScreen; }

    public static void setCreateWorldScreen(boolean on) { get().createWorldScreen = on; save(); }
    public static boolean useCreateWorldScreen() { return isCustomScreens() && get().createWorldScreen; }

    public static void setSettingsScreen(boolean on) { get().settingsScreen = on; save(); }
    public static boolean useSettingsScreen() { return isCustomScreens() && get().settingsScreen; }

    public static void setInventoryScreen(boolean on) { get().inventoryScreen = on; save(); }
    public static boolean useInventoryScreen() { return isCustomContainers() && get().inventoryScreen; }

    public static void setCreativeScreen(boolean on) { get().creativeScreen = on; save(); }
    public static boolean useCreativeScreen() { return isCustomContainers() && get().creativeScreen; }

    public static void setBlockContainers(boolean on) { get().blockContainers = on; save(); }
    public static boolean useBlockContainers() { return isCustomContainers() && get().blockContainers; }

    public static void setHotbar(boolean on) { get().hotbar = on; save(); }
    public static boolean useHotbar() { return isCustomHud() && get().hotbar; }

    public static void setArmorRow(boolean on) { get().armorRow = on; save(); }
    /**
     * Armor row depends on useHotbar rather than isCustomHud, so it is off whenever the hotbar is
     * off; for example, customHud true, hotbar false and armorRow true gives false.
     */
    public static boolean useArmorRow() { return useHotbar() && get().armorRow; }

    public static void setEffectHud(boolean on) { get().effectHud = on; save(); }
    public static boolean useEffectHud() { return isCustomHud() && get().effectHud; }

    public static void setToastText(boolean on) { get().toastText = on; save(); }
    public static boolean useToastText() { return isCustomHud() && get().toastText; }

    // Last-joined Realm: written only on a Realms join, cleared on any manual server join.

    public static long getLastRealmId() {
        return get().lastRealmId;
    }

    public static String getLastRealmName() {
        return get().lastRealmName;
    }

    public static boolean wasLastJoinRealm() {
        // Both conditions must hold: a realm join recorded with id 0 still reports false, and so
        // does a default config, where the id is 0L.
        return get().lastJoinWasRealm && get().lastRealmId != 0L;
    }

    public static void setLastRealm(long id, String name) {
        ElviFenConfig cfg = get();
        cfg.lastRealmId = id;
        cfg.lastRealmName = (name == null) ? "" : name;
        // The flag is set together with the id and name, so the next setLastServerAddress is what
        // turns it off again.
        cfg.lastJoinWasRealm = true;
        save();
    }
}
