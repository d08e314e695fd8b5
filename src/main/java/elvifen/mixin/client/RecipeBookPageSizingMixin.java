/*
 * Lets the recipe book page show 56 recipes per page while the custom inventory recipe book is
 * active and 20 otherwise. The constructor hook grows the button pool to 64 so both sizes have
 * buttons. In vanilla mode the extra buttons are hidden after each page refresh and the page count
 * is recomputed at 20 per page. In active mode, collection updates are handed to the custom recipe
 * book code instead.
 */
package elvifen.mixin.client;

import java.util.List;

import elvifen.util.CustomInventoryRecipeBook;

import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.gui.screens.recipebook.SlotSelectTime;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RecipeBookPage.class)
public class RecipeBookPageSizingMixin {

    /**
     * Kept at or below BUTTON_POOL, the number of buttons the constructor guarantees.
     */
    private static final int ITEMS_PER_PAGE = 56;
    private static final int VANILLA_ITEMS_PER_PAGE = 20;
    private static final int BUTTON_POOL = 64;

    @Inject(
        method = "<init>",
        at = @At("TAIL")
    )
    private void elvifen$expandButtons(RecipeBookComponent<?> parent, SlotSelectTime slotSelectTime, boolean ignoreTextInput, CallbackInfo ci) {
        RecipeBookPageAccessor accessor = (RecipeBookPageAccessor) this;
        List<RecipeButton> buttons = accessor.elvifen$getButtons();
        if (buttons == null) {
            return;
        }

        // Pads the list in place; if it starts with 20 buttons, this adds 44 new ones sharing the
        // same slot-select timer.
        while (buttons.size() < BUTTON_POOL) {
            buttons.add(new RecipeButton(slotSelectTime));
        }
    }

    @Inject(
        method = "updateButtonsForPage",
        at = @At("TAIL")
    )
    private void elvifen$hideSpareButtons(CallbackInfo ci) {
        // In active mode the extra buttons keep the visibility the refresh gave them.
        if (CustomInventoryRecipeBook.isActive()) {
            return;
        }
        RecipeBookPageAccessor accessor = (RecipeBookPageAccessor) this;
        List<RecipeButton> buttons = accessor.elvifen$getButtons();
        if (buttons == null) {
            return;
        }

        // Vanilla mode shows at most 20, so every pooled button from index 20 up is forced hidden,
        // including any left visible by an earlier active-mode page.
        for (int i = VANILLA_ITEMS_PER_PAGE; i < buttons.size(); i++) {
            buttons.get(i).visible = false;
        }
    }

    @ModifyConstant(
        method = "updateButtonsForPage",
        constant = @Constant(intValue = VANILLA_ITEMS_PER_PAGE)
    )
    private int elvifen$itemsPerPage(int value) {
        // Decided on every refresh, so switching the custom book on or off takes effect at the
        // next page update.
        return CustomInventoryRecipeBook.isActive() ? ITEMS_PER_PAGE : value;
    }

    @Inject(
        method = "updateCollections",
        at = @At("TAIL")
    )
    private void elvifen$recalculatePages(List<RecipeCollection> collections, boolean filtering, boolean doSearch, CallbackInfo ci) {
        // Custom mode takes over paging and skips the 20-per-page recount below.
        if (CustomInventoryRecipeBook.isActive()) {
            CustomInventoryRecipeBook.onCollectionsUpdated((RecipeBookPage) (Object) this, collections, filtering, doSearch);
            return;
        }
        RecipeBookPageAccessor accessor = (RecipeBookPageAccessor) this;
        List<RecipeCollection> recipeCollections = accessor.elvifen$getRecipeCollections();
        int totalRecipes = recipeCollections == null ? 0 : recipeCollections.size();
        // Ceiling division with a floor of one page. For example, 21 recipes give (21 + 19) / 20 =
        // 2 pages, and 0 recipes give 1.
        int totalPages = Math.max(1, (totalRecipes + VANILLA_ITEMS_PER_PAGE - 1) / VANILLA_ITEMS_PER_PAGE);
        accessor.elvifen$setTotalPages(totalPages);

        // Clamps to the last page when the list shrinks; for example, on index 2 with 25 recipes,
        // totalPages becomes 2 and currentPage drops to 1.
        int currentPage = accessor.elvifen$getCurrentPage();
        if (currentPage >= totalPages) {
            accessor.elvifen$setCurrentPage(totalPages - 1);
        }

        // Rebuilds the buttons only after both counters are settled.
        accessor.elvifen$callUpdateButtonsForPage();
    }
}
