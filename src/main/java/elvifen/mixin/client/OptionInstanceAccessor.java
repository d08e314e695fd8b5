/*
 * Mixin accessor that gives read access to an option's caption, formatter, current value and
 * initial value.
 */
package elvifen.mixin.client;

import java.util.function.Function;

import net.minecraft.client.OptionInstance;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes private fields of {@link OptionInstance}.
 */
@Mixin(OptionInstance.class)
public interface OptionInstanceAccessor {

    @Accessor("caption")
    Component elvifen$getCaption();

    /**
     * The option's own value-to-text formatter, typed loosely as taking Object.
     */
    @Accessor("toString")
    Function<Object, Component> elvifen$getToString();

    @Accessor("value")
    Object elvifen$getValue();

    /**
     * This is the value held before changes, as opposed to the live value above it.
     */
    @Accessor("initialValue")
    Object elvifen$getInitialValue();
}
