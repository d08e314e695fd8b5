/*
 * A dropdown selector bound to a getter and setter over a fixed list of values. When closed, it
 * draws the current value in a nine-sliced box with an arrow. A click opens it, and the list is
 * drawn only by renderDropdownOverlay, not by the widget's own render pass. The static
 * expandedDropdown records the single open dropdown across all instances, so opening one closes
 * the one before it. The list is placed so the selected row lines up with the closed box, pushed
 * up to fit on screen, and animates outward from that row over OPEN_SECONDS.
 */
package elvifen.widget;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import elvifen.compat.Draw;
import elvifen.compat.Ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class SodiumOptionDropdownWidget<T> extends AbstractWidget implements SodiumLayoutWidget {
    private static final int HOVER_COLOR = 0x33FFFFFF;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int ARROW_COLOR = 0xFFAAAAAA;
    private static final int ACCENT_COLOR = 0xFF4D8354;
    private static final int SEPARATOR_COLOR = 0xFF2F2F2F;
    /**
     * Length of the open animation that openProgress measures against.
     */
    private static final float OPEN_SECONDS = 0.1f;

    private static final Identifier DROPDOWN_BG = Identifier.parse("elvifen:textures/gui/dropdown_bg.png");
    private static final int DROPDOWN_BG_WIDTH = 248;
    private static final int DROPDOWN_BG_HEIGHT = 30;

    /**
     * Shared by every instance: set when a dropdown opens, and cleared by clearExpandedDropdown,
     * collapse and each closing path in clickOverlayAt.
     */
    private static SodiumOptionDropdownWidget<?> expandedDropdown = null;

    private final Supplier<T> getter;
    private final Consumer<T> setter;
    private final List<T> values;
    private final Function<T, Component> valueFormatter;

    private boolean expanded = false;
    /**
     * Recomputed on every overlay draw; -1 means the pointer is over no row.
     */
    private int hoveredIndex = -1;

    /**
     * System.nanoTime() when the list opened; 0 means no animation is running, and openProgress
     * then reports fully open.
     */
    private long expandedAtNs = 0L;

    /**
     * Each list row is as tall as the closed box, so every row lines up with it.
     */
    private int rowHeight() {
        return this.height;
    }

    /**
     * Linear search by equals against the getter's value; falls back to 0 when the value is not in
     * the list, or when the list is empty.
     */
    private int selectedIndex() {
        T current = this.getter.get();
        for (int i = 0; i < this.values.size(); i++) {
            if (this.values.get(i).equals(current)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Places the list so the selected row sits over the widget. Example: y=100, height 30, 4
     * values, selected index 2 gives top 40 and height 120; on a 140-high screen 40+120 overflows,
     * so top becomes 20. A list taller than the screen is pinned at 0 and runs off the bottom.
     */
    private int listTop() {
        int listHeight = this.values.size() * rowHeight();
        int top = this.getY() - selectedIndex() * rowHeight();

        var window = Minecraft.getInstance().getWindow();
        int screenHeight = window.getGuiScaledHeight();

        if (top + listHeight > screenHeight) {
            top = screenHeight - listHeight;
        }
        return Math.max(0, top);
    }

    // Ease-out progress of the open animation, from 0 to 1 over OPEN_SECONDS
    private float openProgress() {
        if (this.expandedAtNs == 0L) return 1.0f;
        // Elapsed seconds over OPEN_SECONDS: 50 ms gives t=0.5, and the ease-out below turns that
        // into 1-0.25=0.75.
        float t = ((System.nanoTime() - this.expandedAtNs) / 1_000_000_000.0f) / OPEN_SECONDS;
        if (t >= 1.0f) return 1.0f;
        return 1.0f - (1.0f - t) * (1.0f - t);
    }

    public static SodiumOptionDropdownWidget<?> getExpandedDropdown() {
        return expandedDropdown;
    }

    /**
     * Resets the timestamp as well as the flag, so a later reopen starts its animation fresh.
     */
    public static void clearExpandedDropdown() {
        if (expandedDropdown != null) {
            expandedDropdown.expanded = false;
            expandedDropdown.expandedAtNs = 0L;
            expandedDropdown = null;
        }
    }

    public SodiumOptionDropdownWidget(int x, int y, int width, int height,
                                      Supplier<T> getter, Consumer<T> setter,
                                      List<T> values, Function<T, Component> valueFormatter) {
        super(x, y, width, height, Component.empty());
        this.getter = getter;
        this.setter = setter;
        this.values = values;
        this.valueFormatter = valueFormatter;
    }

    @Override
    @SuppressWarnings("null")
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;

        T currentValue = this.getter.get();
        Component displayText = this.valueFormatter.apply(currentValue);

        int x = this.getX();
        int y = this.getY();

        Draw.nineSlice(
            guiGraphics, DROPDOWN_BG, x, y,
            this.width, this.height,
            DROPDOWN_BG_WIDTH, DROPDOWN_BG_HEIGHT,
            2, 2, 2, 6, 1.0f
        );

        int textY = y + (this.height - font.lineHeight) / 2;
        guiGraphics.text(font, displayText, x + 6, textY, TEXT_COLOR);

        int arrowX = x + this.width - 12;
        int arrowY = y + this.height / 2;

        // Open draws an upward triangle of rows 1, 3 and 5 pixels wide; closed draws the same rows
        // in reverse, pointing down.
        if (this.expanded) {
            guiGraphics.fill(arrowX + 2, arrowY - 2, arrowX + 3, arrowY - 1, ARROW_COLOR);
            guiGraphics.fill(arrowX + 1, arrowY - 1, arrowX + 4, arrowY,     ARROW_COLOR);
            guiGraphics.fill(arrowX,     arrowY,     arrowX + 5, arrowY + 1, ARROW_COLOR);
        } else {
            guiGraphics.fill(arrowX,     arrowY - 2, arrowX + 5, arrowY - 1, ARROW_COLOR);
            guiGraphics.fill(arrowX + 1, arrowY - 1, arrowX + 4, arrowY,     ARROW_COLOR);
            guiGraphics.fill(arrowX + 2, arrowY,     arrowX + 3, arrowY + 1, ARROW_COLOR);
        }
    }

    /**
     * Does nothing while closed; the pose push and pop pair brackets the whole overlay draw.
     */
    public void renderDropdownOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        if (!this.expanded) {
            return;
        }

        var pose = guiGraphics.pose();
        pose.pushMatrix();

        Font font = Minecraft.getInstance().font;
        T currentValue = this.getter.get();

        int fullHeight = this.values.size() * rowHeight();
        int listTop = listTop();
        int listBottom = listTop + fullHeight;

        // The slot of the closed box, clamped to lie inside the list. With listTop 20, listBottom
        // 140, y=100 and row 30: min(100,110)=100, max(20,100)=100, so the anchor spans 100 to
        // 130.
        int anchorTop = Math.max(listTop, Math.min(this.getY(), listBottom - rowHeight()));
        int anchorBottom = anchorTop + rowHeight();

        float t = openProgress();
        float rest = 1.0f - t;
        // At t=0 the visible span is just the anchor row, and at t=1 it is the whole list. Example
        // t=0.75, rest 0.25: top = 20+round(80*0.25) = 40, bottom = 140-round(10*0.25) = 137.
        int top    = listTop    + Math.round((float) (anchorTop    - listTop)    * rest);
        int bottom = listBottom - Math.round((float) (listBottom - anchorBottom) * rest);

        int left = this.getX();
        int right = this.getX() + this.width;

        Draw.nineSlice(guiGraphics, DROPDOWN_BG, left, top, right - left, bottom - top, DROPDOWN_BG_WIDTH, DROPDOWN_BG_HEIGHT, 2, 2, 2, 6, 1.0f);

        // Hover uses the full list bounds rather than the animated span, but the highlight below
        // only fills the part of a row already revealed.
        this.hoveredIndex = -1;
        if (mouseX >= this.getX() && mouseX < this.getX() + this.width
                && mouseY >= listTop && mouseY < listBottom) {
            this.hoveredIndex = (mouseY - listTop) / rowHeight();
        }

        for (int i = 0; i < this.values.size(); i++) {
            int itemY = listTop + i * rowHeight();
            // Clips each row to the revealed span; rows not yet revealed are skipped.
            int rowTop = Math.max(itemY, top);
            int rowBottom = Math.min(itemY + rowHeight(), bottom);
            if (rowBottom <= rowTop) {
                continue;
            }

            if (i == this.hoveredIndex) {
                guiGraphics.fill(left + 1, rowTop, right - 1, rowBottom, HOVER_COLOR);
            }

            boolean selected = this.values.get(i).equals(currentValue);

            if (selected) {
                // A 2-pixel accent bar inset 2 pixels from the row's top and bottom, clipped to
                // the revealed span.
                guiGraphics.fill(left + 2, Math.max(itemY + 2, rowTop), left + 4,
                                 Math.min(itemY + rowHeight() - 2, rowBottom), ACCENT_COLOR);
            }

            // A separator on the top edge of every row but the first, drawn only once that edge is
            // revealed.
            if (i > 0 && itemY >= top && itemY < bottom) {
                guiGraphics.fill(left + 1, itemY, right - 1, itemY + 1, SEPARATOR_COLOR);
            }

            // Text appears only when a row is fully revealed, so half-open rows never show clipped
            // text.
            if (rowBottom - rowTop >= rowHeight()) {
                Component itemText = this.valueFormatter.apply(this.values.get(i));
                int textY = itemY + (rowHeight() - font.lineHeight) / 2;
                guiGraphics.text(font, itemText, this.getX() + 6, textY, selected ? ACCENT_COLOR : TEXT_COLOR);
            }
        }

        pose.popMatrix();
    }

    /**
     * Returns true when the click is consumed. A click inside the list picks that row and closes;
     * a click on the closed box outside the list just closes; any other click closes and returns
     * false, so the click still goes on.
     */
    public boolean clickOverlayAt(double mouseX, double mouseY) {
        if (!this.active || !this.visible || !this.expanded) {
            return false;
        }

        int dropdownY = listTop();
        int dropdownHeight = this.values.size() * rowHeight();

        if (mouseX >= this.getX() && mouseX < this.getX() + this.width
            && mouseY >= dropdownY && mouseY < dropdownY + dropdownHeight) {
            // Example: mouseY 75, list top 20, row 30 gives (75-20)/30 = 1, the second value.
            int index = (int) ((mouseY - dropdownY) / this.rowHeight());
            if (index >= 0 && index < this.values.size()) {
                T newValue = this.values.get(index);
                this.setter.accept(newValue);
                Ui.click(Minecraft.getInstance().getSoundManager());
            }
            this.expanded = false;
            this.expandedAtNs = 0L;
            expandedDropdown = null;
            return true;
        }

        if (mouseX >= this.getX() && mouseX < this.getX() + this.width
            && mouseY >= this.getY() && mouseY < this.getY() + this.height) {
            this.expanded = false;
            this.expandedAtNs = 0L;
            expandedDropdown = null;
            Ui.click(Minecraft.getInstance().getSoundManager());
            return true;
        }

        // An outside click closes the list but is not consumed.
        this.expanded = false;
        this.expandedAtNs = 0L;
        expandedDropdown = null;
        return false;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
        if (!this.active || !this.visible) {
            return false;
        }

        double mouseX = mouseButtonEvent.x();
        double mouseY = mouseButtonEvent.y();

        // While open, every click goes to the overlay logic, whatever its position.
        if (this.expanded) {
            return clickOverlayAt(mouseX, mouseY);
        }

        if (mouseX >= this.getX() && mouseX < this.getX() + this.width
            && mouseY >= this.getY() && mouseY < this.getY() + this.height) {
            // Shuts the other open dropdown directly; the static is then pointed at this one
            // below.
            if (expandedDropdown != null && expandedDropdown != this) {
                expandedDropdown.expanded = false;
                expandedDropdown.expandedAtNs = 0L;
            }

            this.expanded = true;
            this.expandedAtNs = System.nanoTime();
            expandedDropdown = this;
            Ui.click(Minecraft.getInstance().getSoundManager());
            return true;
        }

        return false;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        if (!this.active || !this.visible) {
            return false;
        }

        // While open, the hover area is the union of the closed box and the full list, so points
        // over the list count as over this widget.
        if (this.expanded) {
            int top = Math.min(this.getY(), listTop());
            int bottom = Math.max(this.getY() + this.height,
                                  listTop() + this.values.size() * rowHeight());
            return mouseX >= this.getX() && mouseX < this.getX() + this.width
                   && mouseY >= top && mouseY < bottom;
        }

        return mouseX >= this.getX() && mouseX < this.getX() + this.width
               && mouseY >= this.getY() && mouseY < this.getY() + this.height;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void collapse() {
        this.expanded = false;
        this.expandedAtNs = 0L;
        // Clears the static only when this instance owns it, so collapsing a closed dropdown
        // leaves another open one alone.
        if (expandedDropdown == this) {
            expandedDropdown = null;
        }
    }

    @Override
    public void applyLayout(int areaX, int areaY, int areaWidth, int areaHeight) {
        // Height is capped at the background texture's height and centred in the area; width fills
        // the area.
        int h = Math.min(DROPDOWN_BG_HEIGHT, areaHeight);
        int x = areaX;
        int y = areaY + (areaHeight - h) / 2;
        this.setPosition(x, y);
        this.setWidth(areaWidth);
        this.setHeight(h);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
        this.defaultButtonNarrationText(narrationOutput);
    }
}
