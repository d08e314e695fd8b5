/*
 * Places the creative search EditBox relative to the container screen's left/top position, using
 * an offset and size read once from a bundled JSON resource. apply resolves the screen values
 * through the mixin accessor each call. It also forces the box visible, bordered, editable and
 * able to lose focus.
 */
package elvifen.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import elvifen.mixin.client.AbstractContainerScreenAccessor;

import net.minecraft.client.gui.components.EditBox;

public final class CreativeSearchBarLayout {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_PATH = "assets/elvifen/creative_searchbar.json";

    private static boolean loaded;
    private static int offsetX;
    private static int offsetY;
    private static int width;
    private static int height;

    private CreativeSearchBarLayout() {
    }

    public static void apply(AbstractContainerScreenAccessor container, EditBox searchBox) {
        if (container == null || searchBox == null) {
            return;
        }

        ensureLoaded();
        int left = container.elvifen$getLeftPos();
        int top = container.elvifen$getTopPos();
        int imageWidth = container.elvifen$getImageWidth();
        // A width of 0 or less means "use the container's image width", and a height of 0 or less
        // means 14. For example, x=10, y=5, width=0 with leftPos 100, topPos 50 and imageWidth 195
        // gives a 195×14 box at (110, 55).
        int targetWidth = width <= 0 ? imageWidth : width;
        int targetHeight = height <= 0 ? 14 : height;

        searchBox.setX(left + offsetX);
        searchBox.setY(top + offsetY);
        searchBox.setWidth(Math.max(0, targetWidth));
        searchBox.setHeight(Math.max(0, targetHeight));
        searchBox.setVisible(true);
        searchBox.setBordered(true);
        searchBox.setEditable(true);
        searchBox.setCanLoseFocus(true);
    }

    /**
     * Loads at most once. The height default of 14 applies only when no config could be read. A
     * config that omits height yields 0, which apply then maps to 14.
     */
    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        SearchBarConfig config = loadConfig();
        if (config != null) {
            offsetX = config.x;
            offsetY = config.y;
            width = config.width;
            height = config.height;
        } else {
            offsetX = 0;
            offsetY = 0;
            width = 0;
            height = 14;
        }
    }

    private static SearchBarConfig loadConfig() {
        try (InputStream stream = CreativeSearchBarLayout.class.getClassLoader().getResourceAsStream(CONFIG_PATH)) {
            if (stream == null) {
                return null;
            }
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, SearchBarConfig.class);
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Gson fills this from the JSON keys x, y, width and height, and any key that is left out
     * stays 0.
     */
    private static final class SearchBarConfig {
        int x;
        int y;
        int width;
        int height;

        SearchBarConfig() {
        }
    }
}
