package elvifen.mixin.client;

import elvifen.config.ElviFenConfigManager;

import net.minecraft.client.gui.contextualbar.ExperienceBar;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Modifies ExperienceBar to adjust the XP bar width to 176px
 * when the custom hotbar is enabled.
 */
@Mixin(ExperienceBar.class)
public class ExperienceBarRendererMixin {

    /**
     * Modify the width of the XP bar from 182 to 176.
     * This affects the background drawing in extractBackground.
     */
    @ModifyConstant(method = "extractBackground", constant = @Constant(intValue = 182))
    private int elvifen$xpWidth(int original) {
        // 182 is the vanilla bar width. With the custom hotbar the background narrows to 176.
        return ElviFenConfigManager.useHotbar() ? 176 : original;
    }

    /**
     * Modify the width of the XP progress fill.
     * This affects the progress portion of the XP bar.
     */
    @ModifyConstant(method = "extractBackground", constant = @Constant(floatValue = 183.0f))
    private float elvifen$xpProgressWidth(float original) {
        // The fill is scaled by this value. Matching 176 keeps a full bar exactly as wide as the
        // background.
        return ElviFenConfigManager.useHotbar() ? 176.0f : original;
    }
}
