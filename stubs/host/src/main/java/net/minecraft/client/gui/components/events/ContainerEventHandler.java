// Stand-in for Minecraft's ContainerEventHandler: passes input on to its children as a player's would.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import java.util.List;

public interface ContainerEventHandler extends GuiEventListener {

    List<? extends GuiEventListener> children();

    boolean isDragging();

    void setDragging(boolean dragging);

    GuiEventListener getFocused();

    void setFocused(GuiEventListener focused);

    /** Moves focus from {@code from} to {@code to} (either may be null), telling both; returns {@code to}. */
    static GuiEventListener moveFocus(GuiEventListener from, GuiEventListener to) {
        if (from != to && from != null) {
            from.setFocused(false);
        }
        if (from != to && to != null) {
            to.setFocused(true);
        }
        return to;
    }

    @Override
    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (GuiEventListener child : List.copyOf(children())) {
            if (child.isMouseOver(event.x(), event.y()) && child.mouseClicked(event, doubleClick)) {
                setFocused(child);
                if (event.button() == 0) {
                    setDragging(true);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 0 && isDragging()) {
            setDragging(false);
            GuiEventListener focused = getFocused();
            if (focused != null) {
                return focused.mouseReleased(event);
            }
        }
        return false;
    }

    @Override
    default boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        GuiEventListener focused = getFocused();
        if (focused != null && isDragging() && event.button() == 0) {
            return focused.mouseDragged(event, dragX, dragY);
        }
        return false;
    }

    @Override
    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (GuiEventListener child : List.copyOf(children())) {
            if (child.isMouseOver(mouseX, mouseY) && child.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean keyPressed(KeyEvent event) {
        GuiEventListener focused = getFocused();
        return focused != null && focused.keyPressed(event);
    }

    @Override
    default boolean charTyped(CharacterEvent event) {
        GuiEventListener focused = getFocused();
        return focused != null && focused.charTyped(event);
    }

    @Override
    default ComponentPath getCurrentFocusPath() {
        GuiEventListener focused = getFocused();
        if (focused == null) {
            return null;
        }
        // The path starts at the focused child and leaves this container out; Minecraft's version
        // puts the container at its head, with the child's path below it.
        ComponentPath below = focused.getCurrentFocusPath();
        return below != null ? below : ComponentPath.leaf(focused);
    }
}
