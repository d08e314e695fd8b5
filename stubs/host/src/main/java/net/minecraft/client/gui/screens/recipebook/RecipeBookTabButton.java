// Stand-in for Minecraft's RecipeBookTabButton: one tab of the recipe book, which bounces a moment when chosen.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class RecipeBookTabButton extends AbstractWidget {
    private static final Identifier TAB_SPRITE = Identifier.withDefaultNamespace("recipe_book/tab");
    private float animationTime;

    public RecipeBookTabButton(int x, int y, Component name) {
        super(x, y, 35, 27, name);
    }

    /** Marks the tab chosen: it bounces for 15 frames. */
    public void startAnimation() {
        this.animationTime = 15.0F;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, TAB_SPRITE, this.getX(), this.getY(), this.width, this.height);
        this.extractContents(guiGraphics, mouseX, mouseY, partialTick);
    }

    /** The tab's icon, raised while it bounces. */
    private void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (this.animationTime > 0.0F) {
            this.animationTime = Math.max(0.0F, this.animationTime - partialTick - 1.0F);
        }
    }
}
