// Stand-in for Minecraft's AbstractSelectionList: a scrolling column of entries with one selected.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractContainerWidget {
    /** Room above the first row and below the last, in GUI pixels. */
    private static final int PADDING = 4;

    protected final Minecraft minecraft;
    protected final int defaultEntryHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private E selected;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int defaultEntryHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.defaultEntryHeight = defaultEntryHeight;
    }

    @Override
    public List<E> children() {
        return children;
    }

    public E getSelected() {
        return selected;
    }

    public void setSelected(E entry) {
        this.selected = entry;
    }

    /** Focusing an entry (a click on it) selects it. */
    @Override
    public void setFocused(GuiEventListener listener) {
        super.setFocused(listener);
        int index = children.indexOf(listener);
        if (index >= 0) {
            setSelected(children.get(index));
        }
    }

    protected void replaceEntries(Collection<E> entries) {
        clearEntries();
        for (E entry : entries) {
            addEntry(entry);
        }
    }

    protected void clearEntries() {
        children.clear();
        selected = null;
        setScrollAmount(scrollAmount);
    }

    protected int addEntry(E entry) {
        return addEntry(entry, defaultEntryHeight);
    }

    protected int addEntry(E entry, int height) {
        entry.list = this;
        entry.setHeight(height);
        children.add(entry);
        repositionEntries();
        return children.size() - 1;
    }

    public double scrollAmount() {
        return scrollAmount;
    }

    public int maxScrollAmount() {
        return Math.max(0, contentHeight() - height);
    }

    /** Scrolls to {@code amount}, kept between the top and the last row. */
    public void setScrollAmount(double amount) {
        scrollAmount = Math.max(0.0D, Math.min(maxScrollAmount(), amount));
        repositionEntries();
    }

    /** The entries' rows stacked, with padding above and below. */
    protected int contentHeight() {
        int total = PADDING;
        for (E entry : children) {
            total += entry.getHeight();
        }
        return total + PADDING;
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2;
    }

    public int getRowTop(int index) {
        int top = getY() + PADDING - (int) scrollAmount;
        for (int i = 0; i < index && i < children.size(); i++) {
            top += children.get(i).getHeight();
        }
        return top;
    }

    public int getRowBottom(int index) {
        return getRowTop(index) + children.get(index).getHeight();
    }

    /** Where a row added now would start, unscrolled. */
    public int getNextY() {
        int y = getY() + PADDING;
        for (E entry : children) {
            y += entry.getHeight();
        }
        return y;
    }

    /** Puts every entry in its row: row left, row top, row width. */
    protected void repositionEntries() {
        for (int i = 0; i < children.size(); i++) {
            E entry = children.get(i);
            entry.setX(getRowLeft());
            entry.setY(getRowTop(i));
            entry.setWidth(getRowWidth());
        }
    }

    public void updateSizeAndPosition(int width, int height, int x, int y) {
        setSize(width, height);
        setPosition(x, y);
        setScrollAmount(scrollAmount);
    }

    /** Fills the contents band of a header-and-footer layout. */
    public void updateSize(int width, HeaderAndFooterLayout layout) {
        updateSizeAndPosition(width, layout.getContentHeight(), 0, layout.getHeaderHeight());
    }

    @Override
    public void setX(int x) {
        super.setX(x);
        repositionEntries();
    }

    @Override
    public void setY(int y) {
        super.setY(y);
        repositionEntries();
    }

    protected E getEntryAtPosition(double mouseX, double mouseY) {
        for (E entry : children) {
            if (entry.isMouseOver(mouseX, mouseY)) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= getX() && mouseY >= getY()
                && mouseX < getX() + width && mouseY < getY() + height;
    }

    /** A click goes to the entry under the mouse; an entry that takes it becomes focused and selected. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!isMouseOver(event.x(), event.y())) {
            return false;
        }
        repositionEntries();
        E entry = getEntryAtPosition(event.x(), event.y());
        if (entry != null && entry.mouseClicked(event, doubleClick)) {
            setFocused(entry);
            setDragging(true);
            return true;
        }
        return false;
    }

    /** Scrolls by half a row a wheel notch. */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        double before = scrollAmount;
        setScrollAmount(scrollAmount - scrollY * defaultEntryHeight / 2.0D);
        return scrollAmount != before;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractListBackground(graphics);
        graphics.enableScissor(getX(), getY(), getRight(), getBottom());
        extractListItems(graphics, mouseX, mouseY, partialTick);
        graphics.disableScissor();
        extractListSeparators(graphics);
    }

    /**
     * Empty here, where the game draws the list's backdrop behind the rows.
     */
    protected void extractListBackground(GuiGraphicsExtractor graphics) {
    }

    /**
     * Empty here, where the game draws separator lines along the list's top and bottom edges.
     */
    protected void extractListSeparators(GuiGraphicsExtractor graphics) {
    }

    /** Draws the entries whose rows show inside the list. */
    protected void extractListItems(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        repositionEntries();
        for (E entry : children) {
            if (entry.getY() + entry.getHeight() >= getY() && entry.getY() <= getBottom()) {
                extractItem(graphics, mouseX, mouseY, partialTick, entry);
            }
        }
    }

    protected void extractItem(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, E entry) {
        // Only the entry's own content is asked for; the game also draws a highlight around the
        // selected row, which this stub leaves out.
        boolean hovered = isMouseOver(mouseX, mouseY) && entry.isMouseOver(mouseX, mouseY);
        entry.extractContent(graphics, mouseX, mouseY, hovered, partialTick);
    }

    /** One row of a list. */
    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener, LayoutElement {
        private static final int CONTENT_PADDING = 2;

        AbstractSelectionList<E> list;
        private int x;
        private int y;
        private int width;
        private int height;
        private boolean focused;

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick);

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        }

        @Override
        public boolean isFocused() {
            return focused;
        }

        @Override
        public void setFocused(boolean focused) {
            this.focused = focused;
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public void setX(int x) {
            this.x = x;
        }

        @Override
        public void setY(int y) {
            this.y = y;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getContentX() {
            return x + CONTENT_PADDING;
        }

        public int getContentY() {
            return y + CONTENT_PADDING;
        }

        public int getContentWidth() {
            return width - CONTENT_PADDING * 2;
        }

        public int getContentXMiddle() {
            return getContentX() + getContentWidth() / 2;
        }

        public int getContentRight() {
            return getContentX() + getContentWidth();
        }

        @Override
        public ScreenRectangle getRectangle() {
            return LayoutElement.super.getRectangle();
        }

        @Override
        public void visitWidgets(Consumer<AbstractWidget> visitor) {
        }
    }
}
