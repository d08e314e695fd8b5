// Stand-in for Sodium's EnumOption: one of an enum's allowed values, each with its own name.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.Set;
import java.util.function.Function;

import net.caffeinemc.mods.sodium.client.config.value.DependentValue;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class EnumOption<E extends Enum<E>> extends StatefulOption<E> {
    private final Class<E> enumClass;
    private final DependentValue<Set<E>> allowedValues;
    private final Function<E, Component> elementName;

    public EnumOption(Identifier id, Component name, Class<E> enumClass, E value, DependentValue<Set<E>> allowedValues,
                      Function<E, Component> elementName) {
        super(id, name, value);
        this.enumClass = enumClass;
        this.allowedValues = allowedValues;
        this.elementName = elementName;
    }

    public DependentValue<Set<E>> getAllowedValues() {
        return this.allowedValues;
    }

    public Component getElementName(Enum<?> value) {
        return this.elementName.apply(this.enumClass.cast(value));
    }

    public Class<E> getEnumClass() {
        return this.enumClass;
    }
}
