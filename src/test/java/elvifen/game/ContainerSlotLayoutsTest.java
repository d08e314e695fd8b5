package elvifen.game;

import static elvifen.game.Slots.START;
import static elvifen.game.Slots.assertAt;
import static elvifen.game.Slots.assertFollows;
import static elvifen.game.Slots.positions;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import elvifen.config.ElviFenConfigManager;
import elvifen.mixin.client.AbstractContainerScreenAccessor;
import elvifen.mixin.client.EnchantmentScreenMixin;
import elvifen.util.CraftingSlotLayout;
import elvifen.util.EnchantmentEntryLayout;
import elvifen.util.EnchantmentSlotOffsetLayout;
import elvifen.util.FurnaceSlotLayout;
import elvifen.util.InventorySlotLayout;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The menus that InventoryScreenMarkerMixin lays out, each from its layout file. */
class ContainerSlotLayoutsTest {
    /** EnchantmentScreenMixin as applied to an enchanting screen whose panel sits at (107, 17). */
    private static final class EnchantingPanel extends EnchantmentScreenMixin implements AbstractContainerScreenAccessor {
        @Override public int elvifen$getLeftPos() { return 107; }
        @Override public int elvifen$getTopPos() { return 17; }
        @Override public AbstractContainerMenu elvifen$getMenu() { return null; }
        @Override public Slot elvifen$getHoveredSlot() { return null; }
        @Override public void elvifen$setImageWidth(int width) { }
        @Override public void elvifen$setImageHeight(int height) { }
        @Override public int elvifen$getImageWidth() { return 212; }
        @Override public int elvifen$getImageHeight() { return 236; }
        @Override public void elvifen$setLeftPos(int left) { }
        @Override public void elvifen$setTopPos(int top) { }
    }

    @Test
    void inventoryFollowsItsFileAndGoesBackToTheVanillaGrid() {
        Slots.Menu menu = new Slots.Menu(Slots.plain(46));
        assertTrue(InventorySlotLayout.applyFromResource(menu));
        assertFollows(menu, positions("inventory_slots.json",
                "crafting_result", "crafting", "armor", "main_inventory", "hotbar", "offhand"));

        // With the custom containers off the mixin puts the vanilla 18 px grid back.
        InventorySlotLayout.restoreVanilla(menu);
        assertAt(menu.slots.get(0), 154, 28, "result");
        assertAt(menu.slots.get(4), 116, 36, "last crafting cell");
        assertAt(menu.slots.get(8), 8, 62, "boots");
        assertAt(menu.slots.get(35), 152, 120, "last main slot");
        assertAt(menu.slots.get(44), 152, 142, "last hotbar slot");
        assertAt(menu.slots.get(45), 77, 62, "offhand");
    }

    @Test
    void craftingAndFurnaceFollowTheirFilesAndPlaceTheBin() {
        Slots.Menu crafting = Slots.withBin(51);
        assertTrue(CraftingSlotLayout.applyFromResource(crafting));
        assertFollows(crafting, positions("crafting_slots.json",
                "crafting_result", "crafting", "main_inventory", "hotbar", "armor", "offhand", "bin"));

        Slots.Menu furnace = Slots.withBin(44);
        assertTrue(FurnaceSlotLayout.applyFromResource(furnace));
        assertFollows(furnace, positions("furnace_slots.json",
                "crafting", "crafting_result", "main_inventory", "hotbar", "armor", "offhand", "bin"));
    }

    @Test
    void menusTooShortForTheirLayoutAreLeftAlone() {
        Slots.Menu inventory = new Slots.Menu(Slots.plain(45));
        Slots.Menu crafting = new Slots.Menu(Slots.plain(50));
        Slots.Menu furnace = new Slots.Menu(Slots.plain(43));
        assertFalse(InventorySlotLayout.applyFromResource(inventory));
        InventorySlotLayout.restoreVanilla(inventory);
        assertFalse(CraftingSlotLayout.applyFromResource(crafting));
        assertFalse(FurnaceSlotLayout.applyFromResource(furnace));
        for (Slots.Menu menu : List.of(inventory, crafting, furnace)) {
            for (Slot slot : menu.slots) {
                assertAt(slot, START, START, "a slot of a " + menu.slots.size() + "-slot menu");
            }
        }
    }

    @Test
    void enchantmentSlotsFollowTheLayoutPlusTheOffsets() {
        List<int[]> layout = positions("enchantment_slots.json",
                "input", "lapis", "mainInventory", "hotbar", "armor", "offhand", "bin");
        int[][] shift = new int[layout.size()][];
        JsonObject offsets = Slots.json("enchantment_slot_offset.json");
        JsonArray perSlot = offsets.getAsJsonArray("slots");
        for (int i = 0; i < layout.size(); i++) {
            int[] own = i < perSlot.size() ? Slots.xy(perSlot.get(i)) : new int[2];
            shift[i] = new int[] {offsets.get("offsetX").getAsInt() + own[0], offsets.get("offsetY").getAsInt() + own[1]};
        }
        Slots.Menu full = Slots.withBin(43);
        EnchantmentSlotOffsetLayout.applyToSlots(full);
        for (int i = 0; i < layout.size(); i++) {
            assertAt(full.slots.get(i), layout.get(i)[0] + shift[i][0], layout.get(i)[1] + shift[i][1], "slot " + i);
        }

        // Armour and offhand need 43 slots; a shorter menu gets input, lapis, main and hotbar only.
        Slots.Menu shorter = new Slots.Menu(Slots.plain(40));
        EnchantmentSlotOffsetLayout.applyToSlots(shorter);
        for (int i = 0; i < 40; i++) {
            int[] base = i < 38 ? layout.get(i) : new int[] {START, START};
            assertAt(shorter.slots.get(i), base[0] + shift[i][0], base[1] + shift[i][1], "slot " + i + " of 40");
        }
    }

    @Test
    void enchantmentEntriesTakeTheirOffsetsAndSizeFromTheFile() {
        JsonObject file = Slots.json("enchantment_entry_offset.json");
        JsonArray entries = file.getAsJsonArray("entries");
        for (int i = 0; i < 3; i++) {
            assertEquals(Slots.xy(entries.get(i))[0], EnchantmentEntryLayout.getOffsetX(i), "x of entry " + i);
            assertEquals(Slots.xy(entries.get(i))[1], EnchantmentEntryLayout.getOffsetY(i), "y of entry " + i);
        }
        assertEquals(0, EnchantmentEntryLayout.getOffsetY(-1));
        assertEquals(0, EnchantmentEntryLayout.getOffsetY(3), "there are three entries");
        assertEquals(file.get("height").getAsInt(), EnchantmentEntryLayout.getHeightOverride());
    }

    @Test
    void enchantmentEntriesAreHoveredWhereThePanelDrawsThem() throws Exception {
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("elvifen.json"));
        ElviFenConfigManager.load();
        EnchantingPanel panel = new EnchantingPanel();
        // 5 px inside entry 1, in the panel's own coordinates.
        int x = 60 + EnchantmentEntryLayout.getOffsetX(1) + 5;
        int y = 14 + 19 + EnchantmentEntryLayout.getOffsetY(1) + 5;
        assertEquals(List.of(false, true, false), hovered(panel, 107 + x, 17 + y));
        assertEquals(List.of(false, false, false), hovered(panel, x, y), "panel coordinates taken as the mouse's");
    }

    /** One frame as the host runs it: the hover count is reset, then each entry is hit-tested. */
    private static List<Boolean> hovered(EnchantingPanel panel, double mouseX, double mouseY) throws ReflectiveOperationException {
        Method reset = EnchantmentScreenMixin.class.getDeclaredMethod("elvifen$resetHoverIndex",
                GuiGraphicsExtractor.class, int.class, int.class, float.class, CallbackInfo.class);
        Method hover = EnchantmentScreenMixin.class.getDeclaredMethod("elvifen$redirectHover",
                EnchantmentScreen.class, int.class, int.class, int.class, int.class, double.class, double.class);
        reset.setAccessible(true);
        hover.setAccessible(true);
        reset.invoke(panel, null, (int) mouseX, (int) mouseY, 0f, new CallbackInfo("extractRenderState", false));
        List<Boolean> hovered = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The vanilla entry rectangles, relative to the panel.
            hovered.add((Boolean) hover.invoke(panel, null, 60, 14 + 19 * i, 108, 19, mouseX, mouseY));
        }
        return hovered;
    }
}
