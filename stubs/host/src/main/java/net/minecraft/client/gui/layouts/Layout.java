// Stand-in for Minecraft's Layout: a layout element that holds others and places them.
package net.minecraft.client.gui.layouts;

import net.minecraft.client.gui.components.AbstractWidget;

import java.util.function.Consumer;

public interface Layout extends LayoutElement {

    void visitChildren(Consumer<LayoutElement> visitor);

    @Override
    default void visitWidgets(Consumer<AbstractWidget> visitor) {
        visitChildren(child -> child.visitWidgets(visitor));
    }

    /** Places the children again, nested layouts first. */
    default void arrangeElements() {
        visitChildren(child -> {
            if (child instanceof Layout layout) {
                layout.arrangeElements();
            }
        });
    }
}
