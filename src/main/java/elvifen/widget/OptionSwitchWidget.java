/*
 * Shows a boolean option as an on/off switch texture and flips the option when clicked. onClick
 * writes the new value first, then calls onValueChanged only when the current screen is not a
 * CustomSettingsScreen, and then plays a click sound. applyLayout picks the widget's size and
 * position within a row area. extractWidgetRenderState centres the art within whatever bounds
 * result. resetValue restores the option's initial value, read through the OptionInstanceAccessor
 * mixin.
 */
package elvifen.widget;

import java.util.function.Consumer;

import elvifen.compat.Draw;
import elvifen.compat.Ui;
import elvifen.mixin.client.OptionInstanceAccessor;
import elvifen.screen.CustomSettingsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import elvifen.compat.ResettableOptionWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * A boolean toggle drawn with on/off switch textures.
 */
public class OptionSwitchWidget extends AbstractWidget implements ResettableOptionWidget {
    private static final Identifier SWITCH_ON = Identifier.parse("elvifen:textures/gui/switch/on.png");
    private static final Identifier SWITCH_OFF = Identifier.parse("elvifen:textures/gui/switch/off.png");

    // Source size of the switch textures.
    private static final int TEXTURE_WIDTH = 27;
    private static final int TEXTURE_HEIGHT = 18;

    // Grayish multiplicative tint for inactive toggles — they stay visible
    // but read as unavailable.
    public static final int DISABLED_TINT = 0xFF6B6B6B;

    private final OptionInstance<Boolean> option;
    private final Consumer<Boolean> onValueChanged;

    public OptionSwitchWidget(int x, int y, int width, int height, OptionInstance<Boolean> option, Consumer<Boolean> onValueChanged) {
        super(x, y, width, height, Component.empty());
        this.option = option;
        this.onValueChanged = onValueChanged;
    }

    public OptionInstance<Boolean> getOption() {
        return option;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // An inactive switch shows the off texture whatever the option holds, and it also gets the
        // gray tint below.
        boolean shown = active && option.get();
        Identifier texture = shown ? SWITCH_ON : SWITCH_OFF;
        // Center the fixed-size art inside the widget's bounds.
        int drawWidth = Math.min(width, TEXTURE_WIDTH);
        int drawHeight = Math.min(height, TEXTURE_HEIGHT);
        // The texture size passed matches the draw size, so the whole image is scaled to fit. A
        // 40x18 widget draws 27x18 art offset 6 pixels right, and a smaller widget squeezes the
        // art to its own size.
        int drawX = getX() + (width - drawWidth) / 2;
        int drawY = getY() + (height - drawHeight) / 2;
        // Inactive switches get the gray tint.
        Draw.tex(guiGraphics, texture,
            drawX, drawY,
            0, 0, drawWidth, drawHeight, drawWidth, drawHeight,
            active ? 0xFFFFFFFF : DISABLED_TINT);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
        // Defers to AbstractWidget's default handling, which calls onClick for an accepted click.
        return super.mouseClicked(mouseButtonEvent, doubleClick);
    }

    @Override
    public void onClick(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
        // The callback receives this flipped value, after it has already been stored in the
        // option.
        boolean newValue = !option.get();
        option.set(newValue);
        // Inside CustomSettingsScreen only the option itself changes, and no callback runs.
        if (onValueChanged != null && !(Minecraft.getInstance().gui.screen() instanceof CustomSettingsScreen)) {
            onValueChanged.accept(newValue);
        }
        Ui.click(Minecraft.getInstance().getSoundManager());
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return super.isMouseOver(mouseX, mouseY);
    }

    @Override
    public void resetValue() {
        // Unlike onClick, this calls no onValueChanged and plays no sound. The value is cast
        // because it comes from the accessor.
        option.set((Boolean) ((OptionInstanceAccessor) option).elvifen$getInitialValue());
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
        defaultButtonNarrationText(narrationOutput);
    }

    public void applyLayout(int areaX, int areaY, int areaWidth, int areaHeight) {
        // Keep the switch at its exact source-pixel size (27x18), right-aligned
        // in the row and vertically centered.
        int drawWidth = TEXTURE_WIDTH;
        int drawHeight = TEXTURE_HEIGHT;
        // Only shrink (never grow past the source resolution) when the area
        // is too small.
        if (drawWidth > areaWidth || drawHeight > areaHeight) {
            // Uses the tighter axis so the aspect ratio is kept. For a 20x12 area the scale is
            // min(0.74, 0.667), which gives 18x12; Math.max keeps each side at least 1 pixel even
            // for an empty area.
            float fitScale = Math.min(areaWidth / (float) TEXTURE_WIDTH, areaHeight / (float) TEXTURE_HEIGHT);
            drawWidth = Math.max(1, Math.round(TEXTURE_WIDTH * fitScale));
            drawHeight = Math.max(1, Math.round(TEXTURE_HEIGHT * fitScale));
        }
        // Right-aligned and vertically centred: an 18-pixel switch in a 30-pixel-tall area starts
        // 6 pixels down.
        int drawX = areaX + areaWidth - drawWidth;
        int drawY = areaY + (areaHeight - drawHeight) / 2;
        setPosition(drawX, drawY);
        setWidth(drawWidth);
        setHeight(drawHeight);
    }
}
