package elvifen.game;

import static elvifen.game.Slots.START;
import static elvifen.game.Slots.assertAt;
import static elvifen.game.Slots.assertFollows;
import static elvifen.game.Slots.positions;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import elvifen.config.ElviFenConfigManager;
import elvifen.mixin.client.CreativeItemPickerMenuMixin;
import elvifen.util.CreativePickerScroll;
import elvifen.util.CreativeSlotLayout;
import elvifen.util.CreativeSurvivalSlotLayout;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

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

    @Test
    void pickerScrollIsLeftToVanillaWithTheCustomScreenOff() throws Exception {
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("elvifen.json"));
        ElviFenConfigManager.load();
        // CreativeItemPickerMenuMixin on a picker holding 100 items.
        CreativeItemPickerMenuMixin picker = new CreativeItemPickerMenuMixin();
        Field items = CreativeItemPickerMenuMixin.class.getDeclaredField("items");
        items.setAccessible(true);
        items.set(picker, NonNullList.withSize(100, ItemStack.EMPTY));
        Method scrollFor = CreativeItemPickerMenuMixin.class.getDeclaredMethod("elvifen$getScrollForRowIndex", int.class, CallbackInfoReturnable.class);
        Method scrollTo = CreativeItemPickerMenuMixin.class.getDeclaredMethod("elvifen$scrollTo", float.class, CallbackInfo.class);
        scrollFor.setAccessible(true);
        scrollTo.setAccessible(true);

        CallbackInfoReturnable<Float> custom = new CallbackInfoReturnable<>("getScrollForRowIndex", true);
        scrollFor.invoke(picker, 1, custom);
        assertEquals(0.5f, custom.getReturnValue(), "100 items are 6 rows of 19, 2 past the 4 shown");

        ElviFenConfigManager.setCreativeScreen(false);
        try {
            CallbackInfoReturnable<Float> vanilla = new CallbackInfoReturnable<>("getScrollForRowIndex", true);
            scrollFor.invoke(picker, 1, vanilla);
            assertFalse(vanilla.isCancelled(), "the vanilla picker answers");
            // In the game scrollTo would refill the menu's slots from the 19-column grid; this
            // picker is no menu, so any step past the check throws.
            scrollTo.invoke(picker, 0.5f, new CallbackInfo("scrollTo", false));
        } finally {
            ElviFenConfigManager.setCreativeScreen(true);
        }
    }
}
