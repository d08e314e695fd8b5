// Stand-in for Minecraft's AbstractLayout: a layout's position and size; moving it moves its children.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class AbstractLayout implements Layout {
    protected final List<LayoutElement> children = new ArrayList<>();
    protected int x;
    protected int y;
    protected int width;
    protected int height;

    public <T extends LayoutElement> T addChild(T child) {
        children.add(child);
        return child;
    }

    @Override
    public void visitChildren(Consumer<LayoutElement> visitor) {
        children.forEach(visitor);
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
