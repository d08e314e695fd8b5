// Stand-in for Sodium's ConfigLoaderFabric: finds the mods' option entry points in their fabric.mod.json files, each once.
package net.caffeinemc.mods.sodium.fabric.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;

public final class ConfigLoaderFabric {
    private static final Map<String, ConfigEntryPoint> ENTRY_POINTS = new LinkedHashMap<>();

    private ConfigLoaderFabric() {
    }

    public static synchronized void collectConfigEntryPoints() {
        try {
            for (URL mod : Collections.list(ConfigLoaderFabric.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStream in = mod.openStream()) {
                    JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                            .getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypoints == null || !entrypoints.has("sodium:options")) continue;
                    // Each entry is read as a plain class name, so an object entry with a "value"
                    // key, which Fabric's fabric.mod.json format also allows, throws here instead
                    // of being loaded.
                    for (JsonElement name : entrypoints.getAsJsonArray("sodium:options")) {
                        if (!ENTRY_POINTS.containsKey(name.getAsString())) {
                            ENTRY_POINTS.put(name.getAsString(), (ConfigEntryPoint) Class.forName(name.getAsString()).getConstructor().newInstance());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized Collection<ConfigEntryPoint> entryPoints() {
        return List.copyOf(ENTRY_POINTS.values());
    }
}
