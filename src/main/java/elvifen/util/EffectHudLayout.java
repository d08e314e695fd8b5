/*
 * Supplies the sizes, offsets, gaps, margins and text scale for an effect HUD, read once from a
 * JSON resource on the classpath. Every getter first calls ensureLoaded, so the first access
 * through any getter fills all twelve static fields at once and later calls only return stored
 * values. If the resource is missing or fails to parse, fixed fallback numbers are used instead,
 * and there is no reload.
 */
package elvifen.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class EffectHudLayout {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_PATH = "assets/elvifen/effect_layout.json";
    /**
     * Guards ensureLoaded so the resource is read at most once.
     */
    private static boolean loaded;
    private static int bgWidth;
    private static int bgHeight;
    private static int iconSize;
    private static int iconOffsetX;
    private static int iconOffsetY;
    private static int textOffsetX;
    private static int textOffsetY;
    private static int textGap;
    private static float textScale;
    private static int rowGap;
    private static int marginLeft;
    private static int marginBottom;

    private EffectHudLayout() {
    }

    public static int getBgWidth() {
        ensureLoaded();
        return bgWidth;
    }

    public static int getBgHeight() {
        ensureLoaded();
        return bgHeight;
    }

    public static int getIconSize() {
        ensureLoaded();
        return iconSize;
    }

    public static int getIconOffsetX() {
        ensureLoaded();
        return iconOffsetX;
    }

    public static int getIconOffsetY() {
        ensureLoaded();
        return iconOffsetY;
    }

    public static int getTextOffsetX() {
        ensureLoaded();
        return textOffsetX;
    }

    public static int getTextOffsetY() {
        ensureLoaded();
        return textOffsetY;
    }

    public static int getTextGap() {
        ensureLoaded();
        return textGap;
    }

    public static float getTextScale() {
        ensureLoaded();
        return textScale;
    }

    public static int getRowGap() {
        ensureLoaded();
        return rowGap;
    }

    public static int getMarginLeft() {
        ensureLoaded();
        return marginLeft;
    }

    public static int getMarginBottom() {
        ensureLoaded();
        return marginBottom;
    }

    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        // The flag is raised before loading, so a failed load is not retried and the fallback
        // values stay for the rest of the run.
        loaded = true;
        LayoutConfig config = loadConfig();
        // A parsed config is copied whole: a key absent from the JSON leaves its field at Java's
        // default of 0 or 0.0f rather than the fallback below, so a file without textScale reports
        // a text scale of 0.
        if (config != null) {
            bgWidth = config.bgWidth;
            bgHeight = config.bgHeight;
            iconSize = config.iconSize;
            iconOffsetX = config.iconOffsetX;
            iconOffsetY = config.iconOffsetY;
            textOffsetX = config.textOffsetX;
            textOffsetY = config.textOffsetY;
            textGap = config.textGap;
            textScale = config.textScale;
            rowGap = config.rowGap;
            marginLeft = config.marginLeft;
            marginBottom = config.marginBottom;
        } else {
            // Fallback layout, used only when no config could be read.
            bgWidth = 185;
            bgHeight = 55;
            iconSize = 18;
            iconOffsetX = 8;
            iconOffsetY = 8;
            textOffsetX = 0;
            textOffsetY = 0;
            textGap = 2;
            textScale = 1.0f;
            rowGap = 4;
            marginLeft = 4;
            marginBottom = 4;
        }
    }

    /**
     * Returns null when the resource is absent or any exception is thrown while opening or parsing
     * it.
     */
    private static LayoutConfig loadConfig() {
        try (InputStream stream = EffectHudLayout.class.getClassLoader().getResourceAsStream(CONFIG_PATH)) {
            if (stream == null) {
                return null;
            }
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, LayoutConfig.class);
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Field names must match the JSON keys, since Gson binds fields by name.
     */
    private static final class LayoutConfig {
        int bgWidth;
        int bgHeight;
        int iconSize;
        int iconOffsetX;
        int iconOffsetY;
        int textOffsetX;
        int textOffsetY;
        int textGap;
        float textScale;
        int rowGap;
        int marginLeft;
        int marginBottom;
    }
}
