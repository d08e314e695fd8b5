/*
 * Holds x and y offsets for three enchantment entries plus a width and height override, loaded
 * once from a JSON resource on first use of any getter. A missing file, a parse failure, or fewer
 * than three entries sets every value to 0. The flag is raised before loading, so a failure is not
 * retried.
 */
package elvifen.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class EnchantmentEntryLayout {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_PATH = "assets/elvifen/enchantment_entry_offset.json";
    private static boolean loaded;
    private static int[] entryOffsetX;
    private static int[] entryOffsetY;
    private static int width;
    private static int height;

    private EnchantmentEntryLayout() {
    }

    /**
     * Indices outside 0 to 2 yield 0, the same as an unset offset.
     */
    public static int getOffsetX(int index) {
        ensureLoaded();
        if (index < 0 || index >= entryOffsetX.length) {
            return 0;
        }
        return entryOffsetX[index];
    }

    public static int getOffsetY(int index) {
        ensureLoaded();
        if (index < 0 || index >= entryOffsetY.length) {
            return 0;
        }
        return entryOffsetY[index];
    }

    /**
     * Returns the stored width, which is 0 when no usable config was read.
     */
    public static int getWidthOverride() {
        ensureLoaded();
        return width;
    }

    public static int getHeightOverride() {
        ensureLoaded();
        return height;
    }

    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        EntryConfig config = loadConfig();
        // Entries past the third are ignored; a file with five entries uses indices 0, 1 and 2
        // only.
        if (config != null && config.entries != null && config.entries.length >= 3) {
            entryOffsetX = new int[] {
                    config.entries[0].x,
                    config.entries[1].x,
                    config.entries[2].x
            };
            entryOffsetY = new int[] {
                    config.entries[0].y,
                    config.entries[1].y,
                    config.entries[2].y
            };
            width = config.width;
            height = config.height;
        } else {
            entryOffsetX = new int[] { 0, 0, 0 };
            entryOffsetY = new int[] { 0, 0, 0 };
            width = 0;
            height = 0;
        }
    }

    private static EntryConfig loadConfig() {
        try (InputStream stream = EnchantmentEntryLayout.class.getClassLoader().getResourceAsStream(CONFIG_PATH)) {
            if (stream == null) {
                return null;
            }
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, EntryConfig.class);
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Mirrors the JSON: an entries array of objects with x and y, plus width and height.
     */
    private static final class EntryConfig {
        EntryOffset[] entries;
        int width;
        int height;
    }

    private static final class EntryOffset {
        int x;
        int y;
    }
}
