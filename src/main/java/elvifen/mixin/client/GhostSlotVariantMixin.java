/*
 * Makes a recipe-book ghost slot that offers several item options show one the local player
 * already has. items() and isResultSlot() are the slot's own accessors, shadowed so the injected
 * code can read them.
 */
package elvifen.mixin.client;

import java.util.List;

import elvifen.util.InventoryMatch;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.client.gui.screens.recipebook.GhostSlots$GhostSlot")
public abstract class GhostSlotVariantMixin {

    @Shadow
    public abstract List<ItemStack> items();

    @Shadow
    public abstract boolean isResultSlot();

    /**
     * When a match exists, the ticks argument is ignored and the first option in list order that
     * InventoryMatch.has accepts is returned on every call, so the slot stops cycling. Result
     * slots, slots with fewer than two options, a missing player, or no match all fall through to
     * the normal choice.
     */
    @Inject(method = "getItem", at = @At("HEAD"), cancellable = true)
    private void elvifen$preferHeldVariant(int ticks, CallbackInfoReturnable<ItemStack> cir) {
        List<ItemStack> options = items();
        if (isResultSlot() || options.size() < 2) {
            return;
        }
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        for (ItemStack candidate : options) {
            if (InventoryMatch.has(player, candidate)) {
                cir.setReturnValue(candidate);
                return;
            }
        }
    }
}
