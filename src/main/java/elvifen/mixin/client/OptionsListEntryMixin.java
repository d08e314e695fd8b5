/*
 * Replaces how each options list row is drawn, but only while a CustomSettingsScreen is open. At
 * the start of extractContent, layoutChildren places the row's children itself and, if it did,
 * cancels the vanilla drawing. A row is one or two columns inside a width-capped strip. Each
 * column has a label area drawn here and a control area that holds the widget. Label and value
 * text come from the OptionInstance caption and formatter via OptionInstanceAccessor, or else from
 * splitting the widget's message at a colon. A weak cache keeps each widget's full message,
 * because the layout overwrites that message with just its value.
 */
package elvifen.mixin.client;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import elvifen.screen.CustomSettingsScreen;
import elvifen.widget.OptionDropdownWidget;
import elvifen.widget.OptionSwitchWidget;
import elvifen.widget.OptionsHeaderWidget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(OptionsList.Entry.class)
public abstract class OptionsListEntryMixin {

    /**
     * Upper bound only: the real row width is also held to the screen width minus 16, and never
     * drops below 160.
     */
    private static final int ROW_WIDTH = 450;
    private static final int COLUMN_GAP = 10;
    /**
     * Share of a column given to the label. In a 450-wide two-column row, each column is
     * (450-10)/2 = 220 wide: the label gets round(99.0) = 99 and the control gets 121.
     */
    private static final float LABEL_RATIO = 0.45f;

    /**
     * Keyed by widget and shared by all entries. WeakHashMap drops an entry once its widget is no
     * longer reachable anywhere else, so discarded rows do not pile up here.
     */
    private static final Map<AbstractWidget, String> CACHED_MESSAGES = new WeakHashMap<>();

    @Shadow
    public abstract List<? extends GuiEventListener> children();

    /**
     * On any other screen the rows keep their vanilla layout and drawing.
     */
    private boolean shouldApply() {
        return Minecraft.getInstance().gui.screen() instanceof CustomSettingsScreen;
    }

    @Inject(method = "extractContent", at = @At("HEAD"), cancellable = true)
    private void elvifen$extractContent(
            GuiGraphicsExtractor guiGraphics,
            int mouseX,
            int mouseY,
            boolean hovered,
            float partialTick,
            CallbackInfo ci) {
        if (!shouldApply()) {
            return;
        }
        // The cast goes through Object because the mixin class is not statically the entry type.
        int contentY = ((ContainerObjectSelectionList.Entry) (Object) this).getContentY();
        // A false result leaves the row to the vanilla code, for example an empty row or a lone
        // header.
        if (layoutChildren(contentY, guiGraphics, mouseX, mouseY, partialTick)) {
            ci.cancel();
        }
    }

    /**
     * Returns true once it has placed the children itself. A null guiGraphics turns off all
     * drawing and message rewriting, but the widgets are still sized and moved.
     */
    private boolean layoutChildren(int contentY, GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        List<?> children = children();
        if (children == null || children.isEmpty()) {
            return false;
        }
        
        // Check if this is actually a header/title row that should span full width
        // Look for OptionsHeaderWidget, TextWidget, or title-related widgets
        if (children.size() == 1) {
            Object child = children.get(0);
            
            // Check for our custom OptionsHeaderWidget
            if (child instanceof OptionsHeaderWidget) {
                return false; // Let vanilla handle single header
            }
            
            // Lone text or title widgets are recognised by their simple class name only.
            if (child instanceof AbstractWidget widget) {
                String className = widget.getClass().getSimpleName();
                // Check for common header/title widget types
                if (className.equals("TextWidget") || 
                    className.equals("StringWidget") || 
                    className.equals("TitleWidget")) {
                    return false; // Let vanilla handle single text widgets
                }
            }
        }

        boolean render = guiGraphics != null;
        
        // Double-check by class name to be extra safe
        if (render && getClass().getName().contains("GeneralOptionsScreen$DifficultyHeaderWidget")) {
            return false; // Let vanilla handle difficulty header
        }
        
        Screen screen = Minecraft.getInstance().gui.screen();
        // With no screen open, the GUI-scaled window width is used instead.
        int screenWidth = screen != null ? screen.width : Minecraft.getInstance().getWindow().getGuiScaledWidth();
        // Example: screenWidth 320 gives min(450, max(160, 304)) = 304, so baseX = 160 - 152 = 8
        // and the strip is centred.
        int rowWidth = Math.min(ROW_WIDTH, Math.max(160, screenWidth - 16));
        int baseX = screenWidth / 2 - rowWidth / 2;
        Font font = Minecraft.getInstance().font;

        // Single-item rows use the full row width
        boolean isSingleItem = children.size() == 1;
        // A single widget gets the whole strip as one column, still split 45/55 between label and
        // control.
        int columnWidth = isSingleItem ? rowWidth : (rowWidth - COLUMN_GAP) / 2;
        int labelWidth = Math.round(columnWidth * LABEL_RATIO);
        int controlWidth = columnWidth - labelWidth;

        for (int i = 0; i < children.size(); i++) {
            Object child = children.get(i);
            // Each further child starts one column width plus the gap to the right, so a third
            // child would fall past the strip's right edge.
            int columnX = baseX + i * (columnWidth + COLUMN_GAP);

            int controlX = columnX + labelWidth;

            // Handle option instance entries
            if (child instanceof OptionsList.OptionInstanceWidget optionWidget) {
                AbstractWidget widget = optionWidget.widget();
                OptionInstance<?> optionInstance = optionWidget.optionInstance();

                if (optionInstance != null && render) {
                    // Inactive widgets get grey label and value text.
                    int rowColor = widget.active ? 0xFFFFFFFF : 0xFF6B6B6B;
                    String label = resolveLabelText(optionInstance);
                    if (!label.isEmpty()) {
                        int labelY = contentY + (widget.getHeight() - font.lineHeight) / 2;
                        guiGraphics.text(font, label, columnX + 2, labelY, rowColor);
                    }

                    // First takes the widget message with the label stripped off. Sliders then
                    // prefer the option's own formatted value when it is non-empty.
                    String value = resolveValueText(optionInstance, widget);
                    if (widget instanceof AbstractSliderButton) {
                        String sliderValue = resolveValueText(optionInstance);
                        if (!sliderValue.isEmpty()) {
                            value = sliderValue;
                        }
                    }
                    // A slider's value is drawn right-aligned at the end of the label area, 4 px
                    // before the control. Its message is then cleared so the value is not drawn
                    // twice. Other widgets keep only the value as their message, because the label
                    // is drawn separately.
                    if (!value.isEmpty() && widget instanceof AbstractSliderButton) {
                        int textWidth = font.width(value);
                        int textX = columnX + labelWidth - textWidth - 4;
                        int valueY = contentY + (widget.getHeight() - font.lineHeight) / 2;
                        guiGraphics.text(font, value, textX, valueY, rowColor);
                        widget.setMessage(Component.empty());
                    } else if (!value.isEmpty()) {
                        widget.setMessage(Component.literal(value));
                    }
                }

                // Apply custom layout
                int height = widget.getHeight();
                if (widget instanceof elvifen.widget.OptionSwitchWidget switchWidget) {
                    switchWidget.applyLayout(controlX, contentY, controlWidth, height);
                } else if (widget instanceof elvifen.widget.OptionDropdownWidget<?> dropdownWidget) {
                    dropdownWidget.applyLayout(controlX, contentY, controlWidth, height);
                } else {
                    widget.setWidth(controlWidth);
                    widget.setPosition(controlX, contentY);
                }

                if (render) {
                    widget.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
                }

                continue;
            }

            // Handle non-option widgets
            if (child instanceof AbstractWidget widget) {
                // Label and value come from the widget's option when it is a switch or dropdown.
                // Otherwise they come from its message, recovered through the cache.
                String label = "";
                String value = "";
                OptionInstance<?> optionInstance = null;

                if (widget instanceof elvifen.widget.OptionSwitchWidget switchWidget) {
                    optionInstance = switchWidget.getOption();
                } else if (widget instanceof elvifen.widget.OptionDropdownWidget<?> dropdownWidget) {
                    optionInstance = dropdownWidget.getOption();
                }

                if (optionInstance != null) {
                    label = resolveLabelText(optionInstance);
                    value = resolveValueText(optionInstance);
                } else {
                    String message = getWidgetMessage(widget);
                    String[] split = splitLabelValue(message);
                    label = split[0];
                    value = split[1];
                }

                // Sliders always count as labelled, so they sit in the control area. An unlabelled
                // non-slider widget takes the whole column instead.
                boolean hasLabel = !label.isEmpty() || widget instanceof AbstractSliderButton;

                int rowColor = widget.active ? 0xFFFFFFFF : 0xFF6B6B6B;
                if (render && hasLabel) {
                    int labelY = contentY + (widget.getHeight() - font.lineHeight) / 2;
                    if (!label.isEmpty()) {
                        guiGraphics.text(font, label, columnX + 2, labelY, rowColor);
                    }
                    if (!value.isEmpty() && widget instanceof AbstractSliderButton) {
                        int textWidth = font.width(value);
                        int textX = columnX + labelWidth - textWidth - 4;
                        int valueY = contentY + (widget.getHeight() - font.lineHeight) / 2;
                        guiGraphics.text(font, value, textX, valueY, rowColor);
                        widget.setMessage(Component.empty());
                    } else if (!value.isEmpty()) {
                        widget.setMessage(Component.literal(value));
                    }
                }

                if (widget instanceof elvifen.widget.OptionSwitchWidget layoutSwitchWidget) {
                    layoutSwitchWidget.applyLayout(controlX, contentY, controlWidth, widget.getHeight());
                } else if (widget instanceof elvifen.widget.OptionDropdownWidget<?> dropdownWidget) {
                    dropdownWidget.applyLayout(controlX, contentY, controlWidth, widget.getHeight());
                } else if (hasLabel) {
                    widget.setWidth(controlWidth);
                    widget.setPosition(controlX, contentY);
                } else {
                    widget.setWidth(columnWidth);
                    widget.setPosition(columnX, contentY);
                }

                if (render) {
                    widget.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
                }
            }
        }
        // Children that are neither kind of widget are not placed or drawn, yet the row still
        // counts as handled.
        return true;
    }

    /**
     * Any RuntimeException from the accessor cast or call makes this fall back to the option's
     * toString.
     */
    private String resolveLabelText(OptionInstance<?> optionInstance) {
        try {
            net.minecraft.network.chat.Component caption = ((OptionInstanceAccessor) optionInstance).elvifen$getCaption();
            if (caption != null) {
                return caption.getString();
            }
        } catch (RuntimeException ignored) {
            // Fall back to toString below.
        }
        return optionInstance.toString();
    }

    /**
     * Removes a leading copy of the label and then one optional ':' or '-' separator with its
     * surrounding spaces. Example: label "FOV" and message "FOV: 70" give "70". If nothing is
     * left, the full message is returned.
     */
    private String resolveValueText(OptionInstance<?> optionInstance, AbstractWidget widget) {
        String label = resolveLabelText(optionInstance);
        String message = widget.getMessage() != null ? widget.getMessage().getString() : "";
        if (label.isEmpty() || message.isEmpty()) {
            return message;
        }
        String value = message;
        if (value.startsWith(label)) {
            value = value.substring(label.length());
        }
        value = value.replaceFirst("^\\s*[:\\-]?\\s*", "");
        value = value.trim();
        return value.isEmpty() ? message : value;
    }

    /**
     * Formats the option's current value through its own toString function, then strips the label
     * the same way as the other overload. Returns "" when the formatter gives null or anything
     * throws a RuntimeException.
     */
    private String resolveValueText(OptionInstance<?> optionInstance) {
        try {
            Function<Object, net.minecraft.network.chat.Component> toStringFn =
                    ((OptionInstanceAccessor) optionInstance).elvifen$getToString();
            Object value = optionInstance.get();
            net.minecraft.network.chat.Component component = toStringFn.apply(value);
            if (component == null) {
                return "";
            }
            String message = component.getString();
            String label = resolveLabelText(optionInstance);
            if (label.isEmpty() || message.isEmpty()) {
                return message;
            }
            String text = message;
            if (text.startsWith(label)) {
                text = text.substring(label.length());
            }
            text = text.replaceFirst("^\\s*[:\\-]?\\s*", "");
            text = text.trim();
            return text.isEmpty() ? message : text;
        } catch (RuntimeException ignored) {
            return "";
        }
    }

    /**
     * Splits at the first colon only, so "Sound: On" gives ["Sound", "On"] and "A: B: C" gives
     * ["A", "B: C"]. A message with no colon is all label: "Done" gives ["Done", ""].
     */
    private String[] splitLabelValue(String message) {
        if (message == null || message.isEmpty()) {
            return new String[] {"", ""};
        }
        int separator = message.indexOf(':');
        if (separator < 0) {
            return new String[] {message, ""};
        }
        String label = message.substring(0, separator).trim();
        String value = message.substring(separator + 1).trim();
        return new String[] {label, value};
    }

    /**
     * A non-empty message refreshes the cache, unless it is only the value this layout set from the
     * cached text. An empty one, as left after this layout clears a slider, falls back to the last
     * cached text.
     */
    private String getWidgetMessage(AbstractWidget widget) {
        String current = widget.getMessage() != null ? widget.getMessage().getString() : "";
        String cached = CACHED_MESSAGES.get(widget);
        if (!current.isEmpty()) {
            // Example: with "Sound: On" cached and the message now "On", the cached "Sound: On" is
            // returned and the cache is left unchanged.
            if (cached != null && current.equals(splitLabelValue(cached)[1])) {
                return cached;
            }
            CACHED_MESSAGES.put(widget, current);
            return current;
        }
        return cached != null ? cached : "";
    }
}
