// Stand-in for Minecraft's Tab: one page of a tabbed screen, with its title and widgets.
package net.minecraft.client.gui.components.tabs;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;

import java.util.function.Consumer;

public interface Tab {

    Component getTabTitle();

    Component getTabExtraNarration();

    void visitChildren(Consumer<AbstractWidget> visitor);

    void doLayout(ScreenRectangle area);

    Layout getLayout();
}
