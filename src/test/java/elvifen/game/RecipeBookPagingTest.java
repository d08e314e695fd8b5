package elvifen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import elvifen.mixin.client.AbstractContainerScreenAccessor;
import elvifen.mixin.client.AbstractRecipeBookScreenAccessor;
import elvifen.mixin.client.RecipeBookComponentAccessor;
import elvifen.mixin.client.RecipeBookPageAccessor;
import elvifen.mixin.client.RecipeBookPageSizingMixin;
import elvifen.util.CustomInventoryRecipeBook;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.OverlayRecipeComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.gui.screens.recipebook.RecipeBookTabButton;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The custom recipe book scrolls a 8 x 7 grid by rows where vanilla pages by 20 (RecipeBookPageSizingMixin, InventoryScreenMarkerMixin). */
class RecipeBookPagingTest {
    /** The page with the 64-button pool that RecipeBookPageSizingMixin gives it. */
    private static final class Page extends RecipeBookPage implements RecipeBookPageAccessor {
        final List<RecipeButton> buttons = new ArrayList<>();
        List<RecipeCollection> collections = List.of();
        int totalPages = 5;
        int currentPage = 3;

        Page(RecipeBookComponent<?> parent) {
            super(parent, () -> 0, false);
            for (int i = 0; i < 64; i++) {
                buttons.add(new RecipeButton(() -> 0));
            }
        }

        @Override public void elvifen$listButtons(Consumer<AbstractWidget> consumer) { buttons.forEach(consumer); }
        @Override public ImageButton elvifen$getForwardButton() { return null; }
        @Override public ImageButton elvifen$getBackButton() { return null; }
        @Override public List<RecipeButton> elvifen$getButtons() { return buttons; }
        @Override public List<RecipeCollection> elvifen$getRecipeCollections() { return collections; }
        @Override public OverlayRecipeComponent elvifen$getOverlay() { return null; }
        @Override public Minecraft elvifen$getMinecraft() { return Minecraft.getInstance(); }
        @Override public boolean elvifen$getIsFiltering() { return false; }
        @Override public int elvifen$getTotalPages() { return totalPages; }
        @Override public void elvifen$setTotalPages(int pages) { totalPages = pages; }
        @Override public int elvifen$getCurrentPage() { return currentPage; }
        @Override public void elvifen$setCurrentPage(int page) { currentPage = page; }
        @Override public void elvifen$callUpdateButtonsForPage() { throw new UnsupportedOperationException(); }
    }

    /** RecipeBookPageSizingMixin as applied to a page that shows page 5 of an older list. */
    private static final class SizedPage extends RecipeBookPageSizingMixin implements RecipeBookPageAccessor {
        final List<RecipeCollection> collections;
        int totalPages = 5;
        int currentPage = 4;
        int rebuilds;

        SizedPage(List<RecipeCollection> collections) {
            this.collections = collections;
        }

        @Override public void elvifen$listButtons(Consumer<AbstractWidget> consumer) { }
        @Override public ImageButton elvifen$getForwardButton() { return null; }
        @Override public ImageButton elvifen$getBackButton() { return null; }
        @Override public List<RecipeButton> elvifen$getButtons() { return List.of(); }
        @Override public List<RecipeCollection> elvifen$getRecipeCollections() { return collections; }
        @Override public OverlayRecipeComponent elvifen$getOverlay() { return null; }
        @Override public Minecraft elvifen$getMinecraft() { return Minecraft.getInstance(); }
        @Override public boolean elvifen$getIsFiltering() { return false; }
        @Override public int elvifen$getTotalPages() { return totalPages; }
        @Override public void elvifen$setTotalPages(int pages) { totalPages = pages; }
        @Override public int elvifen$getCurrentPage() { return currentPage; }
        @Override public void elvifen$setCurrentPage(int page) { currentPage = page; }
        @Override public void elvifen$callUpdateButtonsForPage() { rebuilds++; }
    }

    private static final class Book extends RecipeBookComponent<InventoryMenu> implements RecipeBookComponentAccessor {
        final Page page = new Page(this);

        Book(InventoryMenu menu) {
            super(menu);
            toggleVisibility();
        }

        @Override public EditBox elvifen$getSearchBox() { return null; }
        @Override public CycleButton<Boolean> elvifen$getFilterButton() { return null; }
        @Override public List<RecipeBookTabButton> elvifen$getTabButtons() { return null; }
        @Override public RecipeBookTabButton elvifen$getSelectedTab() { return null; }
        @Override public RecipeBookPage elvifen$getRecipeBookPage() { return page; }
    }

    private static final class Screen extends InventoryScreen implements AbstractRecipeBookScreenAccessor, AbstractContainerScreenAccessor {
        final Book book;

        Screen(LocalPlayer player) {
            super(player);
            book = new Book(player.inventoryMenu);
            width = 480;
            height = 270;
            leftPos = 28;
            topPos = 17;
        }

        @Override public RecipeBookComponent elvifen$getRecipeBookComponent() { return book; }
        @Override public ScreenPosition elvifen$callGetRecipeBookButtonPosition() { return getRecipeBookButtonPosition(); }
        @Override public int elvifen$getLeftPos() { return leftPos; }
        @Override public int elvifen$getTopPos() { return topPos; }
        @Override public AbstractContainerMenu elvifen$getMenu() { return menu; }
        @Override public Slot elvifen$getHoveredSlot() { return hoveredSlot; }
        @Override public void elvifen$setImageWidth(int w) { imageWidth = w; }
        @Override public void elvifen$setImageHeight(int h) { imageHeight = h; }
        @Override public int elvifen$getImageWidth() { return imageWidth; }
        @Override public int elvifen$getImageHeight() { return imageHeight; }
        @Override public void elvifen$setLeftPos(int left) { leftPos = left; }
        @Override public void elvifen$setTopPos(int top) { topPos = top; }
    }

    private static List<RecipeCollection> collections(int count) {
        List<RecipeCollection> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new RecipeCollection(List.of()));
        }
        return list;
    }

    /** Button i shows collection first + i, up to the end of the list; the rest are hidden. */
    private static void assertShows(Page page, int first) {
        for (int i = 0; i < 64; i++) {
            RecipeButton button = page.buttons.get(i);
            boolean shown = i < 56 && first + i < page.collections.size();
            assertEquals(shown, button.visible, "button " + i + " from " + first);
            if (shown) {
                assertSame(page.collections.get(first + i), button.getCollection(), "button " + i + " from " + first);
            }
        }
    }

    /** Two frames 120 ms apart: the eased scroll reaches its row. */
    private static void settle(Screen screen) throws InterruptedException {
        for (int frame = 0; frame < 2; frame++) {
            Thread.sleep(120);
            CustomInventoryRecipeBook.extractRenderState(screen, new GuiGraphicsExtractor(480, 270), 0, 0, 0f);
        }
    }

    @Test
    void gridScrollsByRowsAndStopsAtTheLastFullRow() throws Exception {
        ClientLevel level = new ClientLevel(new ClientLevel.ClientLevelData(Difficulty.NORMAL, false), Level.OVERWORLD);
        Screen screen = new Screen(new LocalPlayer(level, new GameProfile(UUID.randomUUID(), "Tester"), null, null));
        Page page = screen.book.page;
        page.collections = collections(100);
        CustomInventoryRecipeBook.resetScroll();
        CustomInventoryRecipeBook.onCollectionsUpdated(page, page.collections, false, false);
        assertShows(page, 0);
        assertEquals(List.of(1, 0), List.of(page.totalPages, page.currentPage), "vanilla paging pinned to one page");

        settle(screen);
        int gridX = page.buttons.get(0).getX();
        int gridY = page.buttons.get(0).getY();
        assertEquals(gridX + 7 * 21, page.buttons.get(7).getX(), "8 columns 21 px apart");
        assertEquals(gridY + 21, page.buttons.get(8).getY());
        assertFalse(CustomInventoryRecipeBook.handleMouseScrolled(screen, -1, gridX - 30, gridY + 5), "left of the grid");

        // 100 collections are 13 rows; with 7 shown the grid stops at row 6.
        for (int step = 0; step < 10; step++) {
            assertTrue(CustomInventoryRecipeBook.handleMouseScrolled(screen, -1, gridX + 5, gridY + 5));
        }
        settle(screen);
        assertShows(page, 48);
        assertTrue(CustomInventoryRecipeBook.handleMouseScrolled(screen, 1, gridX + 5, gridY + 5));
        settle(screen);
        assertShows(page, 40);

        // A new filter starts at the top at once.
        CustomInventoryRecipeBook.onCollectionsUpdated(page, page.collections, true, false);
        assertShows(page, 0);

        // Seven rows or fewer: nothing to scroll, and the wheel is left to the screen.
        page.collections = collections(56);
        CustomInventoryRecipeBook.onCollectionsUpdated(page, page.collections, false, false);
        assertFalse(CustomInventoryRecipeBook.handleMouseScrolled(screen, -1, gridX + 5, gridY + 5));
        assertShows(page, 0);
    }

    @Test
    void vanillaBookCountsPagesOfTwenty() throws Exception {
        Minecraft.getInstance().gui.setScreen(null);
        SizedPage page = new SizedPage(collections(41));
        Method updated = RecipeBookPageSizingMixin.class.getDeclaredMethod("elvifen$recalculatePages",
                List.class, boolean.class, boolean.class, CallbackInfo.class);
        updated.setAccessible(true);
        updated.invoke(page, page.collections, false, false, new CallbackInfo("updateCollections", false));
        // 41 recipes fill 3 pages; the shown page is pulled back to the last, and the buttons rebuilt.
        assertEquals(List.of(3, 2, 1), List.of(page.totalPages, page.currentPage, page.rebuilds));
    }
}
