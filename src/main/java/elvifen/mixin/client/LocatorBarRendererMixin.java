package elvifen.mixin.client;

import elvifen.config.ElviFenConfigManager;

import net.minecraft.client.gui.contextualbar.LocatorBar;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * When {@code useHotbar} is on, the locator bar is narrowed to 176px and its marker range shrunk to match.
 */
@Mixin(LocatorBar.class)
public class LocatorBarRendererMixin {

    /**
     * Replaces vanilla's locator bar width when hotbar alignment mode is active.
     */
    @ModifyConstant(method = "extractBackground", constant = @Constant(intValue = 182))
    private int elvifen$locatorWidth(int original) {
        // 176 is 6 less than vanilla's 182. The marker range is cut by the same 6, from 173 to
        // 167.
        return ElviFenConfigManager.useHotbar() ? 176 : original;
    }

    /**
     * Replaces the range used to place waypoint markers along the bar.
     */
    @ModifyConstant(method = "method_70870", constant = @Constant(doubleValue = 173.0), require = 0)
    private double elvifen$locatorRange(double original) {
        return ElviFenConfigManager.useHotbar() ? 167.0 : original;
    }
}
