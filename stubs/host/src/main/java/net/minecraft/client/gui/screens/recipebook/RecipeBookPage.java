// Stand-in for Minecraft's RecipeBookPage: the recipe-book cells of one page of the shown collections, with the page arrows.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;

public class RecipeBookPage {
    public static final int ITEMS_PER_PAGE = 20;

    private final List<RecipeButton> buttons = new ArrayList<>();
    private final OverlayRecipeComponent overlay;
    private List<RecipeCollection> recipeCollections = List.of();
    private Minecraft minecraft;
    private ImageButton forwardButton;
    private ImageButton backButton;
    private boolean isFiltering;
    private int totalPages;
    private int currentPage;

    public RecipeBookPage(RecipeBookComponent<?> parent, SlotSelectTime slotSelectTime, boolean ignoreTextInput) {
        this.overlay = new OverlayRecipeComponent(slotSelectTime);
        for (int i = 0; i < ITEMS_PER_PAGE; i++) {
            this.buttons.add(new RecipeButton(slotSelectTime));
        }
    }

    /** Five cells a row, 25 px apart, and the arrows below them. */
    public void init(Minecraft minecraft, int x, int y) {
        this.minecraft = minecraft;
        for (int i = 0; i < this.buttons.size(); i++) {
            this.buttons.get(i).setPosition(x + 25 * (i % 5), y + 25 * (i / 5));
        }
        this.forwardButton = new ImageButton(x + 93, y + 107, 12, 17, button -> this.turn(1));
        this.backButton = new ImageButton(x + 38, y + 107, 12, 17, button -> this.turn(-1));
    }

    private void turn(int pages) {
        this.currentPage = Math.clamp(this.currentPage + pages, 0, Math.max(0, this.totalPages - 1));
        this.updateButtonsForPage();
    }

    /** Shows the collections from the first page. */
    public void updateCollections(List<RecipeCollection> collections, boolean filtering, boolean doSearch) {
        this.recipeCollections = collections;
        this.isFiltering = filtering;
        this.totalPages = (int) Math.ceil(collections.size() / (double) ITEMS_PER_PAGE);
        if (this.totalPages <= this.currentPage) {
            this.currentPage = 0;
        }
        this.updateButtonsForPage();
    }

    /** Binds the cells to the current page's collections (20 a page) and hides the rest; the arrows show where there is a page to turn to. */
    private void updateButtonsForPage() {
        int first = 20 * this.currentPage;
        for (int i = 0; i < this.buttons.size(); i++) {
            RecipeButton button = this.buttons.get(i);
            if (i < 20 && first + i < this.recipeCollections.size()) {
                button.init(this.recipeCollections.get(first + i), this.isFiltering, this,
                        SlotDisplayContext.fromLevel(this.minecraft == null ? null : this.minecraft.level));
                button.visible = true;
            } else {
                button.visible = false;
            }
        }
        if (this.forwardButton != null) {
            this.forwardButton.visible = this.totalPages > 1 && this.currentPage < this.totalPages - 1;
            this.backButton.visible = this.totalPages > 1 && this.currentPage > 0;
        }
    }

    /** Every widget of the page: the arrows, then the cells. */
    private void listButtons(Consumer<AbstractWidget> consumer) {
        consumer.accept(this.forwardButton);
        consumer.accept(this.backButton);
        this.buttons.forEach(consumer);
    }

    /**
     * The recipe overlay is never drawn here, unlike Minecraft's page, which draws it over the
     * cells while it is open.
     */
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int x, int y, int mouseX, int mouseY, float partialTick) {
        if (this.totalPages > 1) {
            guiGraphics.text(this.minecraft.font, (this.currentPage + 1) + "/" + this.totalPages, x + 60, y + 112, 0xFFFFFFFF);
        }
        for (RecipeButton button : this.buttons) {
            button.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        }
        if (this.forwardButton != null) {
            this.forwardButton.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
            this.backButton.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * Draws no tooltip here; Minecraft's shows the tooltip of the hovered cell.
     */
    public void extractTooltip(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
    }
}
