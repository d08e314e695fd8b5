// Stand-in for Minecraft's TabButton: the button of one tab; pressing it makes that tab current.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.components.tabs.TabManager;
import net.minecraft.client.input.MouseButtonEvent;

public class TabButton extends AbstractWidget {
    private final TabManager tabManager;
    private final Tab tab;

    public TabButton(TabManager tabManager, Tab tab, int width, int height) {
        super(0, 0, width, height, tab.getTabTitle());
        this.tabManager = tabManager;
        this.tab = tab;
    }

    public boolean isSelected() {
        return tabManager.getCurrentTab() == tab;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        tabManager.setCurrentTab(tab, true);
    }

    /**
     * Draws only the label, in white, whether or not the tab is selected; Minecraft's TabButton
     * also draws the tab sprite behind it.
     */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        renderLabel(graphics);
    }

    protected void renderLabel(GuiGraphicsExtractor graphics) {
        graphics.centeredText(net.minecraft.client.Minecraft.getInstance().font, getMessage(),
                getX() + width / 2, getY() + (height - 8) / 2, 0xFFFFFFFF);
    }
}
