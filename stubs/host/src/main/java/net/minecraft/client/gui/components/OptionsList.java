// Stand-in for Minecraft's OptionsList: the rows of option widgets on an options screen, one or two to a row.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;

import java.util.ArrayList;
import java.util.List;

public class OptionsList extends ContainerObjectSelectionList<OptionsList.Entry> {
    private static final int BIG_BUTTON_WIDTH = 310;
    private static final int ROW_HEIGHT = 25;

    public OptionsList(Minecraft minecraft, int width, OptionsSubScreen screen) {
        super(minecraft, width, screen.layout.getContentHeight(), screen.layout.getHeaderHeight(), ROW_HEIGHT);
    }

    public void addBig(OptionInstance<?> option) {
        AbstractWidget widget = option.createButton(minecraft.options, 0, 0, BIG_BUTTON_WIDTH);
        addEntry(new Entry(List.of(new OptionInstanceWidget(widget, option))));
    }

    /** A row of one widget, or two side by side when {@code right} is given. */
    public void addSmall(AbstractWidget left, AbstractWidget right) {
        List<OptionInstanceWidget> row = new ArrayList<>();
        row.add(new OptionInstanceWidget(left, null));
        if (right != null) {
            row.add(new OptionInstanceWidget(right, null));
        }
        addEntry(new Entry(row));
    }

    /** The widget that edits {@code option}, or null when no row holds it. */
    public AbstractWidget findOption(OptionInstance<?> option) {
        for (Entry entry : children()) {
            for (OptionInstanceWidget widget : entry.widgets) {
                if (widget.optionInstance() == option) {
                    return widget.widget();
                }
            }
        }
        return null;
    }

    @Override
    public int getRowWidth() {
        return BIG_BUTTON_WIDTH;
    }

    /** A widget in a row and the option it edits, if any. */
    public record OptionInstanceWidget(AbstractWidget widget, OptionInstance<?> optionInstance) {
    }

    public static class Entry extends ContainerObjectSelectionList.Entry<Entry> {
        private final List<OptionInstanceWidget> widgets;
        private final List<AbstractWidget> children = new ArrayList<>();

        Entry(List<OptionInstanceWidget> widgets) {
            this.widgets = List.copyOf(widgets);
            for (OptionInstanceWidget widget : widgets) {
                children.add(widget.widget());
            }
        }

        @Override
        public List<? extends GuiEventListener> children() {
            return children;
        }

        @Override
        public void setX(int x) {
            super.setX(x);
            layoutWidgets();
        }

        @Override
        public void setY(int y) {
            super.setY(y);
            layoutWidgets();
        }

        /** Places the widgets across the row, 10 px apart. */
        private void layoutWidgets() {
            int x = getContentX();
            for (AbstractWidget widget : children) {
                widget.setPosition(x, getContentY());
                x += widget.getWidth() + 10;
            }
        }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
            layoutWidgets();
            for (AbstractWidget widget : children) {
                widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
            }
        }
    }
}
