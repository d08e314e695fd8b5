package elvifen.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import elvifen.game.Slots;
import elvifen.mixin.client.SlotAccessor;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChestRowGeometryTest {
    private static final Path DIR = FabricLoader.getInstance().getConfigDir().resolve("elvifen");
    private static final Path SINGLE = DIR.resolve(ContainerSlotOffsetLayout.SINGLE_NAME);
    private static final Path DOUBLE = DIR.resolve(ContainerSlotOffsetLayout.DOUBLE_NAME);
    /** How far the player slots move against the 3-row layout, for the derived heights. */
    private static final Map<Integer, Integer> DERIVED_SHIFT = Map.of(1, -36, 2, -18, 4, 18, 5, 36);

    /** A slot whose position can be rewritten, as SlotAccessor does once the mixin is applied. */
    private static final class MovableSlot extends Slot implements Slots.Moves {
        MovableSlot() {
            super(new SimpleContainer(1), 0, 1, 1);
        }
    }

    /** rows x 9 container slots, then the 36 player slots. */
    private static final class GridMenu extends AbstractContainerMenu {
        GridMenu(int rows) {
            super(null, 0);
            for (int i = 0; i < rows * 9 + 36; i++) {
                addSlot(new MovableSlot());
            }
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            return ItemStack.EMPTY;
        }

        @Override
        public boolean stillValid(Player player) {
            return true;
        }
    }

    /** Entry i of a layout file sits at (x0 + i, y0 + i). */
    private static String layoutJson(boolean absolute, int count, int x0, int y0) {
        StringBuilder sb = new StringBuilder("{\"absolute\": " + absolute + ", \"offsetX\": 0, \"offsetY\": 0, \"slots\": [");
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"x\": ").append(x0 + i).append(", \"y\": ").append(y0 + i).append('}');
        }
        return sb.append("]}").toString();
    }

    @BeforeEach
    void writeLayouts() throws Exception {
        CopperChestVariant.record(null);
        Files.createDirectories(DIR);
        // The single chest's file is relative, the double chest's absolute.
        Files.writeString(SINGLE, layoutJson(false, 63, 100, 200));
        Files.writeString(DOUBLE, layoutJson(true, 90, 300, 400));
        ContainerSlotOffsetLayout.reload();
    }

    @AfterEach
    void removeLayouts() throws Exception {
        Files.deleteIfExists(SINGLE);
        Files.deleteIfExists(DOUBLE);
        ContainerSlotOffsetLayout.reload();
    }

    @Test
    void chestArtIsAuthoredAtThreeAndSixRowsAndComposedOtherwise() {
        Component title = Component.translatable("container.chest");
        int[] heights = {0, 400, 436, 472, 508, 544, 584};
        for (int rows = 1; rows <= 6; rows++) {
            ChestMenu menu = new ChestMenu(null, 0, new Inventory(null), new SimpleContainer(rows * 9), rows);
            ChestArt.Look look = ChestArt.resolve(menu, title);
            String art = rows == 3 ? "minecraft:textures/gui/container/chestbg.png"
                    : rows == 6 ? "minecraft:textures/gui/container/doublechestbg.png"
                    : "elvifen:textures/gui/container/generic_27.png";
            assertEquals(rows == 3 || rows == 6, look.authored(), "authored at " + rows + " rows");
            assertEquals(art, look.background().toString(), "art at " + rows + " rows");
            assertEquals(heights[rows], look.bgHeight(), "height at " + rows + " rows");
        }
    }

    @Test
    void slotOffsetsUseTheAuthoredLayoutsAtThreeAndSixRowsAndDeriveTheRest() {
        int gx = PanelGeometry.gridOriginX(9);
        for (int rows = 1; rows <= 6; rows++) {
            GridMenu menu = new GridMenu(rows);
            ContainerSlotOffsetLayout.applyToSlots(menu, 0, 0, rows);
            int own = rows * 9;
            for (int i = 0; i < menu.slots.size(); i++) {
                SlotAccessor slot = (SlotAccessor) menu.slots.get(i);
                int x;
                int y;
                if (rows == 3) {
                    x = 1 + 100 + i;
                    y = 1 + 200 + i;
                } else if (rows == 6) {
                    x = 300 + i;
                    y = 400 + i;
                } else if (i < own) {
                    x = gx + 19 * (i % 9);
                    y = 36 + 18 * (i / 9);
                } else {
                    int entry = 27 + i - own;
                    x = 100 + entry;
                    y = 200 + entry + DERIVED_SHIFT.get(rows);
                }
                assertEquals(x, slot.elvifen$getX(), "x of slot " + i + " at " + rows + " rows");
                assertEquals(y, slot.elvifen$getY(), "y of slot " + i + " at " + rows + " rows");
            }
        }
    }
}
