// Stand-in for Iris's GuiUtil: the dark panel behind its screens' contents.
package net.irisshaders.iris.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class GuiUtil {
    private GuiUtil() {
    }

    public static void drawPanel(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, 0xA0000000);
    }
}
