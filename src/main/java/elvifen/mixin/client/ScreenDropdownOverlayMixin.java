package elvifen.mixin.client;

import elvifen.screen.CustomSettingsScreen;
import elvifen.util.StagingManager;
import elvifen.widget.OptionDropdownWidget;
import elvifen.widget.SodiumOptionDropdownWidget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Renders the screen's two expanded dropdowns (the vanilla {@link OptionDropdownWidget}
 * and Sodium's {@link SodiumOptionDropdownWidget}) as an overlay at the end of the
 * screen's render pass. The menu renders in a staging context (see {@link StagingManager}).
 */
@Mixin(Screen.class)
public class ScreenDropdownOverlayMixin {

    /**
     * TAIL, so the menu draws over all other screen content.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void elvifen$renderDropdownOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
                                                   float partialTick, CallbackInfo ci) {
        // Only for the top-most (current) screen, so a parent screen rendered beneath it
        // does not draw a second, mis-positioned menu.
        if ((Object) this != Minecraft.getInstance().gui.screen()) return;
        if (!shouldApply()) return;
        // On the settings screen the content tab's rows start `elvifenContentTop()` px down;
        // shift the menu overlay by the same amount so it sits directly on its widget.
        // 0 on every other screen.
        int offsetY = (Object) this instanceof CustomSettingsScreen settings ? settings.elvifenContentTop() : 0;
        // The previous staging flag is restored in finally, so nested calls and exceptions leave
        // it as found.
        boolean wasStaging = StagingManager.isStagingContext();
        StagingManager.setStagingContext(true);
        guiGraphics.pose().pushMatrix();
        try {
            guiGraphics.pose().translate(0, offsetY);
            @SuppressWarnings("rawtypes")
            OptionDropdownWidget<?> vanillaDropdown = OptionDropdownWidget.getExpandedDropdown();
            // mouseY is shifted by the same offset, so hover tests match the translated menu.
            if (vanillaDropdown != null) vanillaDropdown.renderDropdownOverlay(guiGraphics, mouseX, mouseY - offsetY);
            @SuppressWarnings("rawtypes")
            SodiumOptionDropdownWidget<?> sodiumDropdown = SodiumOptionDropdownWidget.getExpandedDropdown();
            if (sodiumDropdown != null) sodiumDropdown.renderDropdownOverlay(guiGraphics, mouseX, mouseY - offsetY);
        } finally {
            guiGraphics.pose().popMatrix();
            StagingManager.setStagingContext(wasStaging);
        }
    }

    private boolean shouldApply() {
        // The overlay applies to every screen.
        return true;
    }
}
