/*
 * Opens up the recipe book page's private fields and methods: the button pool, collections,
 * navigation buttons, overlay, filter flag and page counters. It also adds invokers that list the
 * page's widgets and rebuild the visible buttons. The paging setters only store numbers, so
 * callers keep currentPage below totalPages themselves before refreshing.
 */
package elvifen.mixin.client;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.recipebook.OverlayRecipeComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(RecipeBookPage.class)
public interface RecipeBookPageAccessor {
    /**
     * Passes each of the page's widgets to the consumer in the order the page's own method uses.
     */
    @Invoker("listButtons")
    void elvifen$listButtons(Consumer<AbstractWidget> widgetConsumer);

    @Accessor("forwardButton")
    ImageButton elvifen$getForwardButton();

    @Accessor("backButton")
    ImageButton elvifen$getBackButton();

    /**
     * Returns the live list, so adding to it, as the sizing mixin does at construction, grows the
     * page's own pool.
     */
    @Accessor("buttons")
    List<RecipeButton> elvifen$getButtons();

    @Accessor("recipeCollections")
    List<RecipeCollection> elvifen$getRecipeCollections();

    @Accessor("overlay")
    OverlayRecipeComponent elvifen$getOverlay();

    @Accessor("minecraft")
    Minecraft elvifen$getMinecraft();

    @Accessor("isFiltering")
    boolean elvifen$getIsFiltering();

    @Accessor("totalPages")
    int elvifen$getTotalPages();

    /**
     * Writing the page count does not refresh the buttons. Call elvifen$callUpdateButtonsForPage
     * afterwards, as the sizing mixin does.
     */
    @Accessor("totalPages")
    void elvifen$setTotalPages(int totalPages);

    @Accessor("currentPage")
    int elvifen$getCurrentPage();

    /**
     * Nothing clamps here; the sizing mixin caps the value at totalPages - 1 before calling the
     * refresh invoker.
     */
    @Accessor("currentPage")
    void elvifen$setCurrentPage(int currentPage);

    @Invoker("updateButtonsForPage")
    void elvifen$callUpdateButtonsForPage();
}
