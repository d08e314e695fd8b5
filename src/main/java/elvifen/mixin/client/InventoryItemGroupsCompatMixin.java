package elvifen.mixin.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Compatibility bridge for Inventory Item Groups.
 * <p>
 * Replaces the result of their {@code iig$onScreen} slot check so it follows ElviFen's slot cutoff.
 * <p>
 * {@code remap=false} / {@code require=0}: the target is a method added by that mod and may be absent.
 */
@Mixin(value = AbstractContainerScreen.class, priority = 1500)
public class InventoryItemGroupsCompatMixin {

    /** Upstream item-group screen slot cutoff. */
    @Unique
    private static final int ELVIFEN_GRID_SLOTS = 95;

    /**
     * Runs at HEAD and always sets a return value, so their own check never runs. Only the index
     * decides.
     */
    @Inject(method = "iig$onScreen", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void elvifen$widenGroupSlotRange(int index, CallbackInfoReturnable<Boolean> cir) {
        // Indices 0 to 94 count as on screen. 95 and above do not.
        cir.setReturnValue(index < ELVIFEN_GRID_SLOTS);
    }
}
