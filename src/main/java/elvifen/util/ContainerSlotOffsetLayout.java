package elvifen.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import elvifen.mixin.client.SlotAccessor;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/**
 * Positions the container menu's slots.
 *
 * <p>Two authored layouts, keyed by how many container rows the menu has:
 * <ul>
 *   <li>{@link ContainerSlotOffsetLayout#SINGLE_NAME} — 3-row container.</li>
 *   <li>{@link ContainerSlotOffsetLayout#DOUBLE_NAME} — 6-row double chest.</li>
 * </ul>
 *
 * <p>Other row counts (and composed copper chests) get derived positions: the
 * container grid is rebuilt from the row/column count, and the player slots
 * come from the single layout shifted by the row geometry.
 *
 * <p>Layouts are read from {@code config/elvifen/} when present, otherwise from
 * the bundled assets.
 */
public final class ContainerSlotOffsetLayout {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    public static final String SINGLE_NAME = "container_slot_offset.json";
    public static final String DOUBLE_NAME = "double_container_slot_offset.json";

    /**
     * Lazily loaded caches. null means not yet read; reload() resets both.
     */
    private static Layout single;
    private static Layout doubleChest;

    private ContainerSlotOffsetLayout() {}

    /** Adjust all container slots in the given menu (3-row / default). */
    public static void applyToSlots(AbstractContainerMenu menu) {
        applyToSlots(menu, 0, 0, 3);
    }

    /** Apply the 3-row layout on top of a base offset. */
    public static void applyToSlots(AbstractContainerMenu menu, int baseOffsetX, int baseOffsetY) {
        applyToSlots(menu, baseOffsetX, baseOffsetY, 3);
    }

    /**
     * Adjust all container slots. Authored chest/double layouts apply atop the
     * base offset; other heights derive from the grid geometry instead of the
     * single-chest offsets.
     */
    public static void applyToSlots(AbstractContainerMenu menu, int baseOffsetX, int baseOffsetY, int rows) {
        if (menu == null) return;
        // Heights without an authored file, and any recorded copper chest other than 3 rows,
        // ignore the offsets and use the derived grid.
        if (!ChestRowGeometry.isAuthored(rows) || CopperChestVariant.isComposed(rows)) {
            applyDerived(menu, rows);
            return;
        }
        boolean dbl = rows == 6;
        Layout layout = layoutFor(dbl);
        int n = menu.slots.size();
        // Pads the cached arrays with zeros up to the menu size in relative mode only, so in absolute
        // mode slots beyond the file's entries keep their position: a 40-entry file on a 63-slot
        // menu leaves slots 40..62 where they are.
        if (!layout.absolute) layout.ensureSlotSize(n);
        for (int i = 0; i < n; i++) {
            Slot slot = menu.slots.get(i);
            SlotAccessor sa = (SlotAccessor) slot;
            if (layout.absolute && i >= layout.slotOffsetX.length) continue;
            if (layout.absolute) {
                sa.elvifen$setX(layout.slotOffsetX[i]);
                sa.elvifen$setY(layout.slotOffsetY[i]);
            } else {
                // Relative mode adds to the slot's current position, so applying twice to the same
                // menu shifts twice.
                int dx = baseOffsetX + layout.offsetX + layout.slotOffsetX[i];
                int dy = baseOffsetY + layout.offsetY + layout.slotOffsetY[i];
                sa.elvifen$setX(sa.elvifen$getX() + dx);
                sa.elvifen$setY(sa.elvifen$getY() + dy);
            }
        }
    }

    /** Derived layout for a 9-column container. */
    private static void applyDerived(AbstractContainerMenu menu, int rows) {
        applyDerived(menu, 9, rows);
    }

    /**
     * Container slots (indices 0..cols×rows) on a grid from cols×rows; the
     * player slots after them take the single layout's player positions
     * (from index 27 on) moved down by shift(rows).
     */
    public static void applyDerived(AbstractContainerMenu menu, int cols, int rows) {
        Layout base = layoutFor(false);
        int containerSlots = cols * rows;
        int shift = ChestRowGeometry.shift(rows);
        int gx = PanelGeometry.gridOriginX(cols);
        int n = menu.slots.size();
        for (int i = 0; i < n; i++) {
            SlotAccessor sa = (SlotAccessor) menu.slots.get(i);
            if (i < containerSlots) {
                // Columns step 19px and rows 18px from y=36. With 9 columns, slot 10 is column 1,
                // row 1: x = gx+19, y = 54.
                sa.elvifen$setX(gx + 19 * (i % cols));
                sa.elvifen$setY(36 + 18 * (i / cols));
            } else {
                // Player slots follow the 27 container slots of the 3-row layout. With 6 rows,
                // slot 54 maps to single-layout entry 27.
                int src = 27 + (i - containerSlots);
                // If the single layout has too few entries, those slots keep their current
                // position.
                if (src < base.slotOffsetX.length) {
                    sa.elvifen$setX(base.slotOffsetX[src]);
                    sa.elvifen$setY(base.slotOffsetY[src] + shift);
                }
            }
        }
    }

    public static void reload() {
        single = null;
        doubleChest = null;
    }

    private static Layout layoutFor(boolean dbl) {
        if (dbl) {
            if (doubleChest == null) doubleChest = Layout.load(DOUBLE_NAME);
            return doubleChest;
        }
        if (single == null) single = Layout.load(SINGLE_NAME);
        return single;
    }

    private static final class Layout {
        boolean absolute;
        int offsetX;
        int offsetY;
        int[] slotOffsetX = new int[0];
        int[] slotOffsetY = new int[0];

        static Layout load(String fileName) {
            Layout l = new Layout();
            OffsetConfig config = loadConfig(fileName);
            if (config != null) {
                // With no readable config, all fields stay zero and relative, so only the base
                // offset moves slots.
                l.absolute = config.absolute;
                l.offsetX = config.offsetX;
                l.offsetY = config.offsetY;
                l.loadSlotOffsets(config.slots);
            }
            return l;
        }

        void loadSlotOffsets(List<SlotOffset> slots) {
            // A null or empty list leaves zero-length arrays. Null entries stay at (0,0).
            if (slots == null || slots.isEmpty()) return;
            int count = slots.size();
            slotOffsetX = new int[count];
            slotOffsetY = new int[count];
            for (int i = 0; i < count; i++) {
                SlotOffset slot = slots.get(i);
                if (slot == null) continue;
                slotOffsetX[i] = slot.x;
                slotOffsetY[i] = slot.y;
            }
        }

        void ensureSlotSize(int n) {
            if (slotOffsetX.length >= n) return;
            slotOffsetX = resize(slotOffsetX, n);
            slotOffsetY = resize(slotOffsetY, n);
        }

        static int[] resize(int[] src, int n) {
            int[] out = new int[n];
            System.arraycopy(src, 0, out, 0, Math.min(src.length, n));
            return out;
        }
    }

    /** Reads {@code config/elvifen/<fileName>} if present, else the bundled asset. */
    private static OffsetConfig loadConfig(String fileName) {
        Path override = FabricLoader.getInstance().getConfigDir().resolve("elvifen").resolve(fileName);
        // A config-dir file wins. If it cannot be read or parsed, the bundled asset is used.
        if (Files.exists(override)) {
            try {
                return GSON.fromJson(Files.readString(override, StandardCharsets.UTF_8), OffsetConfig.class);
            } catch (Exception ignored) {
                // fall through to the bundled asset
            }
        }
        String resource = "assets/elvifen/" + fileName;
        try (InputStream stream = ContainerSlotOffsetLayout.class.getClassLoader().getResourceAsStream(resource)) {
            if (stream == null) return null;
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, OffsetConfig.class);
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    private static final class OffsetConfig {
        boolean absolute;
        int offsetX;
        int offsetY;
        List<SlotOffset> slots;
    }

    private static final class SlotOffset {
        int x;
        int y;
    }
}
