/*
 * Repositions the slots of a container menu with at least 44 slots, using a bundled JSON file that
 * is read once and kept for later calls. applyFromResource loads the file on first use and pushes
 * its optional arrow and flame offsets into FurnaceProgressLayout. applyFromConfig then checks the
 * slot count and the required entries before moving each slot through the SlotAccessor mixin. The
 * optional bin entry decides whether BinSlotLayout places or parks the bin slot.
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

public final class FurnaceSlotLayout {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new Gson();

    private static final String CONFIG_PATH = "assets/elvifen/furnace_slots.json";

    private static SlotLayoutConfig cachedConfig;
    /**
     * Set after the first load attempt even when it fails, so a missing or broken file is warned
     * about once and never read again.
     */
    private static boolean configLoaded = false;

    private FurnaceSlotLayout() {}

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

        // Offsets are applied before the slot checks, so they take effect even if applyFromConfig
        // then returns false.
        if (cachedConfig.arrow != null) {
            FurnaceProgressLayout.setArrowOffset(cachedConfig.arrow.x, cachedConfig.arrow.y);
        }
        if (cachedConfig.flame != null) {
            FurnaceProgressLayout.setFlameOffset(cachedConfig.flame.x, cachedConfig.flame.y);
        }

        return applyFromConfig(menu, cachedConfig);
    }

    private static boolean applyFromConfig(AbstractContainerMenu menu, SlotLayoutConfig config) {
        if (menu == null || config == null) return false;
        List<Slot> slots = menu.slots;
        if (slots.size() < 44) {
            LOGGER.warn("applyFromConfig: expected 44 slots, found {}", slots.size());
            return false;
        }

        // Only presence and list lengths are checked. Extra list entries are ignored, and an x or
        // y missing from the JSON reads as 0.
        if (config.craftingResult == null || config.crafting == null || config.crafting.size() < 2
                || config.mainInventory == null || config.mainInventory.size() < 27
                || config.hotbar == null || config.hotbar.size() < 9
                || config.armor == null || config.offhand == null) {
            LOGGER.warn("applyFromConfig: config incomplete");
            return false;
        }

        // Slot order assumed here: 0 and 1 take the two crafting entries, 2 the result, 3–29 the
        // main inventory, 30–38 the hotbar, 39–42 the armor and 43 the offhand.
        setSlotPos(slots.get(2), config.craftingResult.x, config.craftingResult.y);

        setSlotPos(slots.get(0), config.crafting.get(0).x, config.crafting.get(0).y);
        setSlotPos(slots.get(1), config.crafting.get(1).x, config.crafting.get(1).y);

        for (int i = 0; i < 27; i++) {
            SlotPos pos = config.mainInventory.get(i);
            setSlotPos(slots.get(3 + i), pos.x, pos.y);
        }

        for (int i = 0; i < 9; i++) {
            SlotPos pos = config.hotbar.get(i);
            setSlotPos(slots.get(30 + i), pos.x, pos.y);
        }

        setSlotPos(slots.get(39), config.armor.helmet.x, config.armor.helmet.y);
        setSlotPos(slots.get(40), config.armor.chest.x, config.armor.chest.y);
        setSlotPos(slots.get(41), config.armor.legs.x, config.armor.legs.y);
        setSlotPos(slots.get(42), config.armor.boots.x, config.armor.boots.y);

        setSlotPos(slots.get(43), config.offhand.x, config.offhand.y);

        // Without a bin entry, the slot list goes to BinSlotLayout.park instead of place.
        if (config.bin != null) {
            BinSlotLayout.place(slots, config.bin.x, config.bin.y);
        } else {
            BinSlotLayout.park(slots);
        }

        return true;
    }

    private static SlotLayoutConfig loadConfig() {
        try (InputStream stream = FurnaceSlotLayout.class.getClassLoader()
                .getResourceAsStream(CONFIG_PATH)) {
            // A missing resource, a read failure and malformed JSON all yield null, which
            // applyFromResource treats as no config.
            if (stream == null) return null;
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, SlotLayoutConfig.class);
            }
        } catch (IOException | JsonSyntaxException ignored) {
            return null;
        }
    }

    private static void setSlotPos(Slot slot, int x, int y) {
        // The cast needs the Slot to implement the SlotAccessor mixin interface; its setters write
        // the slot's x and y.
        var accessor = (SlotAccessor) slot;
        accessor.elvifen$setX(x);
        accessor.elvifen$setY(y);
    }

    private static final class SlotLayoutConfig {
        /**
         * Field names match JSON keys directly, except for crafting_result and main_inventory.
         * arrow and flame are not slots; they feed FurnaceProgressLayout.
         */
        @SerializedName("crafting_result")
        private SlotPos craftingResult;
        private List<SlotPos> crafting;
        @SerializedName("main_inventory")
        private List<SlotPos> mainInventory;
        private List<SlotPos> hotbar;
        private Armor armor;
        private SlotPos offhand;
        private SlotPos bin;
        private SlotPos arrow;
        private SlotPos flame;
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
