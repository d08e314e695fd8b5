/*
 * Moves menu slots to positions listed in bundled JSON resources, pairing the i-th list entry with
 * the i-th slot. applyFromResource walks every menu slot, using a separate file for the survival
 * tab. applyPickerSlots walks only the slots that CreativeSlotUtil reports as custom creative
 * slots, and always uses the regular file. Positions are written through the SlotAccessor mixin
 * setters, and each parsed file is cached by path.
 */
package elvifen.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elvifen.mixin.client.SlotAccessor;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public final class CreativeSlotLayout {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_PATH = "assets/elvifen/creative_slots.json";
    private static final String SURVIVAL_CONFIG_PATH = "assets/elvifen/creative_survival_slots.json";
    /**
     * Only non-null parse results come back from the cache. A missing or failing file returns null
     * and is looked up again on the next call.
     */
    private static final Map<String, SlotLayoutConfig> CACHED_CONFIGS = new HashMap<>();

    private CreativeSlotLayout() {
    }

    public static void applyFromResource(AbstractContainerMenu menu, boolean survivalTab) {
        if (menu == null) {
            return;
        }
        String path = survivalTab ? SURVIVAL_CONFIG_PATH : CONFIG_PATH;
        SlotLayoutConfig config = loadConfig(path);
        if (config == null || config.slots == null || config.slots.isEmpty()) {
            return;
        }

        List<Slot> slots = menu.slots;
        // Extra slots or extra entries are ignored. With 54 slots and 46 entries, only slots 0–45
        // move. A null entry leaves its slot where it was.
        int limit = Math.min(slots.size(), config.slots.size());
        for (int i = 0; i < limit; i++) {
            SlotPos pos = config.slots.get(i);
            if (pos == null) {
                continue;
            }
            Slot slot = slots.get(i);
            SlotAccessor accessor = (SlotAccessor) slot;
            accessor.elvifen$setX(pos.x);
            accessor.elvifen$setY(pos.y);
        }
    }

    public static void applyPickerSlots(AbstractContainerMenu menu) {
        if (menu == null) {
            return;
        }
        SlotLayoutConfig config = loadConfig(CONFIG_PATH);
        if (config == null || config.slots == null || config.slots.isEmpty()) {
            return;
        }

        // Picker slots keep their order in menu.slots, so entry 0 goes to the first custom
        // creative slot found, whatever its index in the whole menu.
        List<Slot> pickerSlots = new ArrayList<>();
        for (Slot slot : menu.slots) {
            if (CreativeSlotUtil.isCustomCreativeSlot(slot)) {
                pickerSlots.add(slot);
            }
        }

        int limit = Math.min(pickerSlots.size(), config.slots.size());
        for (int i = 0; i < limit; i++) {
            SlotPos pos = config.slots.get(i);
            if (pos == null) {
                continue;
            }
            Slot slot = pickerSlots.get(i);
            SlotAccessor accessor = (SlotAccessor) slot;
            accessor.elvifen$setX(pos.x);
            accessor.elvifen$setY(pos.y);
        }
    }

    /**
     * Any exception while reading or parsing yields null, and that null is not cached.
     */
    private static SlotLayoutConfig loadConfig(String path) {
        SlotLayoutConfig cached = CACHED_CONFIGS.get(path);
        if (cached != null) {
            return cached;
        }
        try (InputStream stream = CreativeSlotLayout.class.getClassLoader().getResourceAsStream(path)) {
            if (stream == null) {
                return null;
            }
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                SlotLayoutConfig config = GSON.fromJson(reader, SlotLayoutConfig.class);
                CACHED_CONFIGS.put(path, config);
                return config;
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    private static final class SlotLayoutConfig {
        List<SlotPos> slots;

        SlotLayoutConfig() {
        }
    }

    private static final class SlotPos {
        int x;
        int y;

        SlotPos() {
        }
    }
}
