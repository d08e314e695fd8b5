/*
 * Drives the inventory's recipe book after InGame.join and checks that its 8 x 7 grid of buttons
 * scrolls one row of 8 collections per wheel step, stops once the last row is in view, and leaves
 * the wheel to the screen outside the grid. Mixin accessors reach the component, its page, the
 * page's collection list and its buttons, which assertShows compares one by one. Scrolling is
 * eased over time, so each check first calls settle, which sleeps and advances frames. leave runs
 * after the test.
 */
package elvifen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import elvifen.mixin.client.AbstractRecipeBookScreenAccessor;
import elvifen.mixin.client.RecipeBookComponentAccessor;
import elvifen.mixin.client.RecipeBookPageAccessor;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The inventory's recipe book, opened from its button: RecipeBookPageSizingMixin's 8 x 7 grid scrolls by rows. */
class RecipeBookTest {
    @AfterEach
    void leave() {
        InGame.leave();
    }

    @Test
    void gridScrollsByRowsAndStopsAtTheLastFullRow() throws Exception {
        LocalPlayer player = InGame.join("Recipes", false);
        // 95 more recipes than the five the player knows: 100 collections, 13 rows of 8.
        for (int i = 0; i < 95; i++) {
            player.getRecipeBook().add(new RecipeCollection(List.of(new RecipeDisplayEntry(new RecipeDisplayId(100 + i),
                    new ItemStack(Items.STONE), Optional.of(List.of(Ingredient.of(Items.OAK_LOG)))))));
        }
        // Key 69 must bring up an InventoryScreen; the cast on the next line fails the test if any
        // other screen opens.
        InGame.key(69);
        InventoryScreen screen = (InventoryScreen) InGame.MC.gui.screen();
        // The recipe-book toggle is taken to be the screen's first child, and a click 2 px inside
        // its corner opens the book.
        AbstractWidget toggle = (AbstractWidget) screen.children().getFirst();
        InGame.click(toggle.getX() + 2, toggle.getY() + 2);
        RecipeBookPageAccessor page = (RecipeBookPageAccessor) ((RecipeBookComponentAccessor)
                ((AbstractRecipeBookScreenAccessor) screen).elvifen$getRecipeBookComponent()).elvifen$getRecipeBookPage();
        List<RecipeCollection> collections = page.elvifen$getRecipeCollections();
        // The 5 known recipes plus the 95 added make 100 collections; at 8 per row that is 12 full
        // rows and a last row of 4.
        assertEquals(100, collections.size());
        settle();
        assertShows(page, 0);

        RecipeButton corner = page.elvifen$getButtons().getFirst();
        // Button 7 ends the first row and button 8 starts the second, so buttons run row by row
        // with a 21 px pitch.
        assertEquals(corner.getX() + 7 * 21, page.elvifen$getButtons().get(7).getX(), "8 columns 21 px apart");
        assertEquals(corner.getY() + 21, page.elvifen$getButtons().get(8).getY());
        // A point 5 px inside the first button keeps the pointer over the grid for every scroll.
        double x = corner.getX() + 5;
        double y = corner.getY() + 5;
        // Ten steps down is more than the grid can move, and each step must still be consumed. The
        // first shown collection stops at 48, so 48 to 99 fill buttons 0 to 51 and buttons 52 to
        // 55 are hidden.
        for (int step = 0; step < 10; step++) {
            assertTrue(screen.mouseScrolled(x, y, 0, -1));
        }
        settle();
        assertShows(page, 48);
        // One step up moves back exactly one row: 48 - 8 = 40.
        screen.mouseScrolled(x, y, 0, 1);
        settle();
        assertShows(page, 40);
        // 40 px left of the first button is outside the grid, so the scroll is not consumed and
        // mouseScrolled returns false.
        assertFalse(screen.mouseScrolled(corner.getX() - 40, y, 0, -1), "left of the grid the wheel is the screen's");
    }

    /** Two frames 120 ms apart: the eased scroll reaches its row. */
    private static void settle() throws InterruptedException {
        // Each sleep is followed by InGame.frame, so the easing has both time and frames to land
        // before the buttons are read.
        for (int frame = 0; frame < 2; frame++) {
            Thread.sleep(120);
            InGame.frame();
        }
    }

    /** Button i shows collection first + i, up to the end of the list; the rest are hidden. */
    private static void assertShows(RecipeBookPageAccessor page, int first) {
        // Any button at index 56 or beyond must be hidden. A button past the last collection must
        // also be hidden, and a shown one must hold the very collection at first + i, checked with
        // assertSame.
        List<RecipeCollection> collections = page.elvifen$getRecipeCollections();
        List<RecipeButton> buttons = page.elvifen$getButtons();
        for (int i = 0; i < buttons.size(); i++) {
            boolean shown = i < 56 && first + i < collections.size();
            assertEquals(shown, buttons.get(i).visible, "button " + i + " from " + first);
            if (shown) {
                assertSame(collections.get(first + i), buttons.get(i).getCollection(), "button " + i + " from " + first);
            }
        }
    }
}
