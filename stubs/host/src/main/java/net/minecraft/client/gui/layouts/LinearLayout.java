// Stand-in for Minecraft's LinearLayout: places its children in a row or a column, spaced evenly.
package net.minecraft.client.gui.layouts;

public class LinearLayout extends AbstractLayout {
    private final boolean horizontal;
    private final LayoutSettings defaults = new LayoutSettings();
    private int spacing;

    private LinearLayout(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public static LinearLayout horizontal() {
        return new LinearLayout(true);
    }

    public static LinearLayout vertical() {
        return new LinearLayout(false);
    }

    public LinearLayout spacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public LayoutSettings defaultCellSetting() {
        return defaults;
    }

    @Override
    public void arrangeElements() {
        super.arrangeElements();
        int along = 0;
        int across = 0;
        for (LayoutElement child : children) {
            along += horizontal ? child.getWidth() : child.getHeight();
            across = Math.max(across, horizontal ? child.getHeight() : child.getWidth());
        }
        along += Math.max(0, children.size() - 1) * spacing;
        width = horizontal ? along : across;
        height = horizontal ? across : along;
        int pos = horizontal ? x : y;
        for (LayoutElement child : children) {
            if (horizontal) {
                child.setPosition(pos, y);
                pos += child.getWidth() + spacing;
            } else {
                // Every child takes the layout's default alignment; Minecraft's layout also lets
                // each child carry its own settings.
                child.setPosition(x + Math.round((width - child.getWidth()) * defaults.xAlignment), pos);
                pos += child.getHeight() + spacing;
            }
        }
    }
}
