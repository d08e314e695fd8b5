// Stand-in for Minecraft's RecipeBookTabButton: one tab of the recipe book.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class RecipeBookTabButton extends AbstractWidget {
    private float animationTime;

    public RecipeBookTabButton(int x, int y, Component name) {
        super(x, y, 35, 27, name);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.extractContents(guiGraphics, mouseX, mouseY, partialTick);
    }

    protected void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (this.animationTime > 0.0F) {
            this.animationTime = Math.max(0.0F, this.animationTime - partialTick);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
    }
}
