// Stand-in for Minecraft's FrameLayout: centres each child in its frame.
package net.minecraft.client.gui.layouts;

public class FrameLayout extends AbstractLayout {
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

    @Override
    public void arrangeElements() {
        super.arrangeElements();
        width = minWidth;
        height = minHeight;
        for (LayoutElement child : children) {
            width = Math.max(width, child.getWidth());
            height = Math.max(height, child.getHeight());
        }
        for (LayoutElement child : children) {
            // Every child is centred here; Minecraft's frame aligns each child by its own layout
            // settings, which centre it by default.
            child.setPosition(x + (width - child.getWidth()) / 2, y + (height - child.getHeight()) / 2);
        }
    }
}
