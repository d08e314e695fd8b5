// Stand-in for Minecraft's FrameLayout: centres each child in its frame.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class FrameLayout implements Layout {
    private final List<LayoutElement> children = new ArrayList<>();
    private int x;
    private int y;
    private int width;
    private int height;
    private int minWidth;
    private int minHeight;

    public FrameLayout() {
        this(0, 0);
    }

    public FrameLayout(int minWidth, int minHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    void setMinDimensions(int minWidth, int minHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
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
        width = minWidth;
        height = minHeight;
        for (LayoutElement child : children) {
            width = Math.max(width, child.getWidth());
            height = Math.max(height, child.getHeight());
        }
        for (LayoutElement child : children) {
            child.setPosition(x + (width - child.getWidth()) / 2, y + (height - child.getHeight()) / 2);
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
