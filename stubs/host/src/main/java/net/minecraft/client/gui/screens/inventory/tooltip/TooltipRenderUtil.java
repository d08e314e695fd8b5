// Stand-in for Minecraft's TooltipRenderUtil: draws a tooltip's background (draw calls draw nothing here).
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class TooltipRenderUtil {
    private TooltipRenderUtil() {
    }

    public static void extractTooltipBackground(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height, Identifier sprite) {
    }
}
