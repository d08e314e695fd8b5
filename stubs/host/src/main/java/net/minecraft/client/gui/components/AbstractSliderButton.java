// Stand-in for Minecraft's AbstractSliderButton: a 0..1 value set by clicking or dragging along the track.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    private static final int KEY_LEFT = 263;
    private static final int KEY_RIGHT = 262;

    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /** Draws nothing but records the label. */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (getMessage() != null) {
            // Only the label is drawn here, whereas Minecraft's slider also draws its track and
            // handle sprites.
            graphics.centeredText(Minecraft.getInstance().font, getMessage(), getX() + width / 2,
                    getY() + (height - 8) / 2, 0xFFFFFFFF);
        }
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        setValueFromMouse(event.x());
    }

    @Override
    protected void onDrag(MouseButtonEvent event, double dragX, double dragY) {
        setValueFromMouse(event.x());
    }

    /** The handle is 8 px wide; its centre follows the mouse. */
    private void setValueFromMouse(double mouseX) {
        setValue((mouseX - (getX() + 4)) / (double) (width - 8));
    }

    private void setValue(double newValue) {
        double old = value;
        value = Math.max(0.0D, Math.min(1.0D, newValue));
        if (old != value) {
            applyValue();
        }
        updateMessage();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isFocused() || (event.key() != KEY_LEFT && event.key() != KEY_RIGHT)) {
            return false;
        }
        float step = event.key() == KEY_LEFT ? -1.0F : 1.0F;
        setValue(value + step / (width - 8));
        return true;
    }
}
