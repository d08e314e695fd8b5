package elvifen.mixin.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import elvifen.compat.Draw;
import elvifen.screen.CustomSettingsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Modifies slider button to use square handles based on component height
 * instead of the default 8-wide rectangular handle.
 */
@Mixin(AbstractSliderButton.class)
public abstract class AbstractSliderButtonMixin {

    /**
     * Returns the handle size (matches the height for square handles).
     */
    private int getHandleSize() {
        // The handle is square, so its side follows the widget height. For example, a 20-high
        // slider gets a 20x20 handle.
        AbstractSliderButton self = (AbstractSliderButton) (Object) this;
        return self.getHeight();
    }

    /**
     * Redirect the handle sprite draw in extractWidgetRenderState to use square
     * dimensions: height x height.
     * require = 0 so it gracefully no-ops if the target is not found.
     */
    @Redirect(method = "extractWidgetRenderState", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIIII)V", ordinal = 1), require = 0)
    private void elvifen$renderSquareHandle(net.minecraft.client.gui.GuiGraphicsExtractor guiGraphics, com.mojang.blaze3d.pipeline.RenderPipeline pipeline,
            Identifier sprite, int x, int y, int width, int height, int color) {
        // ordinal = 1 picks the second blitSprite call, the handle. Outside CustomSettingsScreen
        // the sprite keeps the incoming position and size.
        if (!shouldApply()) {
            // Pass through without modification
            Draw.sprite(guiGraphics, sprite, x, y, width, height, color);
            return;
        }

        AbstractSliderButton self = (AbstractSliderButton) (Object) this;
        int handleSize = getHandleSize();

        // Calculate handle position
        int widgetWidth = self.getWidth();
        int widgetX = self.getX();

        // The default x-position calculation puts the handle somewhere along
        // the slider. We need to recalculate for a square handle.
        // Original: x + value * (width - 8)
        // We need to account for the handle width difference
        double value = 0.0;
        // The 'x' parameter is the handle's left X; derive the normalized value from it.
        int available = Math.max(1, widgetWidth - 8); // 8 is the original handle reservation
        if (available > 0) {
            // Example: with the widget at x=10 and width 108, available is 100. A handle drawn at
            // x=60 gives a value of 0.5.
            value = (double) (x - widgetX) / available;
        }

        // Continuing that example with a 20-high handle: 10 + 0.5 * 88 = 54. The square handle
        // stays inside the track at both ends.
        int handleX = widgetX + (int) (value * (widgetWidth - handleSize));
        // This centres the handle vertically. Because the handle size equals the height, it lands
        // on the widget's own Y.
        int handleY = self.getY() + (self.getHeight() - handleSize) / 2;

        // For square handle, just draw it with our size
        Draw.sprite(guiGraphics, sprite, handleX, handleY, handleSize, handleSize, color);
    }

    /**
     * The 4 is swapped for half the square handle, so a click maps to the value under the handle
     * centre. It never drops below 1 for very short sliders.
     */
    @ModifyConstant(method = "setValueFromMouse", constant = @Constant(intValue = 4))
    private int elvifen$handleHalfWidthForMouse(int original) {
        if (!shouldApply())
            return original;
        return Math.max(1, getHandleSize() / 2);
    }

    /**
     * Mouse and keyboard stepping use the same handle width as the drawn handle, so value and
     * position stay in step.
     */
    @ModifyConstant(method = "setValueFromMouse", constant = @Constant(intValue = 8))
    private int elvifen$handleWidthForMouse(int original) {
        if (!shouldApply())
            return original;
        return getHandleSize();
    }

    @ModifyConstant(method = "keyPressed", constant = @Constant(intValue = 8))
    private int elvifen$handleWidthForKeys(int original) {
        if (!shouldApply())
            return original;
        return getHandleSize();
    }

    /**
     * This is checked on every call against the current screen, so sliders elsewhere keep their
     * standard sizes.
     */
    private boolean shouldApply() {
        // Only apply on CustomSettingsScreen
        return Minecraft.getInstance().gui.screen() instanceof CustomSettingsScreen;
    }
}
