// Stand-in for Minecraft's RecipeBookComponent: the recipe book beside a container panel, with its search box, filter, tab and page of the player's recipes.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class RecipeBookComponent<T extends AbstractContainerMenu> {
    private final RecipeBookPage recipeBookPage;
    private int xOffset;
    private boolean visible;
    private int time;
    private Minecraft minecraft;
    private EditBox searchBox;
    private CycleButton<Boolean> filterButton;
    private final List<RecipeBookTabButton> tabButtons = new ArrayList<>();
    private RecipeBookTabButton selectedTab;
    /** What the player's inventory holds, as the filter and the buttons' tints read it. */
    private final List<ItemStack> stackedContents = new ArrayList<>();

    public RecipeBookComponent(T menu) {
        this.recipeBookPage = new RecipeBookPage(this, () -> this.time / 30, false);
    }

    /** Places the book left of the panel whose top-left corner is given: its search box, filter, one tab and the page. */
    public void init(int panelLeft, int panelTop, Minecraft minecraft) {
        this.minecraft = minecraft;
        int left = panelLeft - this.xOffset - 147;
        String search = this.searchBox != null ? this.searchBox.getValue() : "";
        this.searchBox = new EditBox(minecraft.font, left + 25, panelTop + 13, 81, 14, Component.translatable("itemGroup.search"));
        this.searchBox.setValue(search);
        this.searchBox.setResponder(text -> this.updateCollections(false, this.isFiltering()));
        boolean filtering = this.filterButton != null && this.filterButton.getValue();
        this.filterButton = CycleButton.<Boolean>builder(on -> Component.translatable(on ? "gui.recipebook.toggleRecipes.craftable" : "gui.recipebook.toggleRecipes.all"))
                .withValues(CycleButton.ValueListSupplier.create(List.of(false, true))).withInitialValue(filtering)
                .create(left + 110, panelTop + 12, 26, 16, Component.translatable("gui.recipebook.toggleRecipes.craftable"), (button, on) -> this.updateCollections(true, on));
        this.tabButtons.clear();
        // Only one tab, the search tab, is built here; Minecraft's book adds a tab for each
        // recipe-book category of the menu.
        this.tabButtons.add(new RecipeBookTabButton(left - 30, panelTop + 17, Component.translatable("gui.recipebook.search_hint")));
        this.selectedTab = this.tabButtons.get(0);
        this.selectedTab.startAnimation();
        this.recipeBookPage.init(minecraft, left + 11, panelTop + 31);
        this.updateStackedContents();
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void toggleVisibility() {
        this.visible = !this.visible;
        this.xOffset = this.visible ? 150 : 0;
    }

    public void tick() {
        this.time++;
    }

    private boolean isFiltering() {
        return this.filterButton != null && this.filterButton.getValue();
    }

    /** Reads the player's inventory again and refreshes the shown recipes. */
    private void updateStackedContents() {
        this.stackedContents.clear();
        if (this.minecraft != null && this.minecraft.player != null) {
            for (int i = 0; i < this.minecraft.player.getInventory().getContainerSize(); i++) {
                this.stackedContents.add(this.minecraft.player.getInventory().getItem(i));
            }
        }
        this.updateCollections(false, this.isFiltering());
    }

    /** The player's recipe collections, narrowed by the search text and, while filtering, to those whose ingredients the inventory holds. */
    private void updateCollections(boolean resetPage, boolean filtering) {
        if (this.minecraft == null || this.minecraft.player == null) {
            return;
        }
        String search = this.searchBox == null ? "" : this.searchBox.getValue().toLowerCase(Locale.ROOT);
        List<RecipeCollection> shown = new ArrayList<>();
        for (RecipeCollection collection : this.minecraft.player.getRecipeBook().getCollections()) {
            boolean found = search.isEmpty() || collection.getRecipes().stream().anyMatch(entry -> entry.result().getHoverName().getString().toLowerCase(Locale.ROOT).contains(search));
            // Craftability here asks only that each ingredient matches some inventory stack,
            // ignoring counts and stacks shared between ingredients; Minecraft checks the amounts
            // against the inventory's contents.
            boolean craftable = collection.getRecipes().stream().anyMatch(entry -> entry.craftingRequirements().orElse(List.of()).stream()
                    .allMatch(ingredient -> this.stackedContents.stream().anyMatch(ingredient)));
            if (found && (!filtering || craftable)) {
                shown.add(collection);
            }
        }
        this.recipeBookPage.updateCollections(shown, filtering, !search.isEmpty());
    }
}
