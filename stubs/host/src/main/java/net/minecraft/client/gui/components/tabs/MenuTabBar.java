// Stand-in for Minecraft's MenuTabBar: tab buttons in one centred row, each up to 400 px wide.
package net.minecraft.client.gui.components.tabs;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.TabButton;
import net.minecraft.client.gui.components.events.GuiEventListener;

import java.util.ArrayList;
import java.util.List;

public class MenuTabBar extends TabNavigationBar {
    private static final int TAB_HEIGHT = 24;
    private static final int MAX_TAB_WIDTH = 400;

    private final TabManager tabManager;
    private final List<Tab> tabs;
    private final List<MenuTabButton> buttons = new ArrayList<>();

    private MenuTabBar(int width, TabManager tabManager, List<Tab> tabs) {
        super(width, TAB_HEIGHT);
        this.tabManager = tabManager;
        this.tabs = List.copyOf(tabs);
        for (Tab tab : this.tabs) {
            buttons.add(new MenuTabButton(tabManager, tab, 0, TAB_HEIGHT));
        }
    }

    public static Builder builder(TabManager tabManager, int width) {
        return new Builder(tabManager, width);
    }

    @Override
    public List<? extends GuiEventListener> children() {
        return buttons;
    }

    @Override
    public void selectTab(int index, boolean playSound) {
        tabManager.setCurrentTab(tabs.get(index), playSound);
    }

    @Override
    public void arrangeElements(int width) {
        setWidth(width);
        if (buttons.isEmpty()) {
            return;
        }
        int tabWidth = Math.min(MAX_TAB_WIDTH, width / buttons.size());
        int x = getX() + (width - tabWidth * buttons.size()) / 2;
        for (MenuTabButton button : buttons) {
            button.setSize(tabWidth, TAB_HEIGHT);
            button.setPosition(x, getY());
            x += tabWidth;
        }
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (MenuTabButton button : buttons) {
            button.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    public static class MenuTabButton extends TabButton {

        public MenuTabButton(TabManager tabManager, Tab tab, int width, int height) {
            super(tabManager, tab, width, height);
        }
    }

    public static class Builder {
        private final TabManager tabManager;
        private final int width;
        private final List<Tab> tabs = new ArrayList<>();

        private Builder(TabManager tabManager, int width) {
            this.tabManager = tabManager;
            this.width = width;
        }

        public Builder addTabs(Tab... tabs) {
            this.tabs.addAll(List.of(tabs));
            return this;
        }

        public MenuTabBar build() {
            return new MenuTabBar(width, tabManager, tabs);
        }
    }
}
