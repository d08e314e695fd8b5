// Stand-in for Minecraft's PlayerFaceWidget: a player's face icon; draws nothing.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.ResolvableProfile;

public class PlayerFaceWidget extends AbstractWidget {
    public PlayerFaceWidget(int size, ResolvableProfile profile) {
        // The profile is ignored here, whereas Minecraft draws that player's face.
        super(0, 0, size, size, Component.empty());
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }
}
