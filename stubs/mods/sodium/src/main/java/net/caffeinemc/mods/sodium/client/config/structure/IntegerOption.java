// Stand-in for Sodium's IntegerOption: a whole number in a stepped range, with its own text for each value.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.function.IntFunction;

import net.caffeinemc.mods.sodium.api.config.option.SteppedValidator;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class IntegerOption extends StatefulOption<Integer> {
    private final SteppedValidator validator;
    private final IntFunction<Component> formatter;

    public IntegerOption(Identifier id, Component name, int value, SteppedValidator validator, IntFunction<Component> formatter) {
        super(id, name, value);
        this.validator = validator;
        this.formatter = formatter;
    }

    public SteppedValidator getSteppedValidator() {
        return this.validator;
    }

    public Component formatValue(int value) {
        return this.formatter.apply(value);
    }
}
