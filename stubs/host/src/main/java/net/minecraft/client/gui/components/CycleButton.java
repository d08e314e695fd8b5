// Stand-in for Minecraft's CycleButton: a button that steps through a list of values on each press.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class CycleButton<T> extends AbstractButton {
    private final Component name;
    private final ValueListSupplier<T> values;
    private final Function<T, Component> valueText;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, ValueListSupplier<T> values,
                        Function<T, Component> valueText, T initial, OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = values;
        this.valueText = valueText;
        this.onValueChange = onValueChange;
        this.value = initial;
        updateMessage();
    }

    public static <T> Builder<T> builder(Function<T, Component> valueText) {
        return new Builder<>(valueText);
    }

    public T getValue() {
        return value;
    }

    @Override
    public void onPress() {
        // This always steps forward, whereas Minecraft's cycle button steps back when Shift is
        // held.
        cycle(1);
    }

    /** Steps to the next value, after the last back to the first, and reports it. */
    private void cycle(int step) {
        List<T> list = values.getSelectedList();
        if (list.isEmpty()) {
            return;
        }
        int index = list.indexOf(value);
        value = list.get(Math.floorMod(index + step, list.size()));
        updateMessage();
        if (onValueChange != null) {
            onValueChange.onValueChange(this, value);
        }
    }

    private void updateMessage() {
        Component shown = value == null ? Component.empty() : valueText.apply(value);
        setMessage(name == null || name.getString().isEmpty()
                ? shown
                : Component.literal(name.getString() + ": " + shown.getString()));
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    /** The values the button steps through. */
    public interface ValueListSupplier<T> {
        List<T> getSelectedList();

        List<T> getDefaultList();

        static <T> ValueListSupplier<T> create(Collection<T> values) {
            List<T> copy = List.copyOf(values);
            return new ValueListSupplier<>() {
                @Override
                public List<T> getSelectedList() {
                    return copy;
                }

                @Override
                public List<T> getDefaultList() {
                    return copy;
                }
            };
        }
    }

    public static class Builder<T> {
        private final Function<T, Component> valueText;
        private ValueListSupplier<T> values = ValueListSupplier.create(new ArrayList<>());
        private T initial;

        public Builder(Function<T, Component> valueText) {
            this.valueText = valueText;
        }

        public Builder<T> withValues(ValueListSupplier<T> values) {
            this.values = values;
            return this;
        }

        public Builder<T> withInitialValue(T initial) {
            this.initial = initial;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            List<T> list = values.getDefaultList();
            // With no values and no initial value, this starts at null, whereas Minecraft's
            // builder throws IllegalStateException.
            T start = initial != null ? initial : (list.isEmpty() ? null : list.get(0));
            return new CycleButton<>(x, y, width, height, name, values, valueText, start, onValueChange);
        }
    }
}
