/*
 * Clips custom creative slots to the picker's scroll area while each one is drawn on the creative
 * screen. The head hook opens a scissor region and sets a flag, and the tail hook closes the
 * region only when that flag is set.
 */
package elvifen.mixin.client;

import elvifen.util.CreativePickerScroll;
import elvifen.util.CreativeSlotUtil;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerScreen.class)
public class AbstractContainerScreenSlotClipMixin {
    @Unique
    private boolean elvifen$slotClipped;

    @Inject(method = "extractSlot", at = @At("HEAD"))
    private void elvifen$clipPickerSlot(GuiGraphicsExtractor guiGraphics, Slot slot, int mouseX, int mouseY, CallbackInfo ci) {
        // Scissor is only applied while CreativePickerScroll reports clipping active, and only for
        // custom creative slots on the creative screen.
        if (!CreativePickerScroll.isClipActive()) {
            return;
        }
        if (!((Object) this instanceof CreativeModeInventoryScreen)) {
            return;
        }
        if (!CreativeSlotUtil.isCustomCreativeSlot(slot)) {
            return;
        }
        AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
        int lp = accessor.elvifen$getLeftPos();
        int tp = accessor.elvifen$getTopPos();
        // Slot rendering is relative to the screen origin, so the picker bounds are shifted into that space
        guiGraphics.enableScissor(
                CreativePickerScroll.left() - lp,
                CreativePickerScroll.top() - tp,
                CreativePickerScroll.right() - lp,
                CreativePickerScroll.bottom() - tp);
        elvifen$slotClipped = true;
    }

    @Inject(method = "extractSlot", at = @At("TAIL"))
    private void elvifen$unclipPickerSlot(GuiGraphicsExtractor guiGraphics, Slot slot, int mouseX, int mouseY, CallbackInfo ci) {
        if (!elvifen$slotClipped) {
            return;
        }
        // Resetting the flag keeps the next slot's tail hook from popping a scissor it never
        // pushed.
        guiGraphics.disableScissor();
        elvifen$slotClipped = false;
    }
}
