// Stand-in for Minecraft's Hud (the in-game overlay): the hotbar, the contextual bar, health, the held item's name and the effects; draws nothing but text.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.contextualbar.ContextualBar;
import net.minecraft.client.gui.contextualbar.ExperienceBar;
import net.minecraft.client.gui.contextualbar.LocatorBar;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Hud {
    private static final Identifier HOTBAR_SPRITE = Identifier.withDefaultNamespace("hud/hotbar");
    private static final Identifier HOTBAR_SELECTION_SPRITE = Identifier.withDefaultNamespace("hud/hotbar_selection");
    private static final Identifier HOTBAR_OFFHAND_LEFT_SPRITE = Identifier.withDefaultNamespace("hud/hotbar_offhand_left");
    private static final Identifier HOTBAR_OFFHAND_RIGHT_SPRITE = Identifier.withDefaultNamespace("hud/hotbar_offhand_right");
    private static final Identifier HEART_SPRITE = Identifier.withDefaultNamespace("hud/heart/full");
    private static final Identifier EFFECT_BACKGROUND_SPRITE = Identifier.withDefaultNamespace("hud/effect_background");
    private final Minecraft minecraft;
    private final ContextualBar experienceBar;
    private final ContextualBar locatorBar;

    public Hud(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.experienceBar = new ExperienceBar(minecraft);
        this.locatorBar = new LocatorBar(minecraft);
    }

    /** The GUI sprite of an effect's icon, named after the effect's registry id. */
    public static Identifier getMobEffectSprite(Holder<MobEffect> effect) {
        return effect.unwrapKey()
                .map(key -> key.identifier().withPath("mob_effect/" + key.identifier().getPath()))
                .orElse(Identifier.withDefaultNamespace("mob_effect/unknown"));
    }

    /** One frame of the overlay, drawn under any open screen while a player is in the world. */
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        LocalPlayer player = this.minecraft.player;
        if (player == null) {
            return;
        }
        this.extractItemHotbar(guiGraphics, deltaTracker);
        // The experience bar while the player has experience, else the locator bar.
        ContextualBar bar = player.experienceLevel > 0 || player.experienceProgress > 0.0F ? this.experienceBar : this.locatorBar;
        bar.extractBackground(guiGraphics, deltaTracker);
        bar.extractRenderState(guiGraphics, deltaTracker);
        this.extractPlayerHealth(guiGraphics);
        this.extractSelectedItemName(guiGraphics);
        this.extractEffects(guiGraphics, deltaTracker);
    }

    /** The 182 x 22 bar centred at the bottom, the selection frame on the held slot, the offhand beside it, then the nine stacks. */
    private void extractItemHotbar(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        Player player = this.minecraft.player;
        int center = guiGraphics.guiWidth() / 2;
        int bottom = guiGraphics.guiHeight();
        int selected = player.getInventory().getSelectedSlot();
        guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SPRITE, center - 91, bottom - 22, 182, 22);
        guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SELECTION_SPRITE, center - 91 - 1 + selected * 20, bottom - 22 - 1, 24, 23);
        ItemStack offhand = player.getOffhandItem();
        boolean offhandLeft = player.getMainArm().getOpposite() == HumanoidArm.LEFT;
        if (!offhand.isEmpty()) {
            if (offhandLeft) {
                guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_OFFHAND_LEFT_SPRITE, center - 91 - 29, bottom - 23, 29, 24);
            } else {
                guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_OFFHAND_RIGHT_SPRITE, center + 91, bottom - 23, 29, 24);
            }
        }
        int seed = 1;
        for (int i = 0; i < 9; i++) {
            this.extractSlot(guiGraphics, center - 90 + i * 20 + 2, bottom - 16 - 3, deltaTracker, player, player.getInventory().getItem(i), seed++);
        }
        if (!offhand.isEmpty()) {
            int x = offhandLeft ? center - 91 - 26 : center + 91 + 10;
            this.extractSlot(guiGraphics, x, bottom - 16 - 3, deltaTracker, player, offhand, seed);
        }
    }

    /** One stack: the item, and its count when more than one. */
    private void extractSlot(GuiGraphicsExtractor guiGraphics, int x, int y, DeltaTracker deltaTracker, Player player, ItemStack stack, int seed) {
        if (stack.isEmpty()) {
            return;
        }
        guiGraphics.item(stack, x, y, seed);
        if (stack.getCount() > 1) {
            String count = String.valueOf(stack.getCount());
            guiGraphics.text(this.minecraft.font, count, x + 17 - this.minecraft.font.width(count), y + 9, 0xFFFFFFFF);
        }
    }

    /** A heart per two points of health, in a row 39 px above the bottom from the hotbar's left edge (91 px left of centre). */
    private void extractPlayerHealth(GuiGraphicsExtractor guiGraphics) {
        Player player = this.minecraft.player;
        int left = guiGraphics.guiWidth() / 2 - 91;
        int top = guiGraphics.guiHeight() - 39;
        int hearts = (int) Math.ceil(player.getHealth() / 2.0F);
        for (int i = 0; i < hearts; i++) {
            guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, HEART_SPRITE, left + i * 8, top, 9, 9);
        }
    }

    /** The held stack's name, centred 59 px above the bottom. */
    private void extractSelectedItemName(GuiGraphicsExtractor guiGraphics) {
        ItemStack held = this.minecraft.player.getInventory().getSelectedItem();
        if (!held.isEmpty()) {
            guiGraphics.centeredText(this.minecraft.font, held.getHoverName(), guiGraphics.guiWidth() / 2, guiGraphics.guiHeight() - 59, 0xFFFFFFFF);
        }
    }

    /** The icons of the effects that show one, in a row from the top-right corner leftward; left to the screen when it lists them itself. */
    private void extractEffects(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        if (this.minecraft.gui.screen() != null && this.minecraft.gui.screen().showsActiveEffects()) {
            return;
        }
        int x = guiGraphics.guiWidth();
        for (MobEffectInstance effect : this.minecraft.player.getActiveEffects()) {
            if (effect.showIcon()) {
                x -= 25;
                guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, EFFECT_BACKGROUND_SPRITE, x, 1, 24, 24);
                guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, getMobEffectSprite(effect.getEffect()), x + 3, 4, 18, 18);
            }
        }
    }
}
