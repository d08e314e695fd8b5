// Stand-in for Minecraft's GridLayoutTab: a tab whose widgets sit in one layout, placed at the top of the tab area.
package net.minecraft.client.gui.components.tabs;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;

import java.util.function.Consumer;

public class GridLayoutTab implements Tab {
    private final Component title;
    protected final LinearLayout layout = LinearLayout.vertical().spacing(4);

    public GridLayoutTab(Component title) {
        this.title = title;
    }

    @Override
    public Component getTabTitle() {
        return title;
    }

    @Override
    public Component getTabExtraNarration() {
        return Component.empty();
    }

    @Override
    public void visitChildren(Consumer<AbstractWidget> visitor) {
        layout.visitWidgets(visitor);
    }

    /** Centres the layout across the area, at its top. */
    @Override
    public void doLayout(ScreenRectangle area) {
        layout.arrangeElements();
        layout.setPosition(area.left() + (area.width() - layout.getWidth()) / 2, area.top());
    }

    @Override
    public Layout getLayout() {
        return layout;
    }
}
