/*
 * An integer slider that maps values from min to max onto the 0 to 1 fraction kept by
 * AbstractSliderButton. Each render re-reads the getter, so values changed elsewhere are shown.
 * Dragging calls applyValue, which snaps to step and writes through the setter; the next render
 * then moves the handle to the snapped spot. It draws no label, and formatValue gives callers the
 * formatted current value.
 */
package elvifen.widget;

import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

public class SodiumOptionSliderWidget extends AbstractSliderButton implements SodiumLayoutWidget {
    private final IntSupplier getter;
    private final IntConsumer setter;
    private final int min;
    private final int max;
    private final int step;
    private final Function<Integer, Component> formatter;

    public SodiumOptionSliderWidget(int x, int y, int width, int height, IntSupplier getter, IntConsumer setter,
                                    int min, int max, int step, Function<Integer, Component> formatter) {
        super(x, y, width, height, Component.empty(), 0.0D);
        this.getter = getter;
        this.setter = setter;
        this.min = min;
        this.max = max;
        // A step of at least 1 keeps the division in fromSlider from dividing by zero.
        this.step = Math.max(1, step);
        this.formatter = formatter;
        updateFromValue();
    }

    public Component formatValue() {
        return formatter.apply(getter.getAsInt());
    }

    /**
     * The getter's value is clamped first; a range of at least 1 makes min==max give fraction 0.
     * Example: min 0, max 10, value 4 gives 0.4.
     */
    private void updateFromValue() {
        int value = clamp(getter.getAsInt());
        int range = Math.max(1, max - min);
        this.value = (double) (value - min) / range;
    }

    private int clamp(int value) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    private int fromSlider(double sliderValue) {
        sliderValue = Math.max(0.0D, Math.min(1.0D, sliderValue));
        int range = Math.max(1, max - min);
        // Snaps in steps counted from min, then clamps because rounding can overshoot: min 0, max
        // 10, step 4 at fraction 1.0 gives round(2.5)=3, so 12, clamped to 10.
        int stepped = min + (int) Math.round((sliderValue * range) / step) * step;
        return clamp(stepped);
    }

    @Override
    protected void updateMessage() {
        // The slider carries no label of its own
        setMessage(Component.empty());
    }

    @Override
    protected void applyValue() {
        int newValue = fromSlider(this.value);
        setter.accept(newValue);
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Overwrites the drag fraction with the stored, snapped value each frame, so the handle
        // jumps between step positions.
        updateFromValue();
        super.extractWidgetRenderState(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void applyLayout(int areaX, int areaY, int areaWidth, int areaHeight) {
        // Keep preferred height; center vertically in the row
        int h = Math.min(this.height, areaHeight);
        int x = areaX;
        int y = areaY + (areaHeight - h) / 2;
        this.setPosition(x, y);
        this.setWidth(areaWidth);
        // Width always fills the area.
        this.setHeight(h);
    }
}
