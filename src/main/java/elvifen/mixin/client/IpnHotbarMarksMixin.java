/*
 * When the custom hotbar is enabled, moves the marks that the targeted handler classes draw over
 * hotbar slots onto the custom hotbar's item positions. Pseudo, remap = false and require = 0 let
 * the mixin target these classes by name without failing when they or the injection point are
 * absent.
 */
package elvifen.mixin.client;

import elvifen.config.ElviFenConfigManager;
import elvifen.util.HotbarGeometry;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(targets = {"org.anti_ad.mc.ipnext.event.LockSlotsHandler", "org.anti_ad.mc.ipnext.event.autorefill.AutoRefillHandler"}, remap = false)
@Pseudo
public class IpnHotbarMarksMixin {

    // In vanilla, the first hotbar item sits 88 units left of the screen center and slots are 20
    // units apart.
    private static final int VANILLA_ITEM_INSET = 88;
    private static final int VANILLA_SPACING = 20;

    @ModifyArgs(method = "drawHotSprite", at = @At(value = "INVOKE", target = "Lorg/anti_ad/mc/common/math2d/Point;<init>(II)V", ordinal = 0), require = 0)
    private void elvifen$moveToCustomHotbar(Args args) {
        if (!ElviFenConfigManager.useHotbar()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft == null || minecraft.getWindow() == null) {
            return;
        }
        int guiWidth = minecraft.getWindow().getGuiScaledWidth();
        int guiHeight = minecraft.getWindow().getGuiScaledHeight();
        // For example guiWidth 480 with x 172 gives (172 - 152) / 20 = 1, which is slot 1.
        int x = args.get(0);
        // Recover the hotbar slot from the vanilla x position of the mark.
        int slot = Math.round((x - (guiWidth / 2.0f - VANILLA_ITEM_INSET)) / VANILLA_SPACING);
        // Positions that do not map to slots 0 to 8 keep their original arguments.
        if (slot < 0 || slot > 8) {
            return;
        }
        args.set(0, Math.round(HotbarGeometry.itemX(slot, guiWidth)));
        args.set(1, Math.round(HotbarGeometry.itemY(guiHeight)));
    }
}
