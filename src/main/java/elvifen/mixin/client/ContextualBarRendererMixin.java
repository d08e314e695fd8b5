/*
 * In hotbar mode, raises the contextual bars 6 pixels higher and changes the width constant used
 * in their left position from 182 to 176.
 */
package elvifen.mixin.client;

import elvifen.config.ElviFenConfigManager;

import net.minecraft.client.gui.contextualbar.ContextualBar;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(ContextualBar.class)
public interface ContextualBarRendererMixin {

    @ModifyConstant(method = "top", constant = @Constant(intValue = 24))
    private int elvifen$raiseContextualTop(int original) {
        // When hotbar mode is active, move contextual bars further above hotbar.
        return ElviFenConfigManager.useHotbar() ? original + 6 : original;
    }

    @ModifyConstant(method = "left", constant = @Constant(intValue = 182))
    private int elvifen$contextualWidth(int original) {
        // Here the constant is replaced outright rather than offset, so hotbar mode always uses
        // 176, 6 less than the vanilla value.
        return ElviFenConfigManager.useHotbar() ? 176 : original;
    }
}
