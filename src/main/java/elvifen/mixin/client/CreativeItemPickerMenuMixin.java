/*
 * When the custom creative screen option is on, this mixin turns the creative item picker into a
 * 19-column, 4-row grid. The constructor pads the item list to at least 76 entries and appends
 * custom slots until there are 95: 76 visible and 19 pseudo-hotbar slots placed far off screen.
 * The row-count and scroll-conversion methods are replaced so they count rows of 19. After each
 * scrollTo, the visible window of items is copied into the first 76 custom slots. Dragging into
 * the bin slot is refused whether or not the option is on.
 */
package elvifen.mixin.client;

import java.util.ArrayList;
import java.util.List;

import elvifen.config.ElviFenConfigManager;
import elvifen.mixin.AbstractContainerMenuInvoker;
import elvifen.util.CreativeSlotUtil;
import elvifen.util.JuxtBinSlot;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.core.NonNullList;
import net.minecraft.util.Mth;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CreativeModeInventoryScreen.ItemPickerMenu.class)
public class CreativeItemPickerMenuMixin {
    /**
     * Every row and scroll calculation below divides the item count by these 19 columns.
     */
    @Unique
    private static final int GRID_COLUMNS = 19;

    @Unique
    private static final int GRID_ROWS = 4;

    @Unique
    private static final int GRID_SLOTS = GRID_COLUMNS * GRID_ROWS; // 76

    @Shadow
    @Final
    private NonNullList<ItemStack> items;

    @Inject(method = "<init>(Lnet/minecraft/world/entity/player/Player;)V", at = @At("TAIL"))
    private void elvifen$addExtraCreativeSlots(Player player, CallbackInfo ci) {
        if (!ElviFenConfigManager.useCreativeScreen()) return;

        // Ensure items list can hold all slots
        while (this.items.size() < GRID_SLOTS) {
            this.items.add(ItemStack.EMPTY);
        }
        AbstractContainerMenu self = (AbstractContainerMenu) (Object) this;

        // Count how many custom creative slots already exist
        int existingGridSlots = 0;
        // The existing count keeps the slots from being added twice and becomes the index of the
        // first new slot.
        for (Slot slot : self.slots) {
            if (CreativeSlotUtil.isCustomCreativeSlot(slot)) {
                existingGridSlots++;
            }
        }

        // We need 95 grid slot positions total (76 grid + 19 pseudo-hotbar)
        int slotsToAdd = 95 - existingGridSlots;
        if (slotsToAdd <= 0) return;

        SimpleContainer container = CreativeSlotUtil.getCreativeContainer();
        // Without the creative container, no custom slots are added.
        if (container == null) return;

        AbstractContainerMenuInvoker invoker = (AbstractContainerMenuInvoker) this;

        // Add the missing grid slot positions
        for (int i = 0; i < slotsToAdd; i++) {
            // Indices carry on from the existing count; starting from 0, indices 0..75 are the
            // visible grid and 76..94 are the pseudo-hotbar.
            int slotIndex = existingGridSlots + i;
            boolean isPseudoHotbar = slotIndex >= GRID_SLOTS;
            int x = 0;
            // Use a hidden y if in pseudo-hotbar range, normal otherwise
            int y = isPseudoHotbar ? -2000 : 0;
            Slot newSlot = CreativeSlotUtil.createCustomCreativeSlot(container, slotIndex, x, y);
            // A null slot is skipped and not retried, so fewer than 95 slots can end up in the
            // menu.
            if (newSlot != null) {
                invoker.elvifen$addSlot(newSlot);
            }
        }
    }

    @Inject(method = "canDragTo(Lnet/minecraft/world/inventory/Slot;)Z", at = @At("HEAD"), cancellable = true)
    private void elvifen$noDragIntoBin(Slot slot, CallbackInfoReturnable<Boolean> cir) {
        Slot target = slot;
        // A wrapper is unwrapped first, so a bin slot is still recognised when it is wrapped.
        if (CreativeSlotUtil.isSlotWrapper(slot)) {
            target = CreativeSlotUtil.getSlotWrapperTarget(slot);
        }

        // Items may not be dragged into the bin slot
        if (target instanceof JuxtBinSlot) {
            // Setting a return value cancels the vanilla check and refuses the drag.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "calculateRowCount()I", at = @At("HEAD"), cancellable = true)
    private void elvifen$calculateRowCount(CallbackInfoReturnable<Integer> cir) {
        if (!ElviFenConfigManager.useCreativeScreen()) return;
        // This is ceiling division: 200 items give (200+18)/19 = 11 rows. Minus 4 visible rows
        // leaves 7 scrollable rows; max guards against lists shorter than 4 rows.
        int rows = (this.items.size() + GRID_COLUMNS - 1) / GRID_COLUMNS;
        cir.setReturnValue(Math.max(0, rows - GRID_ROWS));
    }

    @Inject(method = "getRowIndexForScroll(F)I", at = @At("HEAD"), cancellable = true)
    private void elvifen$getRowIndexForScroll(float scroll, CallbackInfoReturnable<Integer> cir) {
        if (!ElviFenConfigManager.useCreativeScreen()) return;
        int rows = (this.items.size() + GRID_COLUMNS - 1) / GRID_COLUMNS;
        int maxRow = Math.max(0, rows - GRID_ROWS);
        // Scroll is rounded to the nearest row: 0.5 × 7 + 0.5 = 4.0 gives row 4. The clamp covers
        // scroll values outside 0..1.
        int rowIndex = Mth.clamp((int) (scroll * maxRow + 0.5f), 0, maxRow);
        cir.setReturnValue(rowIndex);
    }

    @Inject(method = "getScrollForRowIndex(I)F", at = @At("HEAD"), cancellable = true)
    private void elvifen$getScrollForRowIndex(int rowIndex, CallbackInfoReturnable<Float> cir) {
        if (!ElviFenConfigManager.useCreativeScreen()) return;
        int rows = (this.items.size() + GRID_COLUMNS - 1) / GRID_COLUMNS;
        int maxRow = Math.max(0, rows - GRID_ROWS);
        // This is the inverse of the method above: row 4 of 7 gives about 0.571. When maxRow is 0,
        // the result is 0, so there is never a division by zero.
        float scroll = maxRow == 0 ? 0.0f : Mth.clamp((float) rowIndex / maxRow, 0.0f, 1.0f);
        cir.setReturnValue(scroll);
    }

    @Inject(method = "scrollTo(F)V", at = @At("TAIL"))
    private void elvifen$scrollTo(float scroll, CallbackInfo ci) {
        if (!ElviFenConfigManager.useCreativeScreen()) return;
        AbstractContainerMenu self = (AbstractContainerMenu) (Object) this;
        List<Slot> slots = self.slots;

    // Same rounding as getRowIndexForScroll, so the rows shown match the row index the scroll
    // methods report.
    int rows = (this.items.size() + GRID_COLUMNS - 1) / GRID_COLUMNS;
    int maxRow = Math.max(0, rows - GRID_ROWS);
        int rowIndex = Mth.clamp((int) (scroll * maxRow + 0.5f), 0, maxRow);
        // This is the index of the first visible item; row 4 starts at item 76.
        int startIndex = rowIndex * GRID_COLUMNS;

        // Collect custom creative grid slots only
        List<Slot> gridSlots = new ArrayList<>();
        // The order in the menu's slot list decides grid order. Only the first 76 custom slots are
        // filled, and the pseudo-hotbar slots are left alone.
        for (Slot slot : slots) {
            if (CreativeSlotUtil.isCustomCreativeSlot(slot)) {
                gridSlots.add(slot);
            }
        }

        int limit = Math.min(GRID_SLOTS, gridSlots.size());
        for (int slotIdx = 0; slotIdx < limit; slotIdx++) {
            int itemIndex = startIndex + slotIdx;
            Slot slot = gridSlots.get(slotIdx);
            // Positions past the end are emptied. With 200 items at row 7 the start is 133, so
            // slots 67..75 would read items 200..208 and are set to EMPTY.
            if (itemIndex >= 0 && itemIndex < this.items.size()) {
                slot.set(this.items.get(itemIndex));
            } else {
                slot.set(ItemStack.EMPTY);
            }
        }
    }
}
