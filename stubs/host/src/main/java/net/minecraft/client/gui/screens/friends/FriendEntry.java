// Stand-in for Minecraft's FriendEntry: one friend's row, with a status line.
package net.minecraft.client.gui.screens.friends;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.network.chat.Component;

public class FriendEntry extends AbstractWidget {
    private static final Component PRESENCE_OFFLINE = Component.translatable("friends.presence.offline");
    private final StringWidget statusWidget;

    public FriendEntry(int x, int y, int width, int height, Component name) {
        super(x, y, width, height, name);
        this.statusWidget = new StringWidget(PRESENCE_OFFLINE, Minecraft.getInstance().font);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.statusWidget.setPosition(this.getX() + 4, this.getY() + this.getHeight() - 12);
        this.statusWidget.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
    }
}
