/*
 * Replaces hovered-slot lookup on the creative inventory screen with a three-pass search, so
 * overlapping slots resolve in a fixed priority. Slot wrappers recognised by CreativeSlotUtil win
 * first. Slots backed by the local player's inventory come next, and any other active slot comes
 * last. The vanilla lookup is always cancelled on this screen once the menu is non-null.
 */
package elvifen.mixin.client;

import elvifen.util.CreativeSlotUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractContainerScreen.class)
public class AbstractContainerScreenHoverMixin {
    @Inject(method = "getHoveredSlot(DD)Lnet/minecraft/world/inventory/Slot;", at = @At("HEAD"), cancellable = true)
    private void elvifen$preferSlotWrapper(double mouseX, double mouseY, CallbackInfoReturnable<Slot> cir) {
        // Other screen types return here and fall through to the vanilla lookup.
        if (!((Object) this instanceof CreativeModeInventoryScreen)) {
            return;
        }
        AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
        AbstractContainerMenu menu = accessor.elvifen$getMenu();
        if (menu == null) {
            return;
        }
        Player player = Minecraft.getInstance().player;
        int leftPos = accessor.elvifen$getLeftPos();
        int topPos = accessor.elvifen$getTopPos();
        // Converts mouse coordinates to panel-relative ones, the space Slot.x and Slot.y use.
        double localX = mouseX - leftPos;
        double localY = mouseY - topPos;
        // First pass checks slot wrappers whether or not they are active. Each hit box is 16 by
        // 16, so a slot at x = 8 covers local x from 8 up to but not including 24.
        for (Slot slot : menu.slots) {
            if (!CreativeSlotUtil.isSlotWrapper(slot)) {
                continue;
            }
            if (localX >= slot.x && localX < slot.x + 16
                    && localY >= slot.y && localY < slot.y + 16) {
                cir.setReturnValue(slot);
                return;
            }
        }
        // Second pass matches slots whose container is the player's inventory. Like the first
        // pass, it ignores isActive.
        if (player != null) {
            for (Slot slot : menu.slots) {
                if (slot.container != player.getInventory()) {
                    continue;
                }
                if (localX >= slot.x && localX < slot.x + 16
                        && localY >= slot.y && localY < slot.y + 16) {
                    cir.setReturnValue(slot);
                    return;
                }
            }
        }
        // Only this last pass skips inactive slots.
        for (Slot slot : menu.slots) {
            if (!slot.isActive()) {
                continue;
            }
            if (localX >= slot.x && localX < slot.x + 16
                    && localY >= slot.y && localY < slot.y + 16) {
                cir.setReturnValue(slot);
                return;
            }
        }
        // Setting null still cancels vanilla, so on this screen nothing under the mouse means no
        // hovered slot.
        cir.setReturnValue(null);
    }
}
