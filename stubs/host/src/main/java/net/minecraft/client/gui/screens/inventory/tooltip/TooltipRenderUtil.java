// Stand-in for Minecraft's TooltipRenderUtil: draws a tooltip's background (draw calls draw nothing here).
package net.minecraft.client.gui.screens.inventory.tooltip;

public final class TooltipRenderUtil {
}
