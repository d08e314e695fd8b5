// Stand-in for Fabric Loader: the game folder, its config folder, and the mods on the class path.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.metadata.ModMetadata;

/**
 * Builds the mod list once, on first use, from a fixed minecraft entry at MINECRAFT_VERSION plus
 * the id and version of each fabric.mod.json on the class path; unlike the real loader, it adds no
 * java or fabricloader entries and scans no mods folder, and a missing version reads as 0.
 */
public final class FabricLoader {
    /** The game folder; defaults to the working folder. */
    public static final String GAME_DIR_PROPERTY = "fabric.gameDir";
    public static final String MINECRAFT_VERSION = "26.2";

    private static final FabricLoader INSTANCE = new FabricLoader();

    private final MappingResolver mappingResolver = new MappingResolver();
    private Map<String, ModContainer> mods;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Paths.get(System.getProperty(GAME_DIR_PROPERTY, ".")).toAbsolutePath().normalize();
    }

    public Path getConfigDir() {
        Path dir = getGameDir().resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }

    public boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }

    public MappingResolver getMappingResolver() {
        return mappingResolver;
    }

    public boolean isModLoaded(String id) {
        return mods().containsKey(id);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods().get(id));
    }

    public Collection<ModContainer> getAllMods() {
        return Collections.unmodifiableCollection(mods().values());
    }

    private synchronized Map<String, ModContainer> mods() {
        if (mods == null) {
            Map<String, ModContainer> found = new LinkedHashMap<>();
            found.put("minecraft", container("minecraft", MINECRAFT_VERSION));
            try {
                Enumeration<URL> urls = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
                while (urls.hasMoreElements()) {
                    try (InputStream in = urls.nextElement().openStream()) {
                        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        String id = json.get("id").getAsString();
                        found.put(id, container(id, json.has("version") ? json.get("version").getAsString() : "0"));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            mods = found;
        }
        return mods;
    }

    private static ModContainer container(String id, String versionText) {
        Version version;
        try {
            version = Version.parse(versionText);
        } catch (VersionParsingException e) {
            throw new IllegalStateException(e);
        }
        ModMetadata metadata = new ModMetadata() {
            @Override public String getId() { return id; }
            @Override public Version getVersion() { return version; }
        };
        return () -> metadata;
    }
}
