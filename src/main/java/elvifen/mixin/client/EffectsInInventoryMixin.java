/*
 * Restyles the status-effect list that inventory screens draw: it sets the row spacing, swaps the
 * duration text, and draws a textured background with a translucent bar showing the fraction of
 * time left. It also resizes and moves each icon, and draws the name and time with optional
 * scaling, ellipsis truncation and a hover tooltip when text is cut off. The duration redirect
 * stores the current effect in a thread-local, and the background redirect reads it, so the
 * duration must be formatted before the background is drawn for each row. Two static maps keyed by
 * effect id and amplifier keep each effect's largest seen duration and its eased bar fraction
 * across frames.
 */
package elvifen.mixin.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import elvifen.compat.Draw;
import elvifen.util.EffectDurationFormat;
import elvifen.util.EffectHudLayout;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.EffectsInInventory;
import net.minecraft.core.Holder;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(EffectsInInventory.class)
public class EffectsInInventoryMixin {

    private static final Identifier EFFECT_BG = Identifier.parse("elvifen:textures/gui/effectbg.png");
    private static final int NAME_Y_OFFSET = 10;
    private static final int TIME_Y_OFFSET = 20;
    private static final int TEXT_BASE_OFFSET_X = 6;
    private static final int NAME_COLOR = 0xFFBFBFBF;
    private static final int TIME_COLOR = 0xFFBFBFBF;
    private static final int BG_COLOR = 0xBFFFFFFF;
    private static final int TIMER_OVERLAY_COLOR = 0x22FFFFFF;

    /**
     * Largest duration seen per key, used as the denominator of the remaining-time fraction; a
     * key's stored total only ever grows.
     */
    private static final Map<String, Integer> EFFECT_TOTAL_TICKS = new HashMap<>();
    /**
     * Bar fraction last drawn per key, eased toward the true fraction each frame so the bar does
     * not jump.
     */
    private static final Map<String, Float> EFFECT_PROGRESS = new HashMap<>();
    // Effect whose duration was just formatted; consumed when its background is drawn.
    private static final ThreadLocal<MobEffectInstance> CURRENT_EFFECT = new ThreadLocal<>();

    @Shadow
    private AbstractContainerScreen<?> screen;

    /**
     * Replaces the value in slot 4 when extractEffects starts, so the row spacing follows the
     * configured layout; with a background height of 32 and a gap of 1, rows are 33 apart.
     */
    @ModifyVariable(
            method = "extractEffects",
            at = @At("HEAD"),
            index = 4
    )
    private int elvifen$adjustRowHeight(int value) {
        return EffectHudLayout.getBgHeight() + EffectHudLayout.getRowGap();
    }

    @Redirect(
            method = "extractEffects",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/effect/MobEffectUtil;formatDuration(Lnet/minecraft/world/effect/MobEffectInstance;FF)Lnet/minecraft/network/chat/Component;"
            )
    )
    private Component elvifen$formatDuration(MobEffectInstance instance, float durationFactor, float tickRate) {
        // Stashes the instance for the background redirect, which has no effect parameter of its
        // own.
        CURRENT_EFFECT.set(instance);
        return EffectDurationFormat.format(instance);
    }

    @Redirect(
            method = "extractEffects",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/screens/inventory/EffectsInInventory;extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/client/gui/Font;Lnet/minecraft/network/chat/Component;Lnet/minecraft/network/chat/Component;IIZI)I"
            )
    )
    private int elvifen$extractBackgroundOverlay(
            EffectsInInventory self,
            GuiGraphicsExtractor guiGraphics,
            Font font,
            Component name,
            Component duration,
            int x,
            int y,
            boolean ambient,
            int maxWidth
    ) {
        int width = EffectHudLayout.getBgWidth();
        int fillHeight = EffectHudLayout.getBgHeight();
        Draw.tex(
                guiGraphics,
                EFFECT_BG,
                x,
                y,
                0.0F,
                0.0F,
                width,
                fillHeight,
                width,
                fillHeight,
                BG_COLOR
        );
        // Reading and then clearing keeps one row's effect from leaking into a later row; when
        // nothing was stored, only the texture is drawn.
        MobEffectInstance instance = CURRENT_EFFECT.get();
        CURRENT_EFFECT.remove();
        // Infinite effects have no finite total, so they get no bar.
        if (instance == null || instance.isInfiniteDuration()) {
            return width;
        }
        Holder<MobEffect> effect = instance.getEffect();
        String key = elvifen$getEffectKey(effect, instance.getAmplifier());
        elvifen$updateEffectTotal(key, instance);
        // Real-time delta ticks make the easing speed follow frame time rather than frame count.
        float deltaTicks = Minecraft.getInstance().getDeltaTracker().getRealtimeDeltaTicks();
        elvifen$renderTimeOverlay(guiGraphics, x, y, EffectHudLayout.getBgWidth(), EffectHudLayout.getBgHeight(), instance, key, deltaTicks);
        // The configured width is returned whatever maxWidth the caller passed.
        return width;
    }

    @Redirect(
            method = "extractEffects",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V"
            )
    )
    private void elvifen$renderEffectIcon(
            GuiGraphicsExtractor guiGraphics,
            RenderPipeline pipeline,
            Identifier sprite,
            int x,
            int y,
            int width,
            int height
    ) {
        int iconSize = EffectHudLayout.getIconSize();
        int offsetX = EffectHudLayout.getIconOffsetX();
        int offsetY = EffectHudLayout.getIconOffsetY();
        // Ignores the passed width and height, drawing the icon at the configured square size and
        // shifting it 7 pixels up and left before applying the configured offsets.
        guiGraphics.blitSprite(pipeline, sprite, x - 7 + offsetX, y - 7 + offsetY, iconSize, iconSize);
    }

    @Redirect(
            method = "extractEffects",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/screens/inventory/EffectsInInventory;extractText(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/network/chat/Component;Lnet/minecraft/network/chat/Component;Lnet/minecraft/client/gui/Font;IIIIII)V"
            )
    )
    private void elvifen$extractText(
            EffectsInInventory self,
            GuiGraphicsExtractor guiGraphics,
            Component name,
            Component duration,
            Font font,
            int x,
            int y,
            int renderWidth,
            int mouseX,
            int mouseY,
            int maxWidth
    ) {
        int iconSize = EffectHudLayout.getIconSize();
        int iconOffsetX = EffectHudLayout.getIconOffsetX();
        int textOffsetX = EffectHudLayout.getTextOffsetX();
        int textOffsetY = EffectHudLayout.getTextOffsetY();
        int textGap = EffectHudLayout.getTextGap();
        // Text starts to the right of the icon; with x 100, icon offset 7, icon size 18 and no
        // extra offset, textX is 100 + 7 + 18 + 6 = 131.
        int textX = x + iconOffsetX + iconSize + TEXT_BASE_OFFSET_X + textOffsetX;
        int nameY = y + NAME_Y_OFFSET + textOffsetY;
        // The time line sits below the name by the font's line height plus the difference between
        // the two fixed offsets and the configured gap.
        int timeY = y + TIME_Y_OFFSET + font.lineHeight + textOffsetY + textGap;
        // Width left for text after the icon area and a 7 pixel right margin; with renderWidth 120
        // and textX 31 past x, that leaves 82.
        int availableWidth = renderWidth - (textX - x) - 7;
        boolean clipped = false;
        float textScale = EffectHudLayout.getTextScale();
        if (availableWidth <= 0) {
            clipped = true;
        } else {
            // Converts the width into unscaled font units, since text is measured before scaling;
            // 82 at scale 0.75 gives round(109.33) = 109, and the floor of 1 keeps tiny widths
            // positive.
            int scaledWidth = textScale != 1.0F
                    ? Math.max(1, Math.round(availableWidth / textScale))
                    : availableWidth;
            FormattedCharSequence displayName = name.getVisualOrderText();
            if (font.width(name) > scaledWidth) {
                clipped = true;
                // Cuts the name short by the width of the ellipsis first, so the name plus "..."
                // still fits within scaledWidth.
                displayName = Language.getInstance().getVisualOrder(FormattedText.composite(
                        font.substrByWidth(name, scaledWidth - font.width("...")),
                        Component.literal("...")
                ));
            }
            if (textScale != 1.0F) {
                guiGraphics.pose().pushMatrix();
                guiGraphics.pose().translate(textX, nameY);
                guiGraphics.pose().scale(textScale, textScale);
                guiGraphics.text(font, displayName, 0, 0, NAME_COLOR);
                // Inside the scaled matrix, offsets are multiplied by the scale, so the gap is
                // divided by it; a 19 pixel gap at scale 0.75 becomes round(25.33) = 25.
                int scaledGap = Math.round((timeY - nameY) / textScale);
                guiGraphics.text(font, duration, 0, scaledGap, TIME_COLOR, false);
                guiGraphics.pose().popMatrix();
            } else {
                guiGraphics.text(font, displayName, textX, nameY, NAME_COLOR);
                guiGraphics.text(font, duration, textX, timeY, TIME_COLOR);
            }
        }
        // The tooltip shows the full name and time only when something was hidden and the mouse
        // lies within the row's background bounds.
        if (clipped && mouseX >= x && mouseX <= x + renderWidth && mouseY >= y && mouseY <= y + EffectHudLayout.getBgHeight()) {
            guiGraphics.setTooltipForNextFrame(screen.getFont(), List.of(name, duration), Optional.empty(), mouseX, mouseY);
        }
    }

    private static void elvifen$updateEffectTotal(String key, MobEffectInstance instance) {
        if (instance.isInfiniteDuration()) {
            return;
        }
        int duration = instance.getDuration();
        Integer total = EFFECT_TOTAL_TICKS.get(key);
        // Keeps the maximum, so an effect first seen partway through its run starts with a full
        // bar.
        if (total == null || duration > total) {
            EFFECT_TOTAL_TICKS.put(key, duration);
        }
    }

    private static void elvifen$renderTimeOverlay(
            GuiGraphicsExtractor guiGraphics,
            int x,
            int y,
            int width,
            int height,
            MobEffectInstance instance,
            String key,
            float deltaTicks
    ) {
        if (instance.isInfiniteDuration()) {
            return;
        }
        Integer total = EFFECT_TOTAL_TICKS.get(key);
        if (total == null || total <= 0) {
            return;
        }
        int remaining = instance.getDuration();
        // Fraction left, clamped to the range 0 to 1; 300 of 1200 ticks gives 0.25.
        float target = Math.max(0.0F, Math.min(1.0F, remaining / (float) total));
        // On a key's first frame the stored value defaults to the target, so the bar appears
        // without easing.
        float current = EFFECT_PROGRESS.getOrDefault(key, target);
        // Moves a quarter of the gap per tick, capped at the full gap; from 0.5 toward 0.25 with 1
        // delta tick, next is 0.5 - 0.0625 = 0.4375.
        float lerpT = Math.min(1.0F, Math.max(0.0F, deltaTicks) * 0.25F);
        float next = current + (target - current) * lerpT;
        EFFECT_PROGRESS.put(key, next);
        // The bar grows from the left edge; width 120 at 0.4375 gives round(52.5) = 53.
        int overlayWidth = Math.round(width * next);
        if (overlayWidth <= 0) {
            return;
        }
        // Insets of 2 on top and sides and 4 on the bottom keep the bar inside the background's
        // border; each early return skips a fill whose area would be empty.
        int insetTop = 2;
        int insetBottom = 4;
        int yTop = y + insetTop;
        int yBottom = y + height - insetBottom;
        if (yBottom <= yTop) {
            return;
        }
        int insetSides = 2;
        int xLeft = x + insetSides;
        int xRight = x + overlayWidth - insetSides;
        if (xRight <= xLeft) {
            return;
        }
        guiGraphics.fill(xLeft, yTop, xRight, yBottom, TIMER_OVERLAY_COLOR);
    }

    private static String elvifen$getEffectKey(Holder<MobEffect> effect, int amplifier) {
        // Uses the registry id when the holder is bound to a key, else the effect's toString, and
        // appends the amplifier so each level is tracked apart, as in "minecraft:speed#1".
        String base = effect.unwrapKey()
                .map(key -> key.identifier().toString())
                .orElseGet(() -> effect.value().toString());
        return base + "#" + amplifier;
    }

}
