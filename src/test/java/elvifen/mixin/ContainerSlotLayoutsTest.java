package elvifen.mixin;

import static elvifen.mixin.Slots.START;
import static elvifen.mixin.Slots.assertAt;
import static elvifen.mixin.Slots.assertFollows;
import static elvifen.mixin.Slots.positions;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import elvifen.util.CraftingSlotLayout;
import elvifen.util.EnchantmentEntryLayout;
import elvifen.util.EnchantmentSlotOffsetLayout;
import elvifen.util.FurnaceSlotLayout;
import elvifen.util.InventorySlotLayout;

import net.minecraft.world.inventory.Slot;

import org.junit.jupiter.api.Test;

/** The menus that InventoryScreenMarkerMixin lays out, each from its layout file. */
class ContainerSlotLayoutsTest {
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
}
