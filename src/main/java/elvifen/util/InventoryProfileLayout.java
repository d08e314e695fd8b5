/*
 * Supplies eight pixel offsets, for the doll, time, coordinates and biome, read lazily from a
 * bundled JSON file. Each getter calls ensureLoaded first. The file is read on the first request,
 * and its values are kept in static fields for every later call. If the file is missing or fails
 * to parse, all offsets are 0.
 */
package elvifen.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class InventoryProfileLayout {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_PATH = "assets/elvifen/inventory_profile.json";

    private static boolean loaded = false;
    private static int dollX;
    private static int dollY;
    private static int timeX;
    private static int timeY;
    private static int coordsX;
    private static int coordsY;
    private static int biomeX;
    private static int biomeY;

    private InventoryProfileLayout() {}

    public static int getDollOffsetX() { ensureLoaded(); return dollX; }
    public static int getDollOffsetY() { ensureLoaded(); return dollY; }
    public static int getTimeOffsetX() { ensureLoaded(); return timeX; }
    public static int getTimeOffsetY() { ensureLoaded(); return timeY; }
    public static int getCoordsOffsetX() { ensureLoaded(); return coordsX; }
    public static int getCoordsOffsetY() { ensureLoaded(); return coordsY; }
    public static int getBiomeOffsetX() { ensureLoaded(); return biomeX; }
    public static int getBiomeOffsetY() { ensureLoaded(); return biomeY; }

    private static void ensureLoaded() {
        if (loaded) return;
        // The flag is set before loading, so a failed load is never retried and the zero values
        // stay for the rest of the run.
        loaded = true;

        ProfileConfig config = loadConfig();
        if (config != null) {
            dollX = config.dollX;
            dollY = config.dollY;
            timeX = config.timeX;
            timeY = config.timeY;
            coordsX = config.coordsX;
            coordsY = config.coordsY;
            biomeX = config.biomeX;
            biomeY = config.biomeY;
        } else {
            dollX = 0;
            dollY = 0;
            timeX = 0;
            timeY = 0;
            coordsX = 0;
            coordsY = 0;
            biomeX = 0;
            biomeY = 0;
        }
    }

    private static ProfileConfig loadConfig() {
        try (InputStream stream = InventoryProfileLayout.class.getClassLoader()
                .getResourceAsStream(CONFIG_PATH)) {
            if (stream == null) return null;
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, ProfileConfig.class);
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    private static final class ProfileConfig {
        /**
         * JSON keys match these field names exactly, e.g. "dollX"; keys absent from the file leave
         * the field at 0.
         */
        int dollX;
        int dollY;
        int timeX;
        int timeY;
        int coordsX;
        int coordsY;
        int biomeX;
        int biomeY;
    }
}
