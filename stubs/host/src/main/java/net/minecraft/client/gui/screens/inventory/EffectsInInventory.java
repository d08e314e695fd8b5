// Stand-in for Minecraft's EffectsInInventory: the player's active effects listed right of a container panel.
package net.minecraft.client.gui.screens.inventory;

import java.util.Collection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.entity.player.Player;

public class EffectsInInventory {
    private static final Identifier EFFECT_BACKGROUND_SPRITE = Identifier.withDefaultNamespace("container/inventory/effect_background");
    private final AbstractContainerScreen<?> screen;

    public EffectsInInventory(AbstractContainerScreen<?> screen) {
        this.screen = screen;
    }

    public boolean canSeeEffects() {
        Player player = Minecraft.getInstance().player;
        return player != null && !player.getActiveEffects().isEmpty();
    }

    /** The list starts 2 px right of the panel, one 33 px row an effect. */
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        if (this.canSeeEffects()) {
            int x = this.screen.leftPos + this.screen.imageWidth + 2;
            this.extractEffects(guiGraphics, Minecraft.getInstance().player.getActiveEffects(), x, 33, mouseX, mouseY, this.screen.width - x);
        }
    }

    /** Each row: its background, the effect's icon, then its name and remaining time. */
    private void extractEffects(GuiGraphicsExtractor guiGraphics, Collection<MobEffectInstance> effects, int x, int rowHeight, int mouseX, int mouseY, int maxWidth) {
        Font font = this.screen.getFont();
        int y = this.screen.topPos;
        for (MobEffectInstance effect : effects) {
            // The name here has no level, while Minecraft's version adds the amplifier to it, as
            // in Speed II.
            Component name = effect.getEffect().value().getDisplayName();
            Component duration = MobEffectUtil.formatDuration(effect, 1.0F, 20.0F);
            int width = this.extractBackground(guiGraphics, font, name, duration, x, y, false, maxWidth);
            guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, Hud.getMobEffectSprite(effect.getEffect()), x + 7, y + 7, 18, 18);
            this.extractText(guiGraphics, name, duration, font, x, y, width, mouseX, mouseY, maxWidth);
            y += rowHeight;
        }
    }

    /** The row's background, as wide as its text needs within maxWidth; returns that width. */
    private int extractBackground(GuiGraphicsExtractor guiGraphics, Font font, Component name, Component duration, int x, int y, boolean ambient, int maxWidth) {
        // The ambient flag is ignored in this stub, while Minecraft uses a separate background
        // sprite for ambient effects.
        int width = Math.min(maxWidth, 32 + Math.max(font.width(name), font.width(duration)));
        guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, EFFECT_BACKGROUND_SPRITE, x, y, width, 32);
        return width;
    }

    private void extractText(GuiGraphicsExtractor guiGraphics, Component name, Component duration, Font font, int x, int y, int renderWidth, int mouseX, int mouseY, int maxWidth) {
        guiGraphics.text(font, name, x + 28, y + 6, 0xFFFFFFFF);
        guiGraphics.text(font, duration, x + 28, y + 16, 0xFF7F7F7F);
    }
}
