// Stand-in for Minecraft's LinearLayout: places its children in a row or a column, spaced evenly.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class LinearLayout implements Layout {
    private final boolean horizontal;
    private final List<LayoutElement> children = new ArrayList<>();
    private final LayoutSettings defaults = new LayoutSettings();
    private int spacing;
    private int x;
    private int y;
    private int width;
    private int height;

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

    public <T extends LayoutElement> T addChild(T child) {
        children.add(child);
        return child;
    }

    @Override
    public void visitChildren(Consumer<LayoutElement> visitor) {
        children.forEach(visitor);
    }

    @Override
    public void arrangeElements() {
        Layout.super.arrangeElements();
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
                child.setPosition(x + Math.round((width - child.getWidth()) * defaults.xAlignment), pos);
                pos += child.getHeight() + spacing;
            }
        }
    }

    @Override
    public void setX(int x) {
        int dx = x - this.x;
        this.x = x;
        children.forEach(child -> child.setX(child.getX() + dx));
    }

    @Override
    public void setY(int y) {
        int dy = y - this.y;
        this.y = y;
        children.forEach(child -> child.setY(child.getY() + dy));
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
}
