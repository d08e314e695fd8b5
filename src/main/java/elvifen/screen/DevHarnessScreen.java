/*
 * Shows every harness entry as a four-column grid of buttons with a Back button beneath it. Each
 * Entry pairs a label with a Supplier, so its container, menu and screen are built only when its
 * button is clicked, and each click builds a fresh set. Every builder reads this.minecraft.player,
 * so a player must exist at click time. Chest-like builders record a copper or shulker variant
 * just before constructing their screen. Back and onClose both return to the parent screen.
 */
package elvifen.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import elvifen.util.CopperChestVariant;
import elvifen.util.ShulkerBoxVariant;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;

/**
 * Development-only harness, reachable from the ElviFen pause menu by pressing F7 in
 * development environments. Every entry opens a vanilla container screen and menu over an
 * in-memory container filled with sample items, so menu handling can be tested without
 * touching real inventories. Copper-chest entries go through {@link CopperChestVariant}.
 */
public class DevHarnessScreen extends Screen {

    /** Whether the dev harness may be used at all; true only in a development environment. */
    public static final boolean ENABLED =
        net.fabricmc.loader.api.FabricLoader.getInstance().isDevelopmentEnvironment();

    /**
     * One window id, shared by every harness menu.
     */
    private static final int FAKE_CONTAINER_ID = 90;
    private static final int COLUMNS = 4;
    private static final int BUTTON_W = 116;
    private static final int BUTTON_H = 18;
    private static final int GAP = 3;

    /**
     * Sample items that filled cycles through; STONE is the only one given a full stack of 64.
     */
    private static final net.minecraft.world.item.Item[] FILLER = {
        net.minecraft.world.item.Items.DIAMOND, net.minecraft.world.item.Items.STONE,
        net.minecraft.world.item.Items.APPLE, net.minecraft.world.item.Items.IRON_PICKAXE
    };

    private final Screen parent;

    public DevHarnessScreen(Screen parent) {
        super(Component.literal("ElviFen Dev Harness"));
        this.parent = parent;
    }

    /** A labelled harness entry that builds and opens one target screen on demand. */
    private record Entry(String label, Supplier<Screen> open) {}

    @Override
    protected void init() {
        var entries = buildEntries();
        // Ceiling division: 10 entries in 4 columns give (10+3)/4=3 rows, with the last row half
        // full.
        int rows = (entries.size() + COLUMNS - 1) / COLUMNS;
        int gridWidth = COLUMNS * BUTTON_W + (COLUMNS - 1) * GAP;
        int gridHeight = rows * BUTTON_H + (rows - 1) * GAP;
        int originX = (this.width - gridWidth) / 2;
        // Centers the grid together with the Back button and its 9-pixel spacing, never above y=4.
        // For example, 3 rows give gridHeight 3*18+2*3=60, so at height 240 originY is
        // (240-60-18-9)/2=76.
        int originY = Math.max(4, (this.height - gridHeight - BUTTON_H - 9) / 2);

        for (int i = 0; i < entries.size(); i++) {
            var entry = entries.get(i);
            // Entries fill left to right, in column i%4 and row i/4, so i=5 lands in column 1 of
            // row 1.
            int x = originX + (i % COLUMNS) * (BUTTON_W + GAP);
            int y = originY + (i / COLUMNS) * (BUTTON_H + GAP);
            this.addRenderableWidget(Button.builder(Component.literal(entry.label()),
                    btn -> this.minecraft.setScreenAndShow(entry.open().get()))
                .bounds(x, y, BUTTON_W, BUTTON_H).build());
        }
        // Back sits 9 pixels below the last grid row, centered on the screen.
        this.addRenderableWidget(Button.builder(Component.literal("Back"), btn -> this.onClose())
            .bounds(this.width / 2 - BUTTON_W / 2, originY + gridHeight + 9, BUTTON_W, BUTTON_H).build());
    }

    private List<Entry> buildEntries() {
        var entries = new ArrayList<Entry>();
        // The order of additions here fixes each entry's position in the grid.
        entries.add(chest("Chest (9x3)", "container.chest", 3));
        entries.add(chest("Double chest (9x6)", "container.chestDouble", 6));
        entries.add(chest("Barrel", "container.barrel", 3));
        entries.add(chest("Ender chest", "container.enderchest", 3));
        // One single-chest entry per oxidation stage string, all using the same 9x3 layout.
        for (String stage : new String[]{ "unaffected", "exposed", "weathered", "oxidized" })
            entries.add(copperChest("Copper: " + stage, stage, 3));
        entries.add(copperChest("Copper double", "unaffected", 6));
        // Plugin entries for row counts 1 through 6, matching the six cases menuType can return.
        for (int rows = 1; rows <= 6; rows++) entries.add(genericMenu(rows));
        // Hopper and dispenser wrap a filled container of exactly their slot count (5 and 9);
        // furnace, crafting and enchanting menus are built without an external container.
        entries.add(new Entry("Hopper 5x1", () -> {
            var inv = this.minecraft.player.getInventory();
            return new net.minecraft.client.gui.screens.inventory.HopperScreen(
                new net.minecraft.world.inventory.HopperMenu(FAKE_CONTAINER_ID, inv, filled(5)), inv,
                Component.translatableWithFallback("container.hopper", "Item Hopper"));
        }));
        entries.add(new Entry("Dispenser 3x3", () -> {
            var inv = this.minecraft.player.getInventory();
            return new net.minecraft.client.gui.screens.inventory.DispenserScreen(
                new net.minecraft.world.inventory.DispenserMenu(FAKE_CONTAINER_ID, inv, filled(9)), inv,
                Component.translatableWithFallback("container.dispenser", "Dispenser"));
        }));
        entries.add(new Entry("Furnace", () -> {
            var inv = this.minecraft.player.getInventory();
            return new net.minecraft.client.gui.screens.inventory.FurnaceScreen(
                new net.minecraft.world.inventory.FurnaceMenu(FAKE_CONTAINER_ID, inv), inv,
                Component.translatableWithFallback("container.furnace", "Furnace"));
        }));
        entries.add(new Entry("Crafting table", () -> {
            var inv = this.minecraft.player.getInventory();
            return new net.minecraft.client.gui.screens.inventory.CraftingScreen(
                new net.minecraft.world.inventory.CraftingMenu(FAKE_CONTAINER_ID, inv), inv,
                Component.translatableWithFallback("container.crafting", "Crafting"));
        }));
        entries.add(new Entry("Enchanting table", () -> {
            var inv = this.minecraft.player.getInventory();
            return new net.minecraft.client.gui.screens.inventory.EnchantmentScreen(
                new net.minecraft.world.inventory.EnchantmentMenu(FAKE_CONTAINER_ID, inv), inv,
                Component.translatableWithFallback("container.enchant", "Enchant"));
        }));
        // A null color stands for the undyed box; one entry per DyeColor value follows it.
        entries.add(shulker("Shulker: base", null));
        for (var color : net.minecraft.world.item.DyeColor.values())
            entries.add(shulker("Shulker: " + color.getName(), color));
        return entries;
    }

    private Entry chest(String label, String titleKey, int rows) {
        return new Entry(label, () -> {
            // Chest-type builders record a copper stage right before building: null for plain and
            // plugin chests, the stage string for copper. The value is therefore set on each
            // click, not when the entry list is made.
            CopperChestVariant.record(null);
            var inv = this.minecraft.player.getInventory();
            var menu = new net.minecraft.world.inventory.ChestMenu(menuType(rows), FAKE_CONTAINER_ID,
                inv, filled(9 * rows), rows);
            return new net.minecraft.client.gui.screens.inventory.ContainerScreen(menu, inv, Component.translatable(titleKey));
        });
    }

    private Entry copperChest(String label, String stage, int rows) {
        return new Entry(label, () -> {
            CopperChestVariant.record(stage);
            var inv = this.minecraft.player.getInventory();
            var menu = new net.minecraft.world.inventory.ChestMenu(menuType(rows), FAKE_CONTAINER_ID,
                inv, filled(9 * rows), rows);
            // The title follows the row count: 6 rows use the double-chest key, and any other
            // count uses the single-chest key.
            return new net.minecraft.client.gui.screens.inventory.ContainerScreen(menu, inv,
                Component.translatable(rows == 6 ? "container.chestDouble" : "container.chest"));
        });
    }

    /** A 9x{@code rows} chest menu with a literal, non-vanilla title, standing in for
     *  plugin-built containers. */
    private Entry genericMenu(int rows) {
        return new Entry("Plugin 9x" + rows, () -> {
            CopperChestVariant.record(null);
            var inv = this.minecraft.player.getInventory();
            var menu = new net.minecraft.world.inventory.ChestMenu(menuType(rows), FAKE_CONTAINER_ID,
                inv, filled(9 * rows), rows);
            return new net.minecraft.client.gui.screens.inventory.ContainerScreen(menu, inv,
                Component.literal("Plugin Menu 9x" + rows));
        });
    }

    private Entry shulker(String label, net.minecraft.world.item.DyeColor color) {
        return new Entry(label, () -> {
            // The color is recorded right before the screen is built; null marks the undyed box.
            ShulkerBoxVariant.record(color);
            var inv = this.minecraft.player.getInventory();
            // 27 slots, matching the 9x3 shulker box grid.
            var menu = new net.minecraft.world.inventory.ShulkerBoxMenu(FAKE_CONTAINER_ID, inv,
                filled(27));
            return new net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen(menu, inv,
                Component.translatableWithFallback("container.shulkerBox", "Shulker Box"));
        });
    }

    /**
     * Maps a row count to the matching generic chest menu type. Both 3 and any unlisted value give
     * 9x3, so rows must stay within 1..6 for the menu type to agree with the row count passed to
     * ChestMenu.
     */
    private static MenuType<net.minecraft.world.inventory.ChestMenu> menuType(int rows) {
        return switch (rows) {
            case 1 -> MenuType.GENERIC_9x1;
            case 2 -> MenuType.GENERIC_9x2;
            case 4 -> MenuType.GENERIC_9x4;
            case 5 -> MenuType.GENERIC_9x5;
            case 6 -> MenuType.GENERIC_9x6;
            default -> MenuType.GENERIC_9x3;
        };
    }

    /**
     * Fills slots 0, 3, 6 and so on in FILLER order. filled(9) puts a diamond in slot 0, 64 stone
     * in slot 3 and an apple in slot 6, leaving the rest empty; filled(5) fills only slots 0 and
     * 3.
     */
    private static net.minecraft.world.SimpleContainer filled(int size) {
        var container = new net.minecraft.world.SimpleContainer(size);
        // Every third slot gets a sample item, cycling through FILLER.
        for (int i = 0; i < size; i += 3) {
            var item = FILLER[(i / 3) % FILLER.length];
            container.setItem(i, new net.minecraft.world.item.ItemStack(item,
                item == net.minecraft.world.item.Items.STONE ? 64 : 1));
        }
        return container;
    }

    @Override
    public void onClose() {
        // Returns to whichever screen opened the harness instead of closing to the game.
        this.minecraft.setScreenAndShow(this.parent);
    }
}
