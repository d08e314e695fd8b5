/*
 * Repositions the slots of an enchanting menu from two JSON resources. The layout resource gives
 * absolute positions by slot index, 0 input, 1 lapis, 2 to 28 main inventory, 29 to 37 hotbar, 38
 * to 41 armor and 42 offhand, plus a bin position. The offset resource gives a shift shared by all
 * slots and an optional shift per slot. applyToSlots applies the absolute layout first and then
 * adds the offsets, so offsets act on the laid-out positions. Each resource is read once, on the
 * first applyToSlots call, and is not retried after a failure.
 */
package elvifen.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import elvifen.mixin.client.SlotAccessor;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public final class EnchantmentSlotOffsetLayout {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String LAYOUT_PATH = "assets/elvifen/enchantment_slots.json";
    private static final String CONFIG_PATH = "assets/elvifen/enchantment_slot_offset.json";
    /**
     * Guards the offset resource; layoutLoaded separately guards the layout resource.
     */
    private static boolean loaded;
    private static int offsetX;
    private static int offsetY;
    /**
     * Per-slot shifts by menu index; ensureSlotSize grows them with zeros and they never shrink.
     */
    private static int[] slotOffsetX;
    private static int[] slotOffsetY;
    private static boolean layoutLoaded;
    private static SlotLayoutConfig layoutConfig;

    private EnchantmentSlotOffsetLayout() {
    }

    public static void applyToSlots(AbstractContainerMenu menu) {
        // Loading runs before the null check, so even a null menu triggers the first read.
        ensureLoaded();
        if (menu == null) {
            return;
        }
        applyInventoryLayout(menu);
        int count = menu.slots.size();
        // Guarantees both arrays reach index count - 1 before the loop indexes them by slot.
        ensureSlotSize(count);
        for (int i = 0; i < count; i++) {
            Slot slot = menu.slots.get(i);
            SlotAccessor accessor = (SlotAccessor) slot;
            int dx = offsetX + slotOffsetX[i];
            int dy = offsetY + slotOffsetY[i];
            // Offsets add to whatever position the slot holds at this moment, so the result
            // depends on the layout step above having run first.
            accessor.elvifen$setX(accessor.elvifen$getX() + dx);
            accessor.elvifen$setY(accessor.elvifen$getY() + dy);
        }
    }

    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        OffsetConfig config = loadConfig();
        if (config != null) {
            offsetX = config.offsetX;
            offsetY = config.offsetY;
            loadSlotOffsets(config.slots);
        } else {
            offsetX = 0;
            offsetY = 0;
            slotOffsetX = new int[0];
            slotOffsetY = new int[0];
        }
    }

    private static void applyInventoryLayout(AbstractContainerMenu menu) {
        if (!layoutLoaded) {
            layoutLoaded = true;
            layoutConfig = loadLayoutConfig();
        }
        if (layoutConfig == null) {
            return;
        }
        // 38 = 2 menu slots + 27 main + 9 hotbar; smaller menus skip the whole layout, including
        // the bin.
        if (menu.slots.size() < 38) {
            return;
        }
        if (layoutConfig.mainInventory == null || layoutConfig.mainInventory.size() < 27) {
            return;
        }
        if (layoutConfig.hotbar == null || layoutConfig.hotbar.size() < 9) {
            return;
        }
        int mainStart = 2;
        int hotbarStart = mainStart + 27;

        if (layoutConfig.input != null) {
            SlotAccessor acc = (SlotAccessor) menu.slots.get(0);
            acc.elvifen$setX(layoutConfig.input.x);
            acc.elvifen$setY(layoutConfig.input.y);
        }
        if (layoutConfig.lapis != null) {
            SlotAccessor acc = (SlotAccessor) menu.slots.get(1);
            acc.elvifen$setX(layoutConfig.lapis.x);
            acc.elvifen$setY(layoutConfig.lapis.y);
        }

        for (int i = 0; i < 27; i++) {
            SlotPos pos = layoutConfig.mainInventory.get(i);
            if (pos == null) {
                continue;
            }
            SlotAccessor acc = (SlotAccessor) menu.slots.get(mainStart + i);
            acc.elvifen$setX(pos.x);
            acc.elvifen$setY(pos.y);
        }

        for (int i = 0; i < 9; i++) {
            SlotPos pos = layoutConfig.hotbar.get(i);
            if (pos == null) {
                continue;
            }
            SlotAccessor acc = (SlotAccessor) menu.slots.get(hotbarStart + i);
            acc.elvifen$setX(pos.x);
            acc.elvifen$setY(pos.y);
        }

        // 43 = 38 + 4 armor slots + 1 offhand; the offhand is placed only when an armor section
        // exists.
        if (layoutConfig.armor != null && menu.slots.size() >= 43) {
            SlotPos helmet = layoutConfig.armor.helmet;
            SlotPos chest = layoutConfig.armor.chest;
            SlotPos legs = layoutConfig.armor.legs;
            SlotPos boots = layoutConfig.armor.boots;
            if (helmet != null) {
                SlotAccessor acc = (SlotAccessor) menu.slots.get(38);
                acc.elvifen$setX(helmet.x);
                acc.elvifen$setY(helmet.y);
            }
            if (chest != null) {
                SlotAccessor acc = (SlotAccessor) menu.slots.get(39);
                acc.elvifen$setX(chest.x);
                acc.elvifen$setY(chest.y);
            }
            if (legs != null) {
                SlotAccessor acc = (SlotAccessor) menu.slots.get(40);
                acc.elvifen$setX(legs.x);
                acc.elvifen$setY(legs.y);
            }
            if (boots != null) {
                SlotAccessor acc = (SlotAccessor) menu.slots.get(41);
                acc.elvifen$setX(boots.x);
                acc.elvifen$setY(boots.y);
            }
            if (layoutConfig.offhand != null) {
                SlotAccessor acc = (SlotAccessor) menu.slots.get(42);
                acc.elvifen$setX(layoutConfig.offhand.x);
                acc.elvifen$setY(layoutConfig.offhand.y);
            }
        }

        // Without a bin position the slot list is passed to BinSlotLayout.park instead of place.
        if (layoutConfig.bin != null) {
            BinSlotLayout.place(menu.slots, layoutConfig.bin.x, layoutConfig.bin.y);
        } else {
            BinSlotLayout.park(menu.slots);
        }
    }

    private static OffsetConfig loadConfig() {
        try (InputStream stream = EnchantmentSlotOffsetLayout.class.getClassLoader().getResourceAsStream(CONFIG_PATH)) {
            if (stream == null) {
                return null;
            }
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, OffsetConfig.class);
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    private static SlotLayoutConfig loadLayoutConfig() {
        try (InputStream stream = EnchantmentSlotOffsetLayout.class.getClassLoader().getResourceAsStream(LAYOUT_PATH)) {
            if (stream == null) {
                return null;
            }
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, SlotLayoutConfig.class);
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    private static final class OffsetConfig {
        int offsetX;
        int offsetY;
        List<Integer> reserved;
        List<SlotOffset> slots;
    }

    private static final class SlotLayoutConfig {
        SlotPos input;
        SlotPos lapis;
        Armor armor;
        List<SlotPos> mainInventory;
        List<SlotPos> hotbar;
        SlotPos offhand;
        SlotPos bin;
    }

    private static final class Armor {
        SlotPos helmet;
        SlotPos chest;
        SlotPos legs;
        SlotPos boots;
    }

    private static final class SlotOffset {
        int x;
        int y;
    }

    private static final class SlotPos {
        int x;
        int y;
    }

    /**
     * Copies the config's per-slot shifts into parallel arrays; a null entry leaves its slot at 0,
     * and a null or empty list gives empty arrays.
     */
    private static void loadSlotOffsets(List<SlotOffset> slots) {
        if (slots == null || slots.isEmpty()) {
            slotOffsetX = new int[0];
            slotOffsetY = new int[0];
            return;
        }
        int size = slots.size();
        slotOffsetX = new int[size];
        slotOffsetY = new int[size];
        for (int i = 0; i < size; i++) {
            SlotOffset offset = slots.get(i);
            if (offset == null) {
                continue;
            }
            slotOffsetX[i] = offset.x;
            slotOffsetY[i] = offset.y;
        }
    }

    private static void ensureSlotSize(int count) {
        // Example: 10 configured offsets and a 43-slot menu resize both arrays to 43, so slots 10
        // to 42 move only by offsetX and offsetY.
        if (slotOffsetX.length >= count) {
            return;
        }
        slotOffsetX = resize(slotOffsetX, count);
        slotOffsetY = resize(slotOffsetY, count);
    }

    /**
     * Copies the first min(src.length, size) values into a new zero-filled array of the given
     * size.
     */
    private static int[] resize(int[] src, int size) {
        int[] next = new int[size];
        int len = Math.min(src.length, size);
        System.arraycopy(src, 0, next, 0, len);
        return next;
    }
}
