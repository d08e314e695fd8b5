/*
 * Places the slots of a crafting-style menu at absolute coordinates read from the bundled
 * crafting_slots.json. applyFromResource loads the file on its first call and caches the result,
 * then applyFromConfig checks the menu and config and sets positions by fixed index: 0 result, 1-9
 * grid, 10-36 main inventory, 37-45 hotbar, 46-49 armor, 50 offhand. The bin slot is placed by
 * BinSlotLayout when the config gives a position, otherwise parked.
 */
package elvifen.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import elvifen.mixin.client.SlotAccessor;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import org.slf4j.Logger;

public final class CraftingSlotLayout {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new Gson();
    private static final String CONFIG_PATH = "assets/elvifen/crafting_slots.json";

    private static SlotLayoutConfig cachedConfig;
    /**
     * Set even when loading fails; without it a null cachedConfig would cause a reload and a
     * warning on every call, so a missing file is warned about once and never retried.
     */
    private static boolean configLoaded = false;

    private CraftingSlotLayout() {
    }

    /**
     * Returns false when the config is unavailable or fails the checks, in which case no slot has
     * been moved.
     */
    public static boolean applyFromResource(AbstractContainerMenu menu) {
        if (!configLoaded) {
            cachedConfig = loadConfig();
            configLoaded = true;
            if (cachedConfig == null) {
                LOGGER.warn("applyFromResource: missing or invalid {}", CONFIG_PATH);
            }
        }

        if (cachedConfig == null) {
            return false;
        }

        return applyFromConfig(menu, cachedConfig);
    }

    private static boolean applyFromConfig(AbstractContainerMenu menu, SlotLayoutConfig config) {
        if (menu == null || config == null) {
            return false;
        }

        List<Slot> slots = menu.slots;
        // Only indices 0..50 are set directly here; menus with more slots are accepted.
        if (slots.size() < 51) {
            LOGGER.warn("applyFromConfig: expected 51 slots, found {}", slots.size());
            return false;
        }

        // Lists may be longer than needed; only the first 9, 27 and 9 entries are used. bin is
        // optional and not checked.
        if (config.craftingResult == null
                || config.crafting == null || config.crafting.size() < 9
                || config.mainInventory == null || config.mainInventory.size() < 27
                || config.hotbar == null || config.hotbar.size() < 9
                || config.armor == null
                || config.offhand == null) {
            LOGGER.warn("applyFromConfig: config incomplete");
            return false;
        }

        // Positions are absolute panel coordinates, not offsets from the existing layout.
        setSlotPos(slots.get(0), config.craftingResult.x, config.craftingResult.y);

        for (int i = 0; i < 9; i++) {
            SlotPos pos = config.crafting.get(i);
            setSlotPos(slots.get(1 + i), pos.x, pos.y);
        }

        for (int i = 0; i < 27; i++) {
            SlotPos pos = config.mainInventory.get(i);
            setSlotPos(slots.get(10 + i), pos.x, pos.y);
        }

        for (int i = 0; i < 9; i++) {
            SlotPos pos = config.hotbar.get(i);
            setSlotPos(slots.get(37 + i), pos.x, pos.y);
        }

        setSlotPos(slots.get(46), config.armor.helmet.x, config.armor.helmet.y);
        setSlotPos(slots.get(47), config.armor.chest.x, config.armor.chest.y);
        setSlotPos(slots.get(48), config.armor.legs.x, config.armor.legs.y);
        setSlotPos(slots.get(49), config.armor.boots.x, config.armor.boots.y);
        setSlotPos(slots.get(50), config.offhand.x, config.offhand.y);

        if (config.bin != null) {
            BinSlotLayout.place(slots, config.bin.x, config.bin.y);
        } else {
            BinSlotLayout.park(slots);
        }

        return true;
    }

    private static SlotLayoutConfig loadConfig() {
        try (InputStream stream = CraftingSlotLayout.class.getClassLoader().getResourceAsStream(CONFIG_PATH)) {
            if (stream == null) {
                return null;
            }
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                // Gson returns null for an empty file, which applyFromResource treats like a
                // missing one.
                return GSON.fromJson(reader, SlotLayoutConfig.class);
            }
        } catch (IOException | JsonSyntaxException ignored) {
            return null;
        }
    }

    private static void setSlotPos(Slot slot, int x, int y) {
        SlotAccessor accessor = (SlotAccessor) slot;
        accessor.elvifen$setX(x);
        accessor.elvifen$setY(y);
    }

    private static final class SlotLayoutConfig {
        private List<SlotPos> crafting;
        @SerializedName("crafting_result")
        private SlotPos craftingResult;
        @SerializedName("main_inventory")
        private List<SlotPos> mainInventory;
        private List<SlotPos> hotbar;
        private Armor armor;
        private SlotPos offhand;
        /**
         * Optional; when absent the bin slot is parked instead of placed.
         */
        private SlotPos bin;
    }

    private static final class Armor {
        private SlotPos helmet;
        private SlotPos chest;
        private SlotPos legs;
        private SlotPos boots;
    }

    private static final class SlotPos {
        private int x;
        private int y;
    }
}
