package elvifen.widget;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;

import elvifen.compat.Draw;
import elvifen.compat.Ui;
import elvifen.screen.CustomSettingsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import elvifen.compat.ResettableOptionWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Picks one of a fixed list of values and writes it into the option. The closed button draws as a
 * normal widget, while the open list is drawn separately by renderDropdownOverlay. A static handle
 * tracks the single open dropdown.
 */
public class OptionDropdownWidget<T> extends AbstractWidget implements ResettableOptionWidget {
    private static final int HOVER_COLOR = 0x33FFFFFF; // white at 20% alpha
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int ARROW_COLOR = 0xFFAAAAAA;
    // "Active" marker for the current selection: a thin green accent bar at
    // the left edge of the row; the selected label uses the same color.
    private static final int ACCENT_COLOR = 0xFF4D8354;
    // Thin separator between dropdown rows.
    private static final int SEPARATOR_COLOR = 0xFF2F2F2F;
    /**
     * The open animation lasts 100 ms.
     */
    private static final float OPEN_SECONDS = 0.1f;

    // Dropdown background, drawn as a 9-slice so the stretched list body
    // stays crisp.
    private static final Identifier DROPDOWN_BG = Identifier.parse("elvifen:textures/gui/dropdown_bg.png");
    private static final int DROPDOWN_BG_WIDTH = 248;
    private static final int DROPDOWN_BG_HEIGHT = 30;

    private final OptionInstance<T> option;
    private final List<T> values;
    private final Function<T, Component> valueFormatter;
    private final Consumer<T> onValueChanged;
    private boolean expanded = false;
    private int hoveredIndex = -1;
    /**
     * Zero means no open animation is running; openProgress then reports fully open.
     */
    private long expandedAtNs = 0;

    /** The button's own height is one row, so every dropdown list row matches it. */
    private int rowHeight() {
        return height;
    }

    /** Index of the current selection within {@link #values}. */
    private int selectedIndex() {
        T current = option.get();
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).equals(current)) {
                return i;
            }
        }
        // A current value that is not in the list falls back to index 0, so the list lines up as
        // if the first row were selected.
        return 0;
    }

    /** Top of the expanded list, aligned with the current selection and clamped on-screen. */
    private int listTop() {
        // Example: 3 rows of 30 with selection 2 and the button at y 100 gives top 40. On an
        // 80-pixel screen the list is moved up to -10 and then clamped to 0, so a list taller than
        // the screen runs past the bottom.
        int listHeight = values.size() * rowHeight();
        int top = getY() - selectedIndex() * rowHeight();
        int screenHeight = Minecraft.getInstance().getWindow().getGuiScaledHeight();
        if (top + listHeight > screenHeight) {
            top = screenHeight - listHeight;
        }
        return Math.max(0, top);
    }

    /** 0→1 over {@link #OPEN_SECONDS} since expanding; 1 once shown. */
    private float openProgress() {
        if (expandedAtNs == 0) {
            return 1f;
        }
        // Elapsed seconds divided by 0.1. At 50 ms, t = 0.5 and progress = 1 - 0.25 = 0.75.
        float t = (System.nanoTime() - expandedAtNs) / 1_000_000_000f / OPEN_SECONDS;
        if (t >= 1f) {
            return 1f;
        }
        // ease-out quad
        return 1f - (1f - t) * (1f - t);
    }

    // Only one dropdown may be open at a time. The open list renders far
    // taller than the trigger's own row, so the screen's click routing needs
    // a handle to the currently open dropdown.
    private static OptionDropdownWidget<?> expandedDropdown = null;

    public static OptionDropdownWidget<?> getExpandedDropdown() {
        return expandedDropdown;
    }

    public static void clearExpandedDropdown() {
        if (expandedDropdown != null) {
            expandedDropdown.expanded = false;
            expandedDropdown.expandedAtNs = 0;
            expandedDropdown = null;
        }
    }

    public OptionDropdownWidget(int x, int y, int width, int height, OptionInstance<T> option, List<T> values, Function<T, Component> valueFormatter, Consumer<T> onValueChanged) {
        super(x, y, width, height, Component.empty());
        this.option = option;
        this.values = values;
        this.valueFormatter = valueFormatter;
        this.onValueChanged = onValueChanged;
    }

    public OptionInstance<T> getOption() {
        return option;
    }

    /**
     * Cuts {@code text} to fit {@code maxWidth} pixels with a trailing
     * ellipsis so no dropdown row or label ever draws past its frame.
     */
    private static Component fit(Font font, Component text, int maxWidth) {
        // The cut version is rebuilt from the plain string, so any styling is dropped when text is
        // shortened. A maxWidth of zero or less returns the text unchanged.
        String plain = text.getString();
        if (maxWidth > 0 && font.width(plain) > maxWidth) {
            String ellipsis = "...";
            String cut = font.plainSubstrByWidth(plain, Math.max(0, maxWidth - font.width(ellipsis)));
            return Component.literal(cut + ellipsis);
        }
        return text;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        T currentValue = option.get();
        Component displayText = valueFormatter.apply(currentValue);

        // Always render as a closed dropdown button
        // The open dropdown list will be rendered as an overlay by renderDropdownOverlay

        // dropdown_bg, 9-slice scaled to this widget's own size.
        Draw.nineSlice(guiGraphics, DROPDOWN_BG,
            getX(), getY(), width, height,
            DROPDOWN_BG_WIDTH, DROPDOWN_BG_HEIGHT,
            2, 2, 2, 6, 1.0f);

        // Draw text centered vertically (clipped so it never overruns the box)
        int textY = getY() + (height - font.lineHeight) / 2;
        // Holds back 20 pixels on the right so the label stops before the arrow, which starts 12
        // pixels from the edge.
        guiGraphics.text(font, fit(font, displayText, width - 20), getX() + 6, textY, TEXT_COLOR);

        // Draw dropdown arrow (points up while expanded, down otherwise).
        int arrowX = getX() + width - 12;
        // The arrow is three 1-pixel rows, 5, 3 and 1 pixels wide.
        int arrowY = getY() + height / 2;
        if (expanded) {
            guiGraphics.fill(arrowX + 2, arrowY - 2, arrowX + 3, arrowY - 1, ARROW_COLOR);
            guiGraphics.fill(arrowX + 1, arrowY - 1, arrowX + 4, arrowY, ARROW_COLOR);
            guiGraphics.fill(arrowX, arrowY, arrowX + 5, arrowY + 1, ARROW_COLOR);
        } else {
            guiGraphics.fill(arrowX, arrowY - 2, arrowX + 5, arrowY - 1, ARROW_COLOR);
            guiGraphics.fill(arrowX + 1, arrowY - 1, arrowX + 4, arrowY, ARROW_COLOR);
            guiGraphics.fill(arrowX + 2, arrowY, arrowX + 3, arrowY + 1, ARROW_COLOR);
        }

        // Note: Dropdown list is rendered as an overlay via renderDropdownOverlay
        // This prevents it from being covered by other widgets that are rendered later
    }

    /**
     * Renders the dropdown list overlay. This should be called after all widgets are rendered
     * to ensure the dropdown is on top of all other widgets.
     */
    public void renderDropdownOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        if (!expanded) return;

        // Must stay paired with popMatrix at the end of the method.
        guiGraphics.pose().pushMatrix();
        Font font = Minecraft.getInstance().font;
        T currentValue = option.get();
        int fullHeight = values.size() * rowHeight();
        int listTop = listTop();
        int listBottom = listTop + fullHeight;
        // Open animation: the panel grows from the current selection's row
        // out to the full requested height (expanding both directions),
        // already clamped on-screen by listTop()/fullHeight.
        int anchorTop = Math.max(listTop, Math.min(getY(), listBottom - rowHeight()));
        int anchorBottom = anchorTop + rowHeight();
        float rest = 1f - openProgress();
        // At rest = 1 the panel covers just the anchor row; at rest = 0 it spans the full list.
        int top = listTop + Math.round((anchorTop - listTop) * rest);
        int bottom = listBottom - Math.round((listBottom - anchorBottom) * rest);

        // Dropdown panel: the same bg, stretched (9-slice) between the
        // animating top and bottom edges.
        int left = getX();
        int right = getX() + width;
        Draw.nineSlice(guiGraphics, DROPDOWN_BG,
            left, top, right - left, bottom - top,
            DROPDOWN_BG_WIDTH, DROPDOWN_BG_HEIGHT,
            2, 2, 2, 6, 1.0f);

        // Hover is reset every frame and tested against the full list bounds, not the animated
        // ones.
        hoveredIndex = -1;
        if (mouseX >= getX() && mouseX < getX() + width && mouseY >= listTop && mouseY < listBottom) {
            hoveredIndex = (mouseY - listTop) / rowHeight();
        }

        for (int i = 0; i < values.size(); i++) {
            int itemY = listTop + i * rowHeight();

            // Only render items that are within the visible animation area.
            int rowTop = Math.max(itemY, top);
            int rowBottom = Math.min(itemY + rowHeight(), bottom);
            // Skips rows that lie wholly outside the part of the panel shown so far.
            if (rowBottom <= rowTop) continue;

            // Hover highlight. Inset 1px each side so the fill doesn't paint
            // over the panel edges.
            if (i == hoveredIndex) {
                guiGraphics.fill(left + 1, rowTop, right - 1, rowBottom, HOVER_COLOR);
            }

            // Active selection: an accent bar at the left edge of the row.
            boolean selected = values.get(i).equals(currentValue);
            if (selected) {
                guiGraphics.fill(left + 2, Math.max(itemY + 2, rowTop), left + 4,
                    Math.min(itemY + rowHeight() - 2, rowBottom), ACCENT_COLOR);
            }

            // Thin separator between rows (none above the first row).
            if (i > 0 && itemY >= top && itemY < bottom) {
                guiGraphics.fill(left + 1, itemY, right - 1, itemY + 1, SEPARATOR_COLOR);
            }

            // Only draw the value label once its row is fully open, so the
            // panel unfolds without overlapping text floating at mid-height.
            if (rowBottom - rowTop >= rowHeight()) {
                Component itemText = fit(font, valueFormatter.apply(values.get(i)), width - 12);
                int textY = itemY + (rowHeight() - font.lineHeight) / 2;
                guiGraphics.text(font, itemText, getX() + 6, textY, selected ? ACCENT_COLOR : TEXT_COLOR);
            }
        }
        guiGraphics.pose().popMatrix();
    }

    /**
     * Handles clicks on the dropdown list overlay.
     * Returns true if the click was handled by the dropdown.
     */
    public boolean clickOverlayAt(double mouseX, double mouseY) {
        // Returns false without collapsing when the widget is inactive, hidden or closed.
        if (!active || !visible || !expanded) {
            return false;
        }

        int dropdownY = listTop();
        int dropdownHeight = values.size() * rowHeight();
        if (mouseX >= getX() && mouseX < getX() + width && mouseY >= dropdownY && mouseY < dropdownY + dropdownHeight) {
            // The bounds test above already keeps the truncated index between 0 and size - 1.
            int index = (int) ((mouseY - dropdownY) / rowHeight());
            if (index >= 0 && index < values.size()) {
                T newValue = values.get(index);
                // The option is always written. The change callback and the broadcast are skipped
                // while a CustomSettingsScreen is open.
                option.set(newValue);
                boolean inCustomSettings = Minecraft.getInstance().gui.screen() instanceof CustomSettingsScreen;
                if (onValueChanged != null && !inCustomSettings) {
                    onValueChanged.accept(newValue);
                }
                // A main hand change is sent on through broadcastOptions().
                if (!inCustomSettings && Minecraft.getInstance().options != null
                    && option == Minecraft.getInstance().options.mainHand()) {
                    Minecraft.getInstance().options.broadcastOptions();
                }
                Ui.click(Minecraft.getInstance().getSoundManager());
            }
            // Any click inside the list closes it, even when no row was picked.
            expanded = false;
            expandedAtNs = 0;
            expandedDropdown = null;
            return true;
        }

        // Click on button area while expanded - collapse
        if (mouseX >= getX() && mouseX < getX() + width && mouseY >= getY() && mouseY < getY() + height) {
            expanded = false;
            expandedAtNs = 0;
            expandedDropdown = null;
            Ui.click(Minecraft.getInstance().getSoundManager());
            return true;
        }

        // Click outside - collapse
        expanded = false;
        expandedAtNs = 0;
        expandedDropdown = null;
        return false;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
        // Inactive or hidden widgets ignore clicks.
        if (!active || !visible) {
            return false;
        }
        double mouseX = mouseButtonEvent.x();
        double mouseY = mouseButtonEvent.y();

        // When expanded, let the overlay handle clicks
        if (expanded) {
            // While open, every click is routed to the overlay, including the click that closes
            // it.
            return clickOverlayAt(mouseX, mouseY);
        }

        // Check if click is on the closed button
        if (mouseX >= getX() && mouseX < getX() + width && mouseY >= getY() && mouseY < getY() + height) {
            // Close any other open dropdown before opening this one.
            if (expandedDropdown != null && expandedDropdown != this) {
                expandedDropdown.expanded = false;
                expandedDropdown.expandedAtNs = 0;
            }
            expanded = true;
            expandedAtNs = System.nanoTime();
            expandedDropdown = this;
            Ui.click(Minecraft.getInstance().getSoundManager());
            return true;
        }

        return false;
    }

    @Override
    public void onClick(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
        // Clicks are handled in mouseClicked
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        // An inactive or hidden widget is never hovered.
        if (!active || !visible) {
            return false;
        }
        // When expanded, the widget should capture mouse events in the entire dropdown area
        if (expanded) {
            // While open, the hit area is the union of the button and the list, which can extend
            // above or below it.
            int top = Math.min(getY(), listTop());
            int bottom = Math.max(getY() + height, listTop() + values.size() * rowHeight());
            return mouseX >= getX() && mouseX < getX() + width && mouseY >= top && mouseY < bottom;
        }
        // Otherwise, only capture mouse events in the button area
        return mouseX >= getX() && mouseX < getX() + width && mouseY >= getY() && mouseY < getY() + height;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void collapse() {
        expanded = false;
        expandedAtNs = 0;
        if (expandedDropdown == this) {
            expandedDropdown = null;
        }
    }

    @Override
    public void resetValue() {
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
        defaultButtonNarrationText(narrationOutput);
    }

    /**
     * Width is capped at 248, and height is always 30 even when the area is shorter. Example: area
     * (10, 5, 300, 24) gives x = 10 + 300 - 248 = 62 and y = 5 + (24 - 30) / 2 = 2.
     */
    public void applyLayout(int areaX, int areaY, int areaWidth, int areaHeight) {
        // Fixed background size, right-aligned in the row, vertically centered.
        int drawWidth = Math.min(areaWidth, DROPDOWN_BG_WIDTH);
        int drawHeight = DROPDOWN_BG_HEIGHT;
        int drawX = areaX + areaWidth - drawWidth;
        int drawY = areaY + (areaHeight - drawHeight) / 2;
        setPosition(drawX, drawY);
        setWidth(drawWidth);
        setHeight(drawHeight);
    }
}
