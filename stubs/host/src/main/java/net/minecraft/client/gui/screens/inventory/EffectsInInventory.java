// Stand-in for Minecraft's EffectsInInventory: the player's active effects beside a container panel.
package net.minecraft.client.gui.screens.inventory;

import java.util.Collection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public class EffectsInInventory {
    public EffectsInInventory(AbstractContainerScreen<?> screen) {
    }

    public boolean canSeeEffects() {
        Player player = Minecraft.getInstance().player;
        return player != null && !player.getActiveEffects().isEmpty();
    }

    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        if (this.canSeeEffects()) {
            this.extractEffects(guiGraphics, Minecraft.getInstance().player.getActiveEffects(), mouseX, mouseY);
        }
    }

    private void extractEffects(GuiGraphicsExtractor guiGraphics, Collection<MobEffectInstance> effects, int mouseX, int mouseY) {
    }
}
