package elvifen.mixin.client;

import elvifen.screen.CustomSettingsScreen;
import elvifen.screen.CustomTitleScreen;
import elvifen.util.FooterFrame;
import elvifen.util.WidgetSkin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Paints the footer frame ({@link FooterFrame}) as a Screen-level overlay on skinned screens.
 * CustomTitleScreen and CustomFriendsScreen are excluded.
 */
@Mixin(Screen.class)
public class ScreenFooterFrameMixin {

    /**
     * TAIL, so the frame paints over the screen's own content.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", at = @At("TAIL"))
    private void elvifen$footerFrame(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
                                    float partialTick, CallbackInfo ci) {
        // The friends screen is compared by class-name string. Renaming that class silently ends
        // its exclusion.
        Screen self = (Screen) (Object) this;
        // CustomFriendsScreen is matched by class name.
        if (self instanceof CustomTitleScreen
                || self.getClass().getName().equals("elvifen.screen.CustomFriendsScreen")
                || !WidgetSkin.skinCurrentScreen()) return;
        // Only draw the frame for the top-most (current) screen, not for screens rendered
        // beneath an active overlay.
        if (self != Minecraft.getInstance().gui.screen()) return;
        // On CustomSettingsScreen, pass the active tab screen and its content-top to the frame.
        if (self instanceof CustomSettingsScreen cs) {
            // The frame gets the active tab and its content offset so it aligns with that tab's
            // rows.
            FooterFrame.draw(guiGraphics, self, cs.elvifenActiveTabScreen(), cs.elvifenContentTop(), mouseX, mouseY, partialTick);
        } else {
            FooterFrame.draw(guiGraphics, self, mouseX, mouseY, partialTick);
        }
    }
}
