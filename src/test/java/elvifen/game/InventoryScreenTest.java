/*
 * Opens the survival inventory with E and checks the armour and offhand slots against
 * inventory_slots.json. It then clicks a helmet out, tries to drop it on the boots slot, and puts
 * it back. Last, it checks that E closes the screen again and that Escape then opens the mod's
 * pause screen.
 */
package elvifen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import elvifen.screen.CustomPauseScreen;

import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** E in game opens the inventory that InventoryScreenMarkerMixin lays out; its slots take plain clicks. */
class InventoryScreenTest {
    @AfterEach
    void leave() {
        InGame.leave();
    }

    @Test
    void armourAndOffhandFollowTheLayoutAndTakeClicks() {
        // The tests expect an iron helmet and iron boots already worn in this world.
        LocalPlayer player = InGame.join("Inventory", false);
        InGame.key(69);
        InventoryScreen screen = assertInstanceOf(InventoryScreen.class, InGame.MC.gui.screen());
        InventoryMenu menu = screen.getMenu();
        // In the inventory menu, indices 5 to 8 are the four armour slots, top to bottom, and 45
        // is the offhand.
        Slots.assertFollows(menu.slots.subList(5, 9), Slots.positions("inventory_slots.json", "armor"));
        Slots.assertFollows(menu.slots.subList(45, 46), Slots.positions("inventory_slots.json", "offhand"));

        // The helmet is taken up, refused by the boots' slot, and put back.
        InGame.click(screen, menu.slots.get(5));
        assertTrue(menu.getCarried().is(Items.IRON_HELMET));
        // The boots slot accepts only boots, so the click leaves the helmet on the cursor and the
        // boots in place.
        InGame.click(screen, menu.slots.get(8));
        assertTrue(menu.slots.get(8).getItem().is(Items.IRON_BOOTS), "boots stay");
        InGame.click(screen, menu.slots.get(5));
        assertTrue(menu.getCarried().isEmpty());
        // Inventory index 39 is the head slot, so the helmet is back where it started.
        assertEquals(Items.IRON_HELMET, player.getInventory().getItem(39).getItem());

        // E again closes it; Escape in game pauses.
        InGame.key(69);
        // Closing the screen returns to the game, which is why the next Escape pauses it instead
        // of just closing a screen.
        assertNull(InGame.MC.gui.screen());
        InGame.key(256);
        assertInstanceOf(CustomPauseScreen.class, InGame.MC.gui.screen(), "the game's pause menu, which the mod replaces");
    }
}
