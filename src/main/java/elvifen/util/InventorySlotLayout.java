/*
 * Positions the slots of a menu with at least 46 slots in three ways. adjustSlots lays them out on
 * grids from given anchor points. restoreVanilla puts back fixed positions on an 18-pixel grid.
 * applyFromResource takes each position from a bundled JSON file that is read once and cached. All
 * three share one slot order and write coordinates through the SlotAccessor mixin. Each does
 * nothing if the menu is null or has fewer than 46 slots.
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

public final class InventorySlotLayout {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new Gson();

    private static final String CONFIG_PATH = "assets/elvifen/inventory_slots.json";

    private static SlotLayoutConfig cachedConfig;
    /**
     * Set after the first attempt even if it failed, so the file is read and the warning logged at
     * most once.
     */
    private static boolean configLoaded = false;

    private InventorySlotLayout() {}

    /**
     * Slot order: 0 is the result, 1–4 the crafting grid, 5–8 the armor, 9–35 the main inventory,
     * 36–44 the hotbar and 45 the offhand. Each anchor is the top-left slot of its group.
     */
    public static void adjustSlots(AbstractContainerMenu menu,
            int armorX, int armorY,
            int craftX, int craftY,
            int resultX, int resultY,
            int offhandX, int offhandY,
            int mainX, int mainY,
            int hotbarX, int hotbarY,
            int slotSpacing) {
        if (menu == null) return;
        List<Slot> slots = menu.slots;
        if (slots.size() < 46) {
            LOGGER.warn("adjustSlots: expected 46 slots, found {}", slots.size());
            return;
        }

        setSlotPos(slots.get(0), resultX, resultY);
        setSlotPos(slots.get(1), craftX, craftY);
        // The crafting grid steps 18 across but 19 down. For example, craftX 100 and craftY 20
        // place slot 4 at (118, 39).
        setSlotPos(slots.get(2), craftX + 18, craftY);
        setSlotPos(slots.get(3), craftX, craftY + 19);
        setSlotPos(slots.get(4), craftX + 18, craftY + 19);

        for (int i = 0; i < 4; i++) {
            // Armor runs down a column with 20 pixels between slots, starting at slot 5.
            setSlotPos(slots.get(5 + i), armorX, armorY + i * 20);
        }

        int mainStartIndex = 9;
        for (int i = 0; i < 27; i++) {
            // Rows of nine at 19-pixel spacing. i = 10 is row 1, column 1, so slot 19 goes to
            // (mainX + 19, mainY + 19).
            int row = i / 9;
            int col = i % 9;
            setSlotPos(slots.get(mainStartIndex + i), mainX + col * 19, mainY + row * 19);
        }

        int hotbarStartIndex = 36;
        for (int i = 0; i < 9; i++) {
            setSlotPos(slots.get(hotbarStartIndex + i), hotbarX + i * 19, hotbarY);
        }

        setSlotPos(slots.get(45), offhandX, offhandY);
    }

    public static void restoreVanilla(AbstractContainerMenu menu) {
        if (menu == null) return;
        List<Slot> slots = menu.slots;
        if (slots.size() < 46) return;

        // Same slot order as adjustSlots, with every step 18 pixels.
        setSlotPos(slots.get(0), 154, 28);

        for (int i = 0; i < 4; i++) {
            // 2×2 grid filled row by row; i = 3 gives (116, 36).
            setSlotPos(slots.get(1 + i), 98 + (i % 2) * 18, 18 + (i / 2) * 18);
        }

        for (int i = 0; i < 4; i++) {
            setSlotPos(slots.get(5 + i), 8, 8 + i * 18);
        }

        int mainStartIndex = 9;
        for (int i = 0; i < 27; i++) {
            // i = 10 gives (26, 102).
            setSlotPos(slots.get(mainStartIndex + i), 8 + (i % 9) * 18, 84 + (i / 9) * 18);
        }

        int hotbarStartIndex = 36;
        for (int i = 0; i < 9; i++) {
            setSlotPos(slots.get(hotbarStartIndex + i), 8 + i * 18, 142);
        }

        setSlotPos(slots.get(45), 77, 62);
    }

    public static boolean applyFromResource(AbstractContainerMenu menu) {
        if (!configLoaded) {
            cachedConfig = loadConfig();
            configLoaded = true;
            if (cachedConfig == null) {
                LOGGER.warn("applyFromResource: missing or invalid {}", CONFIG_PATH);
            }
        }

        // With no usable config, it returns false without touching any slot.
        if (cachedConfig == null) {
            return false;
        }

        return applyFromConfig(menu, cachedConfig);
    }

    private static boolean applyFromConfig(AbstractContainerMenu menu, SlotLayoutConfig config) {
        if (menu == null || config == null) return false;
        List<Slot> slots = menu.slots;
        if (slots.size() < 46) {
            LOGGER.warn("applyFromConfig: expected 46 slots, found {}", slots.size());
            return false;
        }

        // Lists need at least 4, 27 and 9 entries; any entries beyond those are ignored.
        if (config.craftingResult == null || config.crafting == null || config.crafting.size() < 4
                || config.armor == null || config.mainInventory == null || config.mainInventory.size() < 27
                || config.hotbar == null || config.hotbar.size() < 9 || config.offhand == null) {
            LOGGER.warn("applyFromConfig: config incomplete");
            return false;
        }

        // Same slot order as adjustSlots: result, the four crafting cells, helmet to boots, main
        // inventory, hotbar, offhand.
        setSlotPos(slots.get(0), config.craftingResult.x, config.craftingResult.y);

        setSlotPos(slots.get(1), config.crafting.get(0).x, config.crafting.get(0).y);
        setSlotPos(slots.get(2), config.crafting.get(1).x, config.crafting.get(1).y);
        setSlotPos(slots.get(3), config.crafting.get(2).x, config.crafting.get(2).y);
        setSlotPos(slots.get(4), config.crafting.get(3).x, config.crafting.get(3).y);

        setSlotPos(slots.get(5), config.armor.helmet.x, config.armor.helmet.y);
        setSlotPos(slots.get(6), config.armor.chest.x, config.armor.chest.y);
        setSlotPos(slots.get(7), config.armor.legs.x, config.armor.legs.y);
        setSlotPos(slots.get(8), config.armor.boots.x, config.armor.boots.y);

        for (int i = 0; i < 27; i++) {
            SlotPos pos = config.mainInventory.get(i);
            setSlotPos(slots.get(9 + i), pos.x, pos.y);
        }

        for (int i = 0; i < 9; i++) {
            SlotPos pos = config.hotbar.get(i);
            setSlotPos(slots.get(36 + i), pos.x, pos.y);
        }

        setSlotPos(slots.get(45), config.offhand.x, config.offhand.y);

        return true;
    }

    private static SlotLayoutConfig loadConfig() {
        try (InputStream stream = InventorySlotLayout.class.getClassLoader()
                .getResourceAsStream(CONFIG_PATH)) {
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
        private Armor armor;
        private List<SlotPos> crafting;

        @SerializedName("crafting_result")
        private SlotPos craftingResult;

        @SerializedName("main_inventory")
        private List<SlotPos> mainInventory;

        private List<SlotPos> hotbar;
        private SlotPos offhand;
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
