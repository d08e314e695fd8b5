// Stand-in for Inventory Profiles Next's HUD hook: its lock and refill marks drawn with the hotbar.
package org.anti_ad.mc.ipnext.mixin;

import org.anti_ad.mc.ipnext.event.LockSlotsHandler;
import org.anti_ad.mc.ipnext.event.autorefill.AutoRefillHandler;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public class HudMixin {
    @Inject(method = "extractItemHotbar", at = @At("TAIL"))
    private void ipn$drawMarks(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        int width = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        int height = Minecraft.getInstance().getWindow().getGuiScaledHeight();
        LockSlotsHandler.INSTANCE.onHotbar(graphics, width, height);
        AutoRefillHandler.INSTANCE.onHotbar(graphics, width, height);
    }
}
