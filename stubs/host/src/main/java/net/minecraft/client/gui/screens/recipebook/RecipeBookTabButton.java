// Stand-in for Minecraft's RecipeBookTabButton: one tab of the recipe book.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class RecipeBookTabButton extends AbstractWidget {
    public RecipeBookTabButton(int x, int y, Component name) {
        super(x, y, 35, 27, name);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
    }
}
