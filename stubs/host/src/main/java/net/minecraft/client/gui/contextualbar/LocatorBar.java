// Stand-in for Minecraft's LocatorBar: the bar that would place waypoints over the hotbar; a plain world has none.
package net.minecraft.client.gui.contextualbar;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class LocatorBar implements ContextualBar {
    private static final Identifier BACKGROUND_SPRITE = Identifier.withDefaultNamespace("hud/locator_bar_background");
    private final Minecraft minecraft;

    public LocatorBar(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        Window window = this.minecraft.getWindow();
        guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, BACKGROUND_SPRITE, this.left(window), this.top(window), 182, 5);
    }

    /** No waypoints to draw. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
    }
}
