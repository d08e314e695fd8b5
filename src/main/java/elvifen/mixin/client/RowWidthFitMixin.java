package elvifen.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.screens.options.controls.KeyBindsList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Fit an option-list row to the actual window width.
 *
 * Cap the returned width to {@code windowWidth - 2*rowMargin}, but never below 120. Widths only
 * ever shrink, never grow.
 */
@Mixin({OptionsList.class, KeyBindsList.class})
public class RowWidthFitMixin {

    /** Breathing room on each side of the row, in GUI px. */
    @Unique
    private static final int ELVIFEN_ROW_MARGIN = 8;

    @Inject(method = "getRowWidth", at = @At("RETURN"), cancellable = true)
    private void elvifen$fitRowWidth(CallbackInfoReturnable<Integer> cir) {
        int windowWidth = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        int min = 120;
        int max = windowWidth - ELVIFEN_ROW_MARGIN * 2;
        // Example: a 100px window gives max 84, so the 120 floor wins. A 300px window gives 284.
        int available = Math.max(min, max);
        // Only lowers the width. Because of the 120 floor, rows can still exceed a window narrower
        // than 136px.
        if (cir.getReturnValue() > available) {
            cir.setReturnValue(available);
        }
    }
}
