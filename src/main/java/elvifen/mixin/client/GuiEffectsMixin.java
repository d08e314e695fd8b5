/*
 * Replaces the HUD's status effect rendering when the effect HUD option is on. Visible effects are
 * drawn as a column of panels starting at the bottom left and stacking upward, each with a
 * background, a timer bar, the effect icon, its name and its remaining time. Two static maps,
 * keyed by effect id and amplifier, carry the longest duration seen and the eased bar fraction
 * from frame to frame. They are pruned to the effects drawn in the current frame. Once the option
 * is on, every path cancels the vanilla method, including the ones that draw nothing.
 */
package elvifen.mixin.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import elvifen.compat.Draw;
import elvifen.config.ElviFenConfigManager;
import elvifen.util.EffectDurationFormat;
import elvifen.util.EffectHudLayout;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public class GuiEffectsMixin {

    private static final Identifier EFFECT_BG  = Identifier.parse("elvifen:textures/gui/effectbg.png");

    private static final int NAME_Y_OFFSET = 10;
    private static final int TIME_Y_OFFSET = 20;
    private static final int TEXT_BASE_OFFSET_X = 6;
    private static final int NAME_COLOR = 0xFFBFBFBF;
    private static final int TIME_COLOR = 0xFFBFBFBF;

    private static final int BG_COLOR = 0xBFFFFFFF;

    private static final int TIMER_OVERLAY_COLOR = 0x22FFFFFF;

    /**
     * Holds the largest duration seen per key, which serves as the denominator for the timer bar;
     * it only grows while the key stays active.
     */
    private static final Map<String, Integer> EFFECT_TOTAL_TICKS = new HashMap<>();
    /**
     * Holds the bar fraction actually shown per key, eased toward the real value over frames.
     */
    private static final Map<String, Float>   EFFECT_PROGRESS    = new HashMap<>();

    @Shadow
    private Minecraft minecraft;

    @Inject(method = "extractEffects(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/client/DeltaTracker;)V", at = @At("HEAD"), cancellable = true)
    private void elvifen$renderCustomEffects(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        if (!ElviFenConfigManager.useEffectHud()) {
            return;
        }

        Player player = this.minecraft.player;
        if (player == null) {
            ci.cancel();
            return;
        }

        // A screen that lists active effects itself replaces the HUD panels, so nothing is drawn
        // while it is open.
        if (this.minecraft.gui.screen() != null && this.minecraft.gui.screen().showsActiveEffects()) {
            ci.cancel();
            return;
        }

        Collection<MobEffectInstance> effects = player.getActiveEffects();
        if (effects.isEmpty()) {
            ci.cancel();
            return;
        }

        Font font = this.minecraft.font;

        List<MobEffectInstance> visibleEffects = new ArrayList<>();
        for (MobEffectInstance instance : effects) {
            // Effects whose icon is hidden get no panel and, through activeKeys, no tracked state
            // either.
            if (instance.showIcon()) {
                visibleEffects.add(instance);
            }
        }
        if (visibleEffects.isEmpty()) {
            ci.cancel();
            return;
        }

        final int bgWidth = EffectHudLayout.getBgWidth();
        final int bgHeight = EffectHudLayout.getBgHeight();
        final int iconSize = EffectHudLayout.getIconSize();
        final int texOffsetX = EffectHudLayout.getIconOffsetX();
        final int texOffsetY = EffectHudLayout.getIconOffsetY();
        final int textOffsetX = EffectHudLayout.getTextOffsetX();
        final int textOffsetY = EffectHudLayout.getTextOffsetY();
        final int rowGap = EffectHudLayout.getRowGap();

        int baseX = EffectHudLayout.getMarginLeft();
        int baseY = guiGraphics.guiHeight() - bgHeight - EffectHudLayout.getMarginBottom();

        int yOffset = 0;
        Set<String> activeKeys = new HashSet<>();

        for (MobEffectInstance instance : visibleEffects) {
            int x = baseX;
            // Rows grow upward from the bottom. For example, with a bgHeight of 32 and a rowGap of
            // 2, the third effect (yOffset 2) sits 68 pixels above baseY.
            int y = baseY - yOffset * (bgHeight + rowGap);

            Draw.tex(
                    guiGraphics,
                    EFFECT_BG,
                    x,
                    y,
                    0f,
                    0f,
                    bgWidth,
                    bgHeight,
                    bgWidth,
                    bgHeight,
                    BG_COLOR
            );

            Holder<MobEffect> holder = instance.getEffect();
            String effectKey = elvifen$getEffectKey(holder, instance.getAmplifier());
            activeKeys.add(effectKey);

            elvifen$updateEffectTotal(effectKey, instance);

            // The realtime delta is the same for every row, so each bar eases at the same rate
            // within a frame.
            float deltaTicks = deltaTracker.getRealtimeDeltaTicks();
            elvifen$renderTimeOverlay(guiGraphics, x, y, bgWidth, bgHeight, instance, effectKey, deltaTicks);

            Identifier sprite = Hud.getMobEffectSprite(holder);

            guiGraphics.blitSprite(
                    RenderPipelines.GUI_TEXTURED,
                    sprite,
                    x + texOffsetX,
                    y + texOffsetY,
                    iconSize,
                    iconSize
            );

            Component title = holder.value().getDisplayName();
            Component line  = EffectDurationFormat.format(instance);

            int nameY = y + NAME_Y_OFFSET + textOffsetY;
            int timeY = y + TIME_Y_OFFSET + font.lineHeight + textOffsetY + EffectHudLayout.getTextGap();
            // Text starts right of the icon. The fixed offset and the configurable offset are both
            // added to the icon's position and size.
            int textX = x + texOffsetX + iconSize + TEXT_BASE_OFFSET_X + textOffsetX;
            float textScale = EffectHudLayout.getTextScale();
            if (textScale != 1.0f) {
                guiGraphics.pose().pushMatrix();
                // The pose is moved to the name's position before scaling, so that point stays put
                // and only the glyphs shrink or grow around it.
                guiGraphics.pose().translate(textX, nameY);
                guiGraphics.pose().scale(textScale, textScale);
                guiGraphics.text(font, title, 0, 0, NAME_COLOR, false);
                // The time line's gap below the name is computed in screen pixels and then divided
                // by the scale, because drawing happens in scaled units. textOffsetY cancels out
                // of the gap. For example, with a lineHeight of 9, a text gap of 0 and a scale of
                // 0.5, the gap is (20 + 9 + 0 − 10) / 0.5 = 38 units, which is 19 pixels.
                int timeYUnscaled = Math.round((TIME_Y_OFFSET + font.lineHeight + EffectHudLayout.getTextGap() - NAME_Y_OFFSET) / textScale);
                guiGraphics.text(font, line,  0, timeYUnscaled, TIME_COLOR, false);
                guiGraphics.pose().popMatrix();
            } else {
                guiGraphics.text(font, title, textX, nameY, NAME_COLOR, false);
                guiGraphics.text(font, line,  textX, timeY, TIME_COLOR, false);
            }

            yOffset++;
        }

        // Dropping keys of effects that ended means a reapplied effect starts over with a fresh
        // total and no leftover eased value.
        EFFECT_TOTAL_TICKS.keySet().retainAll(activeKeys);
        EFFECT_PROGRESS.keySet().retainAll(activeKeys);

        ci.cancel();
    }

    /**
     * Infinite effects are never recorded, so their key has no total and they get no bar. Only a
     * longer duration replaces the stored one. For example, a value of 600 is stored, a later 580
     * is ignored, and reapplying the effect at 1200 replaces it.
     */
    private static void elvifen$updateEffectTotal(String key, MobEffectInstance instance) {
        if (instance.isInfiniteDuration()) {
            return;
        }
        int duration = instance.getDuration();
        Integer stored = EFFECT_TOTAL_TICKS.get(key);
        if (stored == null || duration > stored) {
            EFFECT_TOTAL_TICKS.put(key, duration);
        }
    }

    private static void elvifen$renderTimeOverlay(GuiGraphicsExtractor guiGraphics,
                                                 int x, int y,
                                                 int width, int height,
                                                 MobEffectInstance instance,
                                                 String key,
                                                 float deltaTicks) {
        if (instance.isInfiniteDuration()) {
            return;
        }

        Integer totalObj = EFFECT_TOTAL_TICKS.get(key);
        // A missing or non-positive total skips the bar, which also rules out dividing by zero.
        if (totalObj == null || totalObj <= 0) {
            return;
        }
        int total = totalObj;
        int remaining = instance.getDuration();

        float target = (float) remaining / (float) total;
        target = Math.max(0f, Math.min(1f, target));

        // On the first frame for a key, the shown value starts at the target, so the bar does not
        // slide in from zero.
        float current = EFFECT_PROGRESS.getOrDefault(key, target);

        // Ease the displayed progress towards the real value each frame
        float t = deltaTicks * 0.25f;
        // The clamp keeps the step from overshooting after a long frame. For example, with a delta
        // of 1 tick, t is 0.25, and a shown value of 0.8 aiming at 0.6 becomes 0.75.
        if (t > 1f) {
            t = 1f;
        }
        if (t < 0f) {
            t = 0f;
        }

        current = current + (target - current) * t;
        EFFECT_PROGRESS.put(key, current);

        // The bar is inset 2 pixels on each horizontal side. With a width of 120 and a shown value
        // of 0.5, fillWidth is 60 and the fill runs from x+2 to x+58. Any fillWidth of 4 or less
        // draws nothing.
        int fillWidth = Math.round(width * current);
        if (fillWidth <= 0) return;

        int padY = 2;
        int padBottom = 4;
        int top = y + padY;
        // The bottom inset is 4 pixels against 2 at the top; panels 6 pixels tall or shorter get
        // no bar.
        int bottom = y + height - padBottom;
        if (bottom <= top) return;

        int padX = 2;
        int left = x + padX;
        int right = x + fillWidth - padX;
        if (right <= left) return;

        guiGraphics.fill(left, top, right, bottom, TIMER_OVERLAY_COLOR);
    }

    /**
     * The registry key's identifier is used when the holder has one, and the value's string form
     * is used otherwise. The amplifier is appended, so two levels of the same effect are tracked
     * as separate keys.
     */
    private static String elvifen$getEffectKey(Holder<MobEffect> holder, int amplifier) {
        String base = holder.unwrapKey()
                .map(key -> key.identifier().toString())
                .orElseGet(() -> holder.value().toString());
        return base + "#" + amplifier;
    }
}
