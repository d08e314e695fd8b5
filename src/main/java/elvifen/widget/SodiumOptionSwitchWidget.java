/*
 * A boolean toggle that draws an on or off texture chosen by the getter on each render. A click
 * flips the value through the setter and plays the UI click sound. Layout keeps the texture's
 * native 27x18 size when it fits, shrinks it uniformly when it does not, and right-aligns it in
 * the area.
 */
package elvifen.widget;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import elvifen.compat.Draw;
import elvifen.compat.Ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class SodiumOptionSwitchWidget extends AbstractWidget implements SodiumLayoutWidget {
    private static final Identifier SWITCH_ON = Identifier.parse("elvifen:textures/gui/switch/on.png");
    private static final Identifier SWITCH_OFF = Identifier.parse("elvifen:textures/gui/switch/off.png");
    private static final int TEXTURE_WIDTH = 27;
    private static final int TEXTURE_HEIGHT = 18;

    private final BooleanSupplier getter;
    private final Consumer<Boolean> setter;

    public SodiumOptionSwitchWidget(int x, int y, int width, int height, BooleanSupplier getter, Consumer<Boolean> setter) {
        super(x, y, width, height, Component.empty());
        this.getter = getter;
        this.setter = setter;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        Identifier texture = this.getter.getAsBoolean() ? SWITCH_ON : SWITCH_OFF;
        // The whole texture is stretched to the widget's current size, which applyLayout may have
        // shrunk.
        Draw.tex(guiGraphics, texture, this.getX(), this.getY(), 0.0f, 0.0f,
            this.width, this.height, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
        // Defers to the base class hit test; the toggle itself happens in onClick.
        return super.mouseClicked(mouseButtonEvent, doubleClick);
    }

    @Override
    public void onClick(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
        // Reads the live value rather than a cached one, so a toggle always inverts what the
        // getter reports now.
        boolean newValue = !this.getter.getAsBoolean();
        this.setter.accept(newValue);
        Ui.click(Minecraft.getInstance().getSoundManager());
    }

    @Override
    public void applyLayout(int areaX, int areaY, int areaWidth, int areaHeight) {
        int drawWidth = TEXTURE_WIDTH;
        int drawHeight = TEXTURE_HEIGHT;

        if (drawWidth > areaWidth || drawHeight > areaHeight) {
            // Uniform scale that fits both sides. Example: area 20x12 gives min(0.741, 0.667) =
            // 0.667, so 18x12; both sides stay at least 1.
            float fitScale = Math.min((float) areaWidth / TEXTURE_WIDTH, (float) areaHeight / TEXTURE_HEIGHT);
            drawWidth = Math.max(1, Math.round(TEXTURE_WIDTH * fitScale));
            drawHeight = Math.max(1, Math.round(TEXTURE_HEIGHT * fitScale));
        }

        // Right-aligned in the area and centred vertically.
        int drawX = areaX + areaWidth - drawWidth;
        int drawY = areaY + (areaHeight - drawHeight) / 2;

        this.setPosition(drawX, drawY);
        this.setWidth(drawWidth);
        this.setHeight(drawHeight);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
        this.defaultButtonNarrationText(narrationOutput);
    }
}
