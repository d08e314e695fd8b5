/*
 * Reads a JSON list of slot coordinates from a classpath resource and caches the parsed result,
 * then uses it to move slots or to answer position lookups by index. applyToSlots writes
 * coordinates into slots through the SlotAccessor interface, while getSlotPos and
 * getDestroySlotPos return new arrays built from single entries; all three go through loadConfig.
 * The last list entry serves as the destroy slot position when the list is longer than the slot
 * list. A missing or unparseable resource leaves the cache empty, so each later call tries to load
 * again.
 */
package elvifen.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import elvifen.mixin.client.SlotAccessor;

import net.minecraft.world.inventory.Slot;

public final class CreativeSurvivalSlotLayout {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_PATH = "assets/elvifen/creative_survival_slots.json";
    /**
     * Set only after a parse that returns non-null; null means not yet loaded or the last attempt
     * gave nothing.
     */
    private static SlotLayoutConfig cachedConfig;

    private CreativeSurvivalSlotLayout() {
    }

    public static void applyToSlots(List<Slot> slots) {
        if (slots == null || slots.isEmpty()) {
            return;
        }
        SlotLayoutConfig config = loadConfig();
        if (config == null || config.slots == null || config.slots.isEmpty()) {
            return;
        }
        int configSize = config.slots.size();
        // Example: 46 slots and 47 entries give min(46, 46) = 46, so entry 46 is left for the
        // destroy slot; with 46 entries and 46 slots the last entry positions slot 45 instead.
        int limit = Math.min(slots.size(), configSize);
        // When the config has more entries than slots, its last entry is the destroy slot
        if (configSize > slots.size()) {
            limit = Math.min(slots.size(), configSize - 1);
        }
        for (int i = 0; i < limit; i++) {
            SlotPos pos = config.slots.get(i);
            if (pos == null) {
                // A null entry leaves that slot at its current position.
                continue;
            }
            Slot slot = slots.get(i);
            // Every slot must implement SlotAccessor, otherwise the cast throws.
            SlotAccessor accessor = (SlotAccessor) slot;
            accessor.elvifen$setX(pos.x);
            accessor.elvifen$setY(pos.y);
        }
    }

    public static int[] getSlotPos(int index) {
        SlotLayoutConfig config = loadConfig();
        if (config == null || config.slots == null) {
            return null;
        }
        if (index < 0 || index >= config.slots.size()) {
            return null;
        }
        SlotPos pos = config.slots.get(index);
        if (pos == null) {
            return null;
        }
        return new int[] { pos.x, pos.y };
    }

    /**
     * Reads the same last entry that applyToSlots leaves unused when the config is longer than the
     * slot list.
     */
    public static int[] getDestroySlotPos() {
        SlotLayoutConfig config = loadConfig();
        if (config == null || config.slots == null || config.slots.isEmpty()) {
            return null;
        }
        SlotPos pos = config.slots.get(config.slots.size() - 1);
        if (pos == null) {
            return null;
        }
        return new int[] { pos.x, pos.y };
    }

    private static SlotLayoutConfig loadConfig() {
        if (cachedConfig != null) {
            return cachedConfig;
        }
        try (InputStream stream = CreativeSurvivalSlotLayout.class.getClassLoader().getResourceAsStream(CONFIG_PATH)) {
            if (stream == null) {
                return null;
            }
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                cachedConfig = GSON.fromJson(reader, SlotLayoutConfig.class);
                return cachedConfig;
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    private static final class SlotLayoutConfig {
        List<SlotPos> slots;
    }

    private static final class SlotPos {
        int x;
        int y;
    }
}
