/*
 * Hides vanilla's centred progress text on the loading screen and adds a bold "Loading X/Y Chunks"
 * line. Its numbers come from ChunkProgress: the loaded count stored by the chunk-mask mixin and a
 * target derived from the screen's smoothed progress. The line fades with
 * PanoramaAlign.furnitureAlpha().
 */
package elvifen.mixin.client;

import java.util.Objects;

import elvifen.util.ChunkProgress;
import elvifen.util.PanoramaAlign;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drops vanilla's terrain line and draws "Loading X/Y Chunks" in its place.
 */
@Mixin(LevelLoadingScreen.class)
public class LevelLoadingTextMixin {

    /**
     * Vanilla's eased progress value, read here only to work out the target chunk count.
     */
    @Shadow private float smoothedProgress;

    /**
     * Gap in GUI units between the text and the screen's left and bottom edges.
     */
    @Unique private static final int ELVIFEN_MARGIN = 12;

    // Swallows vanilla's centred progress text.
    @Redirect(
            method = "extractRenderState",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;centeredText"
                            + "(Lnet/minecraft/client/gui/Font;Lnet/minecraft/network/chat/Component;III)V")
    )
    private void elvifen$dropTerrainLine(GuiGraphicsExtractor guiGraphics, Font font,
                                        Component text, int x, int y, int colour) {
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void elvifen$loadingLine(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
                                    float partialTick, CallbackInfo ci) {
        // At zero alpha nothing is drawn, which also avoids a fully transparent colour.
        float alpha = PanoramaAlign.furnitureAlpha();
        if (alpha <= 0.0f) {
            return;
        }

        // Mixin classes are not subtypes of the target, so the cast has to go through Object.
        Screen self = (Screen) (Object) this;
        Font font = Minecraft.getInstance().font;
        // The English fallback is used whenever no translation exists for the key.
        Component line = Component.translatableWithFallback("elvifen.loading_chunks", "Loading %s/%s Chunks",
                        ChunkProgress.loaded(), ChunkProgress.target(smoothedProgress))
                .withStyle(ChatFormatting.BOLD);
        Objects.requireNonNull(font);
        // Drawn in the bottom-left corner, ELVIFEN_MARGIN from the left and bottom edges. The alpha
        // fills the top byte over white, so alpha 0.5 gives 128 << 24 | 0xFFFFFF = 0x80FFFFFF.
        guiGraphics.text(font, line, ELVIFEN_MARGIN, self.height - ELVIFEN_MARGIN - font.lineHeight,
                Math.round(alpha * 255.0f) << 24 | 0xFFFFFF);
    }
}
