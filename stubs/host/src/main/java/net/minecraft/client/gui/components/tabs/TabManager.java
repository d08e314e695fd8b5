// Stand-in for Minecraft's TabManager: shows the current tab's widgets in the tab area.
package net.minecraft.client.gui.components.tabs;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.navigation.ScreenRectangle;

import java.util.function.Consumer;

public class TabManager {
    private final Consumer<AbstractWidget> addWidget;
    private final Consumer<AbstractWidget> removeWidget;
    private Tab currentTab;
    private ScreenRectangle tabArea;

    public TabManager(Consumer<AbstractWidget> addWidget, Consumer<AbstractWidget> removeWidget) {
        this.addWidget = addWidget;
        this.removeWidget = removeWidget;
    }

    public void setTabArea(ScreenRectangle area) {
        this.tabArea = area;
        if (currentTab != null) {
            currentTab.doLayout(area);
        }
    }

    public Tab getCurrentTab() {
        return currentTab;
    }

    /** Takes the old tab's widgets off the screen, puts the new tab's on and lays them out. */
    public void setCurrentTab(Tab tab, boolean playSound) {
        if (currentTab == tab) {
            return;
        }
        if (currentTab != null) {
            currentTab.visitChildren(removeWidget);
        }
        currentTab = tab;
        tab.visitChildren(addWidget);
        if (tabArea != null) {
            tab.doLayout(tabArea);
        }
    }
}
