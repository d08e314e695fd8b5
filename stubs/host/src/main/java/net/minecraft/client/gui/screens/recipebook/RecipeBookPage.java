// Stand-in for Minecraft's RecipeBookPage: the recipe-book cells of one page, with paging.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ImageButton;

public class RecipeBookPage {
    public static final int ITEMS_PER_PAGE = 20;

    private final List<RecipeButton> buttons = new ArrayList<>();
    private final RecipeBookComponent<?> parent;
    private final OverlayRecipeComponent overlay = new OverlayRecipeComponent();
    private List<RecipeCollection> recipeCollections = new ArrayList<>();
    private Minecraft minecraft;
    private ImageButton forwardButton;
    private ImageButton backButton;
    private int totalPages;
    private int currentPage;
    private boolean isFiltering;

    public RecipeBookPage(RecipeBookComponent<?> parent, SlotSelectTime slotSelectTime, boolean ignoreTextInput) {
        this.parent = parent;
        for (int i = 0; i < ITEMS_PER_PAGE; i++) {
            this.buttons.add(new RecipeButton(slotSelectTime));
        }
    }

    public void init(Minecraft minecraft, int x, int y) {
        this.minecraft = minecraft;
        for (int i = 0; i < this.buttons.size(); i++) {
            this.buttons.get(i).setPosition(x + 25 * (i % 5), y + 25 * (i / 5));
        }
        this.forwardButton = new ImageButton(x + 100, y + 125, 12, 17, button -> this.nextPage());
        this.backButton = new ImageButton(x, y + 125, 12, 17, button -> this.previousPage());
    }

    public void updateCollections(List<RecipeCollection> recipeCollections, boolean resetPage, boolean isFiltering) {
        this.recipeCollections = recipeCollections;
        this.isFiltering = isFiltering;
        this.totalPages = (int) Math.ceil(recipeCollections.size() / (double) ITEMS_PER_PAGE);
        if (this.totalPages <= this.currentPage || resetPage) {
            this.currentPage = 0;
        }
        this.updateButtonsForPage();
    }

    private void updateButtonsForPage() {
        int first = ITEMS_PER_PAGE * this.currentPage;
        for (int i = 0; i < this.buttons.size(); i++) {
            RecipeButton button = this.buttons.get(i);
            if (first + i < this.recipeCollections.size()) {
                button.init(this.recipeCollections.get(first + i), this.isFiltering, this, null);
                button.visible = true;
            } else {
                button.visible = false;
            }
        }
    }

    private void nextPage() {
        if (this.currentPage < this.totalPages - 1) {
            this.currentPage++;
            this.updateButtonsForPage();
        }
    }

    private void previousPage() {
        if (this.currentPage > 0) {
            this.currentPage--;
            this.updateButtonsForPage();
        }
    }

    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int x, int y, int mouseX, int mouseY, float partialTick) {
        for (RecipeButton button : this.buttons) {
            button.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    public void extractTooltip(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
    }

    private void listButtons(Consumer<AbstractWidget> widgetConsumer) {
        if (this.forwardButton != null) {
            widgetConsumer.accept(this.forwardButton);
            widgetConsumer.accept(this.backButton);
        }
        this.buttons.forEach(widgetConsumer);
    }
}
