// Stand-in for Minecraft's ComponentPath: the way down from a screen to the listener that holds focus.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.events.GuiEventListener;

public interface ComponentPath {

    /** The focused listener at the end of the path. */
    GuiEventListener leafComponent();

    static ComponentPath leaf(GuiEventListener component) {
        return () -> component;
    }
}
