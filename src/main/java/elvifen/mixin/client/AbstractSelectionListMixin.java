/*
 * Adjusts every selection list in two ways. Game-rule lists get a row width derived from the
 * GUI-scaled window width. Any list measured while a CustomSettingsScreen is the current screen
 * gets extra content height, which lengthens its scroll range.
 */
package elvifen.mixin.client;

import elvifen.screen.CustomSettingsScreen;
import elvifen.util.ListScale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.screens.worldselection.AbstractGameRulesScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractSelectionList.class)
public class AbstractSelectionListMixin {

    @Inject(method = "getRowWidth", at = @At("HEAD"), cancellable = true)
    private void elvifen$adjustGameRulesRowWidth(CallbackInfoReturnable<Integer> cir) {
        if ((Object) this instanceof AbstractGameRulesScreen.RuleList) {
            int screenWidth = Minecraft.getInstance().getWindow().getGuiScaledWidth();
            // Keep page margins, clamped between 120 and 450.
            int adaptiveWidth = Math.max(120, screenWidth - 16);
            // Worked cases: a scaled width of 300 gives max(120, 284) = 284 and then min(450, 284)
            // = 284; a width of 100 gives 120; a width of 1000 is capped at 450.
            cir.setReturnValue(Math.min(450, adaptiveWidth));
        }
    }

    @Inject(method = "contentHeight", at = @At("RETURN"), cancellable = true)
    private void elvifen$settingsScrollHeadroom(CallbackInfoReturnable<Integer> cir) {
        if (Minecraft.getInstance().gui.screen() instanceof CustomSettingsScreen) {
            // The vanilla height is computed first and padding is added to it. The test checks the
            // current screen, not the list's owner, so any list measured while that screen is
            // shown is padded.
            cir.setReturnValue(cir.getReturnValue() + ListScale.settingsBottomPadding());
        }
    }
}
