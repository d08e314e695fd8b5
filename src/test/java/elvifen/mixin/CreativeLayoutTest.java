package elvifen.mixin;

import static elvifen.mixin.Slots.START;
import static elvifen.mixin.Slots.assertAt;
import static elvifen.mixin.Slots.assertFollows;
import static elvifen.mixin.Slots.positions;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import elvifen.util.CreativePickerScroll;
import elvifen.util.CreativeSlotLayout;
import elvifen.util.CreativeSurvivalSlotLayout;

import net.minecraft.world.inventory.Slot;

import org.junit.jupiter.api.Test;

/** The creative screen's slots, as CreativeModeInventoryScreenMixin and InventoryScreenMarkerMixin place them. */
class CreativeLayoutTest {
    private static final List<int[]> CREATIVE = positions("creative_slots.json", "slots");
    private static final List<int[]> SURVIVAL = positions("creative_survival_slots.json", "slots");

    @Test
    void creativeMenuTakesEntryIPerSlotIAndLeavesSurplusSlots() {
        Slots.Menu menu = new Slots.Menu(Slots.plain(CREATIVE.size() + 2));
        CreativeSlotLayout.applyFromResource(menu, false);
        assertFollows(new Slots.Menu(menu.slots.subList(0, CREATIVE.size())), CREATIVE);
        assertAt(menu.slots.get(CREATIVE.size() + 1), START, START, "slot past the last entry");
    }

    @Test
    void pickerEntriesCountOnlyThePickerSlots() {
        List<Slot> slots = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            slots.add(new Slots.Plain());
            slots.add(new Slots.Picker());
        }
        CreativeSlotLayout.applyPickerSlots(new Slots.Menu(slots));
        for (int i = 0; i < 10; i++) {
            assertAt(slots.get(2 * i), START, START, "plain slot " + i);
            assertAt(slots.get(2 * i + 1), CREATIVE.get(i)[0], CREATIVE.get(i)[1], "picker slot " + i);
        }
    }

    @Test
    void survivalTabLeavesTheLastEntryToTheDestroySlot() {
        // The survival tab wraps the inventory's slots, one fewer than the file's entries.
        List<Slot> wrappers = Slots.plain(SURVIVAL.size() - 1);
        CreativeSurvivalSlotLayout.applyToSlots(wrappers);
        assertFollows(new Slots.Menu(wrappers), SURVIVAL.subList(0, wrappers.size()));
        assertArrayEquals(SURVIVAL.get(SURVIVAL.size() - 1), CreativeSurvivalSlotLayout.getDestroySlotPos());
    }

    @Test
    void pickerClipIsHeldAsEdgesUntilCleared() {
        CreativePickerScroll.setClip(10, 20, 110, 220);
        assertTrue(CreativePickerScroll.isClipActive());
        assertEquals(List.of(10, 20, 110, 220), List.of(CreativePickerScroll.left(), CreativePickerScroll.top(),
                CreativePickerScroll.right(), CreativePickerScroll.bottom()));
        CreativePickerScroll.clearClip();
        assertFalse(CreativePickerScroll.isClipActive(), "slots draw unclipped once the picker is gone");
    }
}
