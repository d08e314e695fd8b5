// Stand-in for Minecraft's ExperienceBar: the player's experience progress and level over the hotbar.
package net.minecraft.client.gui.contextualbar;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class ExperienceBar implements ContextualBar {
    private static final Identifier BACKGROUND_SPRITE = Identifier.withDefaultNamespace("hud/experience_bar_background");
    private static final Identifier PROGRESS_SPRITE = Identifier.withDefaultNamespace("hud/experience_bar_progress");
    private final Minecraft minecraft;

    public ExperienceBar(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The empty bar, then its filled part: the progress over 183 steps. */
    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        LocalPlayer player = this.minecraft.player;
        Window window = this.minecraft.getWindow();
        int left = this.left(window);
        int top = this.top(window);
        // The background is drawn every frame here; Minecraft draws the bar only when the player
        // needs experience to reach the next level.
        guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, BACKGROUND_SPRITE, left, top, 182, 5);
        int filled = (int) (player.experienceProgress * 183.0F);
        if (filled > 0) {
            // The progress sprite is stretched to the filled width here; Minecraft crops the 182
            // px sprite to that width instead.
            guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, PROGRESS_SPRITE, left, top, filled, 5);
        }
    }

    /** The level, centred over the bar. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        int level = this.minecraft.player.experienceLevel;
        if (level > 0) {
            Window window = this.minecraft.getWindow();
            // The level is one centred text run here; Minecraft draws it with a black outline
            // around it.
            guiGraphics.centeredText(this.minecraft.font, String.valueOf(level), window.getGuiScaledWidth() / 2, this.top(window) - 6, 0xFF80FF20);
        }
    }
}
