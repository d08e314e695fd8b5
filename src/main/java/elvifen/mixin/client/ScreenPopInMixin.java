package elvifen.mixin.client;

import elvifen.compat.Ui;
import elvifen.config.ElviFenConfigManager;
import elvifen.screen.CustomFriendsScreen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.util.Util;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Pop-in open animation ("Animations" config): for ~100 ms after a screen opens, its content
 * slides down into place while a fading dark overlay covers it. Chat and the friends screen
 * are excluded.
 */
@Mixin(Screen.class)
public class ScreenPopInMixin {

    @Unique
    private static final long ELVIFEN$POP_IN_MS = 100L;
    /** Px the content starts above its resting position. */
    @Unique
    private static final float ELVIFEN$POP_IN_SLIDE_PX = 8f;
    /** Peak opacity of the dark overlay at the start of the animation. */
    @Unique
    private static final float ELVIFEN$POP_IN_FADE_ALPHA = 0.35f;

    /**
     * 0 means no animation for this open. It is also the value before added has run.
     */
    @Unique
    private long elvifen$openedAt;
    /**
     * True only between the push in extractBackground and the pop at the render pass's RETURN. It
     * keeps the push to once per pass.
     */
    @Unique
    private boolean elvifen$popPushed;

    /**
     * Stamp the open time; 0 disables the animation for this open.
     */
    @Inject(method = "added", at = @At("HEAD"))
    private void elvifen$markOpened(CallbackInfo ci) {
        // Consume the "skip this open's animation" signal now (clears it so it can't leak to the
        // next screen).
        elvifen$openedAt = Ui.consumeSkipPopIn() ? 0L : Util.getMillis();
    }

    /** Render pass bracketed by the pop-in transform. */
    @Unique
    private static final String ELVIFEN$RENDER_PASS = "extractRenderStateWithTooltipAndSubtitles";

    /**
     * Pushed after the background, so the background stays put and only the later content slides.
     */
    @Inject(method = "extractBackground", at = @At("TAIL"))
    private void elvifen$pushPopIn(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
                                   float partialTick, CallbackInfo ci) {
        elvifen$tryPushPopIn(guiGraphics);
    }

    @Unique
    private void elvifen$tryPushPopIn(GuiGraphicsExtractor guiGraphics) {
        // Master animations toggle off, no open timestamp, or already pushed for this pass.
        if (!ElviFenConfigManager.isAnimations() || elvifen$openedAt == 0L || elvifen$popPushed) return;
        // Don't wrap chat/friends.
        if (((Object) this) instanceof ChatScreen) return;
        if (((Object) this) instanceof CustomFriendsScreen) return;
        long elapsed = Util.getMillis() - elvifen$openedAt;
        // Past 100 ms nothing is pushed, so popPopIn returns early and the overlay stops too.
        if (elapsed >= ELVIFEN$POP_IN_MS) return;
        // Example: at 50 ms, t is 0.5, ease is 0.75 and dy is 2px.
        float t = elapsed / (float) ELVIFEN$POP_IN_MS;
        // Quadratic ease-out — fast start, gentle settle.
        float ease = 1f - (1f - t) * (1f - t);
        float dy = (1f - ease) * ELVIFEN$POP_IN_SLIDE_PX;

        guiGraphics.pose().pushMatrix();
        guiGraphics.pose().translate(0f, dy);
        // Popped at the end of extractRenderStateWithTooltipAndSubtitles.
        elvifen$popPushed = true;
    }

    @Inject(method = ELVIFEN$RENDER_PASS, at = @At("HEAD"))
    private void elvifen$startPopInPass(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
                                        float partialTick, CallbackInfo ci) {
        // Each pass starts with no push recorded.
        elvifen$popPushed = false;
    }

    @Inject(method = ELVIFEN$RENDER_PASS,
            at = @At("RETURN"))
    private void elvifen$popPopIn(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
                                  float partialTick, CallbackInfo ci) {
        if (!elvifen$popPushed) return;
        // Popped before the fill, so the fade covers the full, unshifted screen.
        guiGraphics.pose().popMatrix();
        elvifen$popPushed = false;

        long elapsed = Util.getMillis() - elvifen$openedAt;
        if (elapsed < ELVIFEN$POP_IN_MS) {
            float t = elapsed / (float) ELVIFEN$POP_IN_MS;
            float ease = 1f - (1f - t) * (1f - t);
            // Example: at 0 ms a is 0.35*255, which truncates to 89. At 50 ms it is 0.25*0.35*255,
            // which truncates to 22.
            int a = (int) ((1f - ease) * ELVIFEN$POP_IN_FADE_ALPHA * 255f);
            if (a > 0) {
                // a << 24 gives black with alpha a.
                guiGraphics.fill(0, 0, guiGraphics.guiWidth(), guiGraphics.guiHeight(), a << 24);
            }
        }
    }
}
