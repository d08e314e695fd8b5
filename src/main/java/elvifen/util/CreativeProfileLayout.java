/*
 * Supplies x/y offsets for four creative-profile elements: doll, time, coords and biome. They are
 * read once from the bundled JSON resource on the classpath. Every getter and setter first calls
 * ensureLoaded, so the first access of any kind triggers the load. Setters change only the
 * in-memory values, and nothing in this class writes them back to the file. A missing or
 * unreadable file, or a key absent from the JSON, leaves the affected offsets at 0.
 */
package elvifen.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class CreativeProfileLayout {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_PATH = "assets/elvifen/creative_profile.json";

    /**
     * Set before the file is read, so each run reads the file at most once, even if the read
     * fails; after that the values change only through the setters.
     */
    private static boolean loaded;
    private static int dollX;
    private static int dollY;
    private static int timeX;
    private static int timeY;
    private static int coordsX;
    private static int coordsY;
    private static int biomeX;
    private static int biomeY;

    private CreativeProfileLayout() {
    }

    public static int getDollOffsetX() {
        ensureLoaded();
        return dollX;
    }

    /**
     * ensureLoaded runs before the assignment so that a later first read cannot load the file and
     * overwrite a value set here.
     */
    public static void setDollOffsetX(int value) {
        ensureLoaded();
        dollX = value;
    }

    public static int getDollOffsetY() {
        ensureLoaded();
        return dollY;
    }

    public static void setDollOffsetY(int value) {
        ensureLoaded();
        dollY = value;
    }

    public static int getTimeOffsetX() {
        ensureLoaded();
        return timeX;
    }

    public static void setTimeOffsetX(int value) {
        ensureLoaded();
        timeX = value;
    }

    public static int getTimeOffsetY() {
        ensureLoaded();
        return timeY;
    }

    public static void setTimeOffsetY(int value) {
        ensureLoaded();
        timeY = value;
    }

    public static int getCoordsOffsetX() {
        ensureLoaded();
        return coordsX;
    }

    public static void setCoordsOffsetX(int value) {
        ensureLoaded();
        coordsX = value;
    }

    public static int getCoordsOffsetY() {
        ensureLoaded();
        return coordsY;
    }

    public static void setCoordsOffsetY(int value) {
        ensureLoaded();
        coordsY = value;
    }

    public static int getBiomeOffsetX() {
        ensureLoaded();
        return biomeX;
    }

    public static void setBiomeOffsetX(int value) {
        ensureLoaded();
        biomeX = value;
    }

    public static int getBiomeOffsetY() {
        ensureLoaded();
        return biomeY;
    }

    public static void setBiomeOffsetY(int value) {
        ensureLoaded();
        biomeY = value;
    }

    /**
     * Copies every parsed field into the statics. On a null config, which comes from a missing
     * resource, an I/O or parse error, or a null parse result, it zeroes all eight instead.
     */
    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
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
        // Returns null rather than throwing for a missing resource or any exception during reading
        // or parsing. Gson matches JSON keys to the ProfileConfig field names.
        try (InputStream stream = CreativeProfileLayout.class.getClassLoader().getResourceAsStream(CONFIG_PATH)) {
            if (stream == null) {
                return null;
            }
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, ProfileConfig.class);
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    private static final class ProfileConfig {
        int dollX;
        int dollY;
        int timeX;
        int timeY;
        int coordsX;
        int coordsY;
        int biomeX;
        int biomeY;

        ProfileConfig() {
        }
    }
}
