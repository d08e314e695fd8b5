// Stand-in for Minecraft's FriendEntry: one friend's row, with a status line.
package net.minecraft.client.gui.screens.friends;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class FriendEntry extends AbstractWidget {
    private static final Component PRESENCE_OFFLINE = Component.translatable("gui.friends.offline");
    private final StringWidget statusWidget;

    public FriendEntry(int x, int y, int width, int height, Component name, StringWidget statusWidget) {
        super(x, y, width, height, name);
        this.statusWidget = statusWidget;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
    }
}
