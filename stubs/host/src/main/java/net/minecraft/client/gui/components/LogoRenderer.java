// Stand-in for Minecraft's LogoRenderer: the title logo; draws nothing.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class LogoRenderer {
    public LogoRenderer(boolean keepLogoThroughFade) {
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int screenWidth, float alpha, int y) {
    }
}
