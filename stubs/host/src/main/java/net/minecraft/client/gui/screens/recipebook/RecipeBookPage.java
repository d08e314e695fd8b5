// Stand-in for Minecraft's RecipeBookPage: the recipe-book cells of one page.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class RecipeBookPage {
    public static final int ITEMS_PER_PAGE = 20;

    private final List<RecipeButton> buttons = new ArrayList<>();

    public RecipeBookPage(RecipeBookComponent<?> parent, SlotSelectTime slotSelectTime, boolean ignoreTextInput) {
        for (int i = 0; i < ITEMS_PER_PAGE; i++) {
            this.buttons.add(new RecipeButton(slotSelectTime));
        }
    }

    public void init(Minecraft minecraft, int x, int y) {
        for (int i = 0; i < this.buttons.size(); i++) {
            this.buttons.get(i).setPosition(x + 25 * (i % 5), y + 25 * (i / 5));
        }
    }

    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int x, int y, int mouseX, int mouseY, float partialTick) {
        for (RecipeButton button : this.buttons) {
            button.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    public void extractTooltip(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
    }
}
