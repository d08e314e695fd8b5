// Stand-in for Minecraft's TabNavigationBar: the row of tab buttons above a tabbed screen.
package net.minecraft.client.gui.components.tabs;

import net.minecraft.client.gui.components.AbstractContainerWidget;
import net.minecraft.network.chat.Component;

public abstract class TabNavigationBar extends AbstractContainerWidget {

    protected TabNavigationBar(int width, int height) {
        super(0, 0, width, height, Component.empty());
    }

    /** Makes tab {@code index} current. */
    public abstract void selectTab(int index, boolean playSound);

    /** Places the tab buttons across a screen {@code width} wide. */
    public abstract void arrangeElements(int width);
}
