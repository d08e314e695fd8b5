/*
 * Replaces the widget that vanilla options build for themselves, but only on the custom settings
 * screen or its discard dialog. GUI scale becomes a numeric dropdown, booleans become switches,
 * enums become dropdowns with readable names, and other cycleable options become dropdowns of
 * their value lists. Anything else, and every option outside those screens, falls back to
 * vanilla's button. Field lookups by reflection are cached in static fields shared by all
 * instances.
 */
package elvifen.mixin.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import elvifen.screen.CustomSettingsScreen;
import elvifen.widget.OptionDropdownWidget;
import elvifen.widget.OptionSwitchWidget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(OptionInstance.class)
public class OptionInstanceCreateButtonMixin<T> {

    /**
     * Cached reflective handles for a caption's contents and its key, resolved lazily on first
     * use.
     */
    private static Field contentsField;
    private static Field keyField;
    private static final Consumer<?> NO_OP_CONSUMER = value -> {};
    
    // OpenAL device strings read as "OpenAL Soft on <device>"; we show just the device, and "System Default" when empty.
    private static final String OPEN_AL_PREFIX = "OpenAL Soft on ";

    /**
     * Cancels vanilla only when a custom widget was built; a null result lets the normal button be
     * created.
     */
    @Inject(method = "createButton(Lnet/minecraft/client/Options;III)Lnet/minecraft/client/gui/components/AbstractWidget;",
            at = @At("HEAD"), cancellable = true)
    private void elvifen$createButtonNoConsumer(Options options, int x, int y, int width,
                                                   CallbackInfoReturnable<AbstractWidget> cir) {
        // This overload has no change callback, so the widgets get one that does nothing.
        Consumer<T> noOp = value -> {};
        AbstractWidget custom = elvifen$buildCustomButton(options, x, y, width, noOp);
        if (custom != null) {
            cir.setReturnValue(custom);
        }
    }

    private @Nullable AbstractWidget elvifen$buildCustomButton(Options options, int x, int y, int width,
                                                               Consumer<T> onValueChanged) {
        // Outside the settings screens, null hands control back to vanilla.
        if (!shouldApply()) {
            return null;
        }
        OptionInstance<?> instance = (OptionInstance<?>) (Object) this;
        Object current = instance.get();

        // GUI scale is checked before the type checks so it gets its own value range and the
        // "Auto" label.
        if (isGuiScaleOption(instance, options)) {
            OptionInstance<Integer> intInstance = (OptionInstance<Integer>) instance;
            List<Integer> values = getGuiScaleValues(instance);
            // A value of 0 shows as "Auto"; any other value shows its number, such as 3 → "3".
            Function<Integer, Component> formatter = value -> {
                if (value != null && value.intValue() == 0) {
                    return Component.translatableWithFallback("options.guiScale.auto", "Auto");
                }
                return Component.literal(String.valueOf(value));
            };
            @SuppressWarnings("unchecked")
            Consumer<Integer> consumer = (Consumer<Integer>) onValueChanged;
            return new OptionDropdownWidget<Integer>(x, y, width, 20, intInstance, values, formatter, consumer);
        }

        if (current instanceof Boolean) {
            OptionInstance<Boolean> booleanInstance = (OptionInstance<Boolean>) instance;
            @SuppressWarnings("unchecked")
            Consumer<Boolean> consumer = (Consumer<Boolean>) onValueChanged;
            return new OptionSwitchWidget(x, y, width, 20, booleanInstance, consumer);
        }

        // Only reached for non-boolean values, since booleans return above.
        if (current != null && current.getClass().isEnum()) {
            OptionInstance<T> typedInstance = (OptionInstance<T>) instance;
            List<T> values = getEnumValues(current);
            if (values != null && !values.isEmpty()) {
                // Enum names are turned into readable words; any other value falls back to
                // toString().
                Function<T, Component> formatter = value -> {
                    if (value instanceof Enum<?> e) {
                        return Component.literal(formatEnumName(e.name()));
                    }
                    return Component.literal(value.toString());
                };
                return new OptionDropdownWidget<T>(x, y, width, 20, typedInstance, values, formatter, onValueChanged);
            }
        }

        // Catch-all: any other cycleable option gets a dropdown listing all of its values.
        List<T> cycleValues = getCycleableValues(instance);
        if (cycleValues != null && !cycleValues.isEmpty()) {
            OptionInstance<T> typedInstance = (OptionInstance<T>) instance;
            Function<T, Component> formatter = value -> Component.literal(describeValue(value));
            return new OptionDropdownWidget<T>(x, y, width, 20, typedInstance, cycleValues, formatter, onValueChanged);
        }

        return null;
    }

    private <E> List<E> getCycleableValues(OptionInstance<?> instance) {
        // A null value set means there is no list to offer.
        Object valueSet = instance.values();
        if (valueSet == null) {
            return null;
        }
        // Sliders do not cycle through discrete values, so leave them to vanilla.
        if (valueSet instanceof OptionInstance.SliderableValueSet<?>) {
            return null;
        }
        if (valueSet instanceof OptionInstance.CycleableValueSet<?> cycleable) {
            try {
                CycleButton.ValueListSupplier<?> supplier = cycleable.valueListSupplier();
                // The supplier's selected list is used as given. A missing supplier or a runtime
                // failure yields null, and vanilla takes over.
                return supplier == null ? null : (List<E>) supplier.getSelectedList();
            } catch (RuntimeException ignored) {
                return null;
            }
        }
        return null;
    }

    private static @Nullable Method findMethod(Object target, String name, Class<?>... parameterTypes) {
        try {
            Method method = target.getClass().getMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }


    /**
     * Turns raw audio-device strings into display text. For example, "OpenAL Soft on Speakers"
     * becomes "Speakers", and an empty string becomes "System Default".
     */
    private String describeValue(Object value) {
        String text = String.valueOf(value);
        if (text.isEmpty()) {
            return Component.translatableWithFallback("options.audioDevice.default", "System Default").getString();
        }
        return text.startsWith(OPEN_AL_PREFIX) ? text.substring(OPEN_AL_PREFIX.length()) : text;
    }

    /**
     * Lists every constant of the value's class in declaration order. It returns null if the class
     * reports no constants or the lookup throws.
     */
    private <E> List<E> getEnumValues(Object enumValue) {
        try {
            Class<?> enumClass = enumValue.getClass();
            Object[] constants = enumClass.getEnumConstants();
            if (constants == null) return null;
            List<E> values = new java.util.ArrayList<>();
            for (Object constant : constants) {
                values.add((E) constant);
            }
            return values;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Splits on underscores and capitalises each word, so "FANCY_GRAPHICS" becomes "Fancy
     * Graphics". Two underscores in a row give two spaces.
     */
    private String formatEnumName(String name) {
        StringBuilder result = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : name.toCharArray()) {
            if (c == '_') {
                result.append(' ');
                capitalizeNext = true;
            } else if (capitalizeNext) {
                result.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                result.append(Character.toLowerCase(c));
            }
        }
        return result.toString();
    }

    /**
     * Builds the inclusive range by calling minInclusive and maxInclusive reflectively on the
     * option's value set. For example, min 0 and max 4 give [0, 1, 2, 3, 4].
     */
    private List<Integer> getGuiScaleValues(OptionInstance<?> instance) {
        Object valuesObj = instance.values();
        if (valuesObj != null) {
            try {
                java.lang.reflect.Method minMethod = valuesObj.getClass().getMethod("minInclusive");
                java.lang.reflect.Method maxMethod = valuesObj.getClass().getMethod("maxInclusive");
                int min = (Integer) minMethod.invoke(valuesObj);
                int max = (Integer) maxMethod.invoke(valuesObj);
                if (max >= min) {
                    List<Integer> values = new java.util.ArrayList<>();
                    for (int i = min; i <= max; i++) {
                        values.add(i);
                    }
                    return values;
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        // Used when there is no value set, the methods are missing, or max is below min.
        List<Integer> fallback = new java.util.ArrayList<>();
        for (int i = 0; i <= 4; i++) {
            fallback.add(i);
        }
        return fallback;
    }

    /**
     * Identity against the options' own guiScale instance is checked first; otherwise it falls
     * back to the caption's translation key.
     */
    private boolean isGuiScaleOption(OptionInstance<?> instance, Options options) {
        if (options != null && instance == options.guiScale()) {
            return true;
        }
        Component caption = getCaption(instance);
        if (caption == null) {
            return false;
        }
        return isGuiScaleCaption(caption);
    }

    /**
     * Returns null if the accessor call fails, which the caller treats as "not GUI scale".
     */
    private Component getCaption(OptionInstance<?> instance) {
        try {
            return ((OptionInstanceAccessor) instance).elvifen$getCaption();
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /**
     * Reads the caption's private contents field, then its key field, and compares the key with
     * "options.guiScale". Any reflective failure counts as not matching.
     */
    private boolean isGuiScaleCaption(Component caption) {
        try {
            if (contentsField == null) {
                contentsField = caption.getClass().getDeclaredField("contents");
                contentsField.setAccessible(true);
            }
            Object contents = contentsField.get(caption);
            if (contents == null) {
                return false;
            }
            // The key field is looked up again whenever the contents object has a different class
            // from the one cached.
            if (keyField == null || !keyField.getDeclaringClass().equals(contents.getClass())) {
                keyField = contents.getClass().getDeclaredField("key");
                keyField.setAccessible(true);
            }
            Object key = keyField.get(contents);
            return "options.guiScale".equals(key);
        } catch (ReflectiveOperationException ex) {
            return false;
        }
    }

    /**
     * True while the custom settings screen or a screen with the simple class name
     * "DiscardChangesDialog" is current. It is also true while CustomSettingsScreen.isInitializing
     * is set, which covers widgets built before that screen becomes current.
     */
    private boolean shouldApply() {
        Screen currentScreen = Minecraft.getInstance().gui.screen();
        if (currentScreen instanceof CustomSettingsScreen) {
            return true;
        }
        if (currentScreen != null && currentScreen.getClass().getSimpleName().equals("DiscardChangesDialog")) {
            return true;
        }
        if (CustomSettingsScreen.isInitializing) {
            return true;
        }
        return false;
    }
}
