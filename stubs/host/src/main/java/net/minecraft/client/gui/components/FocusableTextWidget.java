// Stand-in for Minecraft's FocusableTextWidget: a block of wrapped text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class FocusableTextWidget extends AbstractWidget {
    public FocusableTextWidget(int maxWidth, Component message, Font font) {
        super(0, 0, Math.min(maxWidth, font.width(message)), font.split(message, maxWidth).size() * font.lineHeight, message);
    }

    /**
     * This draws nothing, whereas Minecraft draws the wrapped text.
     */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }
}
