/*
 * Draws a header message enlarged 1.2 times and placed 4 pixels below the widget's top. It is
 * centred on the whole screen width, not within the widget's own bounds. It adds nothing to
 * narration.
 */
package elvifen.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class OptionsHeaderWidget extends AbstractWidget {
    private static final float HEADER_SCALE = 1.2f;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    // Extra space kept above the header text.
    private static final int TOP_OFFSET = 4;

    public OptionsHeaderWidget(Component message) {
        super(0, 0, 450, 20, message);
        this.active = true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        int textWidth = font.width(getMessage());
        // Centring uses the scaled width: 100-pixel text becomes 120, so on a 400-wide screen it
        // starts at x 140.
        int scaledWidth = Math.round(textWidth * HEADER_SCALE);
        int screenWidth = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        int drawX = (screenWidth - scaledWidth) / 2;

        int drawY = getY() + TOP_OFFSET;

        guiGraphics.pose().pushMatrix();
        // Translating before scaling enlarges the text about drawX, drawY. The surrounding push
        // and pop keep the transform from reaching later drawing.
        guiGraphics.pose().translate(drawX, drawY);
        guiGraphics.pose().scale(HEADER_SCALE, HEADER_SCALE);
        guiGraphics.text(font, getMessage(), 0, 0, TEXT_COLOR);
        guiGraphics.pose().popMatrix();
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
    }
}
