/*
 * Opens the creative inventory in a creative world and checks the mod's 19-column item grid
 * against creative_slots.json. It checks that the trash slot sits where the last entry of the
 * survival layout places it. It then carries a stack from the grid into the trash and back out
 * again.
 */
package elvifen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import elvifen.util.CreativeSlotUtil;
import elvifen.util.JuxtTrashSlot;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** E in a creative world: the 19-column grid and the trash slot of CreativeModeInventoryScreenMixin and CreativeItemPickerMenuMixin. */
class CreativeScreenTest {
    @AfterEach
    void leave() {
        InGame.leave();
    }

    @Test
    void gridFollowsItsLayoutAndTheTrashKeepsWhatIsThrownIn() {
        // The second argument writes game mode 1 into level.json, so the world opens in creative.
        InGame.join("Creative", true);
        // Key 69 is E, which opens the creative inventory screen.
        InGame.key(69);
        CreativeModeInventoryScreen screen = assertInstanceOf(CreativeModeInventoryScreen.class, InGame.MC.gui.screen());
        AbstractContainerMenu menu = screen.getMenu();
        // Only the mod's grid slots are kept, and the vanilla slots of the menu are dropped.
        List<Slot> grid = menu.slots.stream().filter(CreativeSlotUtil::isCustomCreativeSlot).toList();
        // 76 grid cells are 4 rows of 19, and 76 + 19 = 95.
        assertEquals(95, grid.size(), "76 grid cells and a 19-cell pseudo-hotbar");
        // Only the first 76 slots are matched to the layout file; the pseudo-hotbar row that
        // follows them is not checked here.
        Slots.assertFollows(grid.subList(0, 76), Slots.positions("creative_slots.json", "slots"));
        // Slot 19 is the first cell of the second row, so it sharing slot 0's x shows that each
        // row has 19 columns.
        assertEquals(grid.get(0).x, grid.get(19).x, "19 columns a row");

        Slot trash = menu.slots.stream().filter(slot -> slot instanceof JuxtTrashSlot).findFirst().orElseThrow();
        List<int[]> survival = Slots.positions("creative_survival_slots.json", "slots");
        // getLast() gives the final [x, y] pair of the survival layout, and the trash must sit
        // there in the creative screen too.
        Slots.assertAt(trash, survival.getLast()[0], survival.getLast()[1], "the trash at the survival layout's last entry");

        // A stack taken from the grid goes into the trash, and comes back from it.
        ItemStack first = grid.get(0).getItem();
        assertTrue(!first.isEmpty(), "the search tab lists every item");
        // A plain click on a grid cell picks up that item.
        InGame.click(screen, grid.get(0));
        assertTrue(menu.getCarried().is(first.getItem()));
        InGame.click(screen, trash);
        assertTrue(menu.getCarried().isEmpty(), "thrown away");
        assertTrue(trash.getItem().is(first.getItem()));
        // A second click on the trash with an empty cursor takes the stack back.
        InGame.click(screen, trash);
        assertTrue(menu.getCarried().is(first.getItem()), "taken back");
    }
}
