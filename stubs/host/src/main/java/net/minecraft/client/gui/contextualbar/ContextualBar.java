// Stand-in for Minecraft's ContextualBar: a bar shown above the hotbar (experience, locator), centred at the bar's standard width.
package net.minecraft.client.gui.contextualbar;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface ContextualBar {
    void extractBackground(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker);

    void extractRenderState(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker);

    /** The bar's left edge: a 182 px bar centred on the screen. */
    default int left(Window window) {
        return (window.getGuiScaledWidth() - 182) / 2;
    }

    /** The bar's top: 5 px tall, its bottom 24 px above the screen's bottom edge, over the hotbar. */
    default int top(Window window) {
        return window.getGuiScaledHeight() - 24 - 5;
    }
}
