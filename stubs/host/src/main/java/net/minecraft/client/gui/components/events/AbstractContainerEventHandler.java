// Stand-in for Minecraft's AbstractContainerEventHandler: keeps the focused child and the dragging flag.
package net.minecraft.client.gui.components.events;

public abstract class AbstractContainerEventHandler implements ContainerEventHandler {
    private GuiEventListener focused;
    private boolean dragging;

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public GuiEventListener getFocused() {
        return focused;
    }

    /** Moves focus to {@code listener} (or to nothing), telling the old and the new one. */
    @Override
    public void setFocused(GuiEventListener listener) {
        focused = ContainerEventHandler.moveFocus(focused, listener);
    }

    @Override
    public boolean isFocused() {
        return focused != null;
    }

    @Override
    public void setFocused(boolean focused) {
        if (!focused) {
            setFocused((GuiEventListener) null);
        }
    }
}
