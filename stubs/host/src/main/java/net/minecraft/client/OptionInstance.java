// Stand-in for Minecraft's OptionInstance: one option's caption, its possible values and its current value.
package net.minecraft.client;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * Holds one option's caption, value set and current value, and builds a cycle button or slider
 * bound to it. Unlike Minecraft, set stores any value without checking it against the value set,
 * so an out-of-range number is kept as it is; Minecraft validates the value and falls back to the
 * initial value.
 */
public class OptionInstance<T> {
    private static final List<Boolean> BOOLEAN_VALUES = List.of(Boolean.TRUE, Boolean.FALSE);

    private final Component caption;
    private final TooltipSupplier<T> tooltip;
    private final Function<T, Component> toString;
    private final ValueSet<T> values;
    private final Consumer<T> onValueUpdate;
    private final T initialValue;
    private T value;

    public OptionInstance(String captionKey, TooltipSupplier<T> tooltip, CaptionBasedToString<T> toString,
                          ValueSet<T> values, T initialValue, Consumer<T> onValueUpdate) {
        this.caption = Component.translatable(captionKey);
        this.tooltip = tooltip;
        this.toString = value -> toString.toString(this.caption, value);
        this.values = values;
        this.initialValue = initialValue;
        this.value = initialValue;
        this.onValueUpdate = onValueUpdate;
    }

    /** An on/off option shown as "Caption: ON/OFF". */
    public static OptionInstance<Boolean> createBoolean(String captionKey, boolean initialValue, Consumer<Boolean> onValueUpdate) {
        return new OptionInstance<>(captionKey, noTooltip(),
                (caption, value) -> Component.translatableWithFallback("options.generic_value", "%s: %s", caption,
                        value ? Component.translatableWithFallback("options.on", "ON") : Component.translatableWithFallback("options.off", "OFF")),
                new ValueList<>(BOOLEAN_VALUES), initialValue, onValueUpdate);
    }

    public static <T> TooltipSupplier<T> noTooltip() {
        return value -> null;
    }

    public T get() {
        return this.value;
    }

    /** Stores the value and reports it to the option's listener when it changed. */
    public void set(T value) {
        T old = this.value;
        this.value = value;
        if (old == null ? value != null : !old.equals(value)) {
            this.onValueUpdate.accept(value);
        }
    }

    public ValueSet<T> values() {
        return this.values;
    }

    private Component valueText(T value) {
        return this.toString.apply(value);
    }

    public AbstractWidget createButton(Options options, int x, int y, int width) {
        return createButton(options, x, y, width, value -> {
        });
    }

    /** A cycle button for a list of values, a slider for a range; it carries the option's tooltip. */
    public AbstractWidget createButton(Options options, int x, int y, int width, Consumer<T> onValueChanged) {
        AbstractWidget widget = createWidget(x, y, width, onValueChanged);
        widget.setTooltip(this.tooltip.apply(get()));
        return widget;
    }

    private AbstractWidget createWidget(int x, int y, int width, Consumer<T> onValueChanged) {
        if (this.values instanceof CycleableValueSet<T> cycleable) {
            return CycleButton.builder(this::valueText)
                    .withValues(cycleable.valueListSupplier())
                    .withInitialValue(get())
                    .create(x, y, width, 20, Component.empty(), (button, value) -> {
                        set(value);
                        onValueChanged.accept(value);
                    });
        }
        SliderableValueSet<T> range = (SliderableValueSet<T>) this.values;
        return new AbstractSliderButton(x, y, width, 20, valueText(get()), range.toSliderValue(get())) {
            @Override
            protected void updateMessage() {
                setMessage(valueText(get()));
            }

            @Override
            protected void applyValue() {
                T value = range.fromSliderValue(this.value);
                set(value);
                onValueChanged.accept(value);
            }
        };
    }

    @FunctionalInterface
    public interface TooltipSupplier<T> {
        @Nullable Tooltip apply(T value);
    }

    @FunctionalInterface
    public interface CaptionBasedToString<T> {
        Component toString(Component caption, T value);
    }

    /** The values an option can take. */
    public interface ValueSet<T> {
    }

    /** Values picked from a list. */
    public interface CycleableValueSet<T> extends ValueSet<T> {
        CycleButton.ValueListSupplier<T> valueListSupplier();
    }

    /** Values picked along a range, shown as a slider from 0 to 1. */
    public interface SliderableValueSet<T> extends ValueSet<T> {
        double toSliderValue(T value);

        T fromSliderValue(double sliderValue);
    }

    /** A fixed list of values. */
    public record ValueList<T>(List<T> valueList) implements CycleableValueSet<T> {
        @Override
        public CycleButton.ValueListSupplier<T> valueListSupplier() {
            return CycleButton.ValueListSupplier.create(this.valueList);
        }
    }

    /** Whole numbers from min to max, both included. */
    public record IntRange(int minInclusive, int maxInclusive) implements SliderableValueSet<Integer> {
        @Override
        public double toSliderValue(Integer value) {
            return this.maxInclusive == this.minInclusive ? 0.0 : (value - this.minInclusive) / (double) (this.maxInclusive - this.minInclusive);
        }

        @Override
        public Integer fromSliderValue(double sliderValue) {
            return this.minInclusive + (int) Math.round(sliderValue * (this.maxInclusive - this.minInclusive));
        }
    }

    /** Fractions from 0 to 1. */
    public enum UnitDouble implements SliderableValueSet<Double> {
        INSTANCE;

        @Override
        public double toSliderValue(Double value) {
            return value;
        }

        @Override
        public Double fromSliderValue(double sliderValue) {
            return sliderValue;
        }
    }
}
