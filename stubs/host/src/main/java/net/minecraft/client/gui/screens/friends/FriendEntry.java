// Stand-in for Minecraft's FriendEntry: one friend's row, with a status line.
package net.minecraft.client.gui.screens.friends;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class FriendEntry extends AbstractWidget {
    public FriendEntry(int x, int y, int width, int height, Component name) {
        super(x, y, width, height, name);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
    }
}
