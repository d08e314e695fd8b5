/*
 * Makes Slot.isActive() return true for the creative inventory's destroy-item slot while a
 * CreativeModeInventoryScreen is open. For every other slot or screen, the vanilla result stands.
 */
package elvifen.mixin.client;

import elvifen.util.CreativeSlotUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Forces the creative inventory's destroy-item slot to report itself as active.
 */
@Mixin(Slot.class)
public class SlotActiveMixin {

	@Inject(method = "isActive()Z", at = @At("HEAD"), cancellable = true)
	private void elvifen$forceDestroySlotActive(CallbackInfoReturnable<Boolean> cir) {
		// The current screen is checked on every call, so outside the creative inventory this
		// exits before looking up the destroy slot.
		if (!(Minecraft.getInstance().gui.screen() instanceof CreativeModeInventoryScreen screen)) return;
		Slot destroySlot = CreativeSlotUtil.getDestroyItemSlot(screen);
		// This is an identity comparison: only the exact Slot object returned by CreativeSlotUtil
		// is forced active.
		if ((Object) this == destroySlot) {
			cir.setReturnValue(true);
		}
	}
}
