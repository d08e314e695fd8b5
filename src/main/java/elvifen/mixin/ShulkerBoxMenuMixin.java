/*
 * Adds equipment, offhand and a JuxtBinSlot to the shulker box menu, and brackets shift-click
 * moves so those slots refuse items during them. Both constructor hooks feed addExtraSlots, which
 * runs once per menu and only when MenuExtraSlots.allowedFor accepts the player. Each added slot
 * is placed at 0,0 and, except the JuxtBinSlot, reports active only while ExtraSlotState.enabled()
 * is true. quickMoveStack pushes QuickMoveContext at its start and pops it on return, and every
 * mayPlace here reads that context.
 */
package elvifen.mixin;

import elvifen.util.ExtraSlotState;
import elvifen.util.JuxtBinSlot;
import elvifen.util.MenuExtraSlots;
import elvifen.util.QuickMoveContext;

import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ShulkerBoxMenu.class)
public abstract class ShulkerBoxMenuMixin {
    /**
     * Set on the first successful addExtraSlots call. If one constructor calls the other, both
     * tail hooks run on the same menu, and this flag stops the slots from being added twice.
     */
    private boolean elvifen$slotsAdded;

    /**
     * require = 0 lets the mixin apply even when this constructor signature is absent.
     */
    @Inject(method = "<init>(ILnet/minecraft/world/entity/player/Inventory;)V", at = @At("TAIL"), require = 0)
    private void elvifen$addExtraSlotsBasic(int syncId, Inventory playerInventory, CallbackInfo ci) {
        addExtraSlots(playerInventory);
    }

    @Inject(method = "<init>(ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/Container;)V", at = @At("TAIL"), require = 0)
    private void elvifen$addExtraSlots(int syncId, Inventory playerInventory, Container container, CallbackInfo ci) {
        addExtraSlots(playerInventory);
    }

    @Inject(method = "quickMoveStack(Lnet/minecraft/world/entity/player/Player;I)Lnet/minecraft/world/item/ItemStack;", at = @At("HEAD"))
    private void elvifen$beginQuickMove(Player player, int slot, CallbackInfoReturnable<ItemStack> cir) {
        // Must stay paired with the pop below. The extra slots' mayPlace checks this context to
        // keep shift-click transfers out of them.
        QuickMoveContext.push();
    }

    @Inject(method = "quickMoveStack(Lnet/minecraft/world/entity/player/Player;I)Lnet/minecraft/world/item/ItemStack;", at = @At("RETURN"))
    private void elvifen$endQuickMove(Player player, int slot, CallbackInfoReturnable<ItemStack> cir) {
        QuickMoveContext.pop();
    }

    private void addExtraSlots(Inventory playerInventory) {
        // Returns without setting the flag, so a later call with an allowed player can still add
        // the slots.
        if (playerInventory == null || elvifen$slotsAdded || !MenuExtraSlots.allowedFor(playerInventory.player)) {
            return;
        }
        elvifen$slotsAdded = true;
        // Treats the last inventory index as the offhand. With 41 slots this is 40, and the
        // fallbacks below become 39, 38, 37 and 36 for head, chest, legs and feet.
        int offhandIndex = Math.max(0, playerInventory.getContainerSize() - 1);
        AbstractContainerMenuInvoker invoker = (AbstractContainerMenuInvoker) this;
        int headIndex = findEquipmentIndex(playerInventory, EquipmentSlot.HEAD, offhandIndex - 1);
        int chestIndex = findEquipmentIndex(playerInventory, EquipmentSlot.CHEST, offhandIndex - 2);
        int legsIndex = findEquipmentIndex(playerInventory, EquipmentSlot.LEGS, offhandIndex - 3);
        int feetIndex = findEquipmentIndex(playerInventory, EquipmentSlot.FEET, offhandIndex - 4);
        int offhandSlotIndex = findEquipmentIndex(playerInventory, EquipmentSlot.OFFHAND, offhandIndex);
        invoker.elvifen$addSlot(new EquipmentSlotSlot(playerInventory, headIndex, EquipmentSlot.HEAD, InventoryMenu.EMPTY_ARMOR_SLOT_HELMET));
        invoker.elvifen$addSlot(new EquipmentSlotSlot(playerInventory, chestIndex, EquipmentSlot.CHEST, InventoryMenu.EMPTY_ARMOR_SLOT_CHESTPLATE));
        invoker.elvifen$addSlot(new EquipmentSlotSlot(playerInventory, legsIndex, EquipmentSlot.LEGS, InventoryMenu.EMPTY_ARMOR_SLOT_LEGGINGS));
        invoker.elvifen$addSlot(new EquipmentSlotSlot(playerInventory, feetIndex, EquipmentSlot.FEET, InventoryMenu.EMPTY_ARMOR_SLOT_BOOTS));
        // The offhand slot keeps Slot's default placement rule, so any item may go in outside a
        // quick move.
        invoker.elvifen$addSlot(new Slot(playerInventory, offhandSlotIndex, 0, 0) {
            @Override
            public boolean isActive() {
                return ExtraSlotState.enabled();
            }

            @Override
            public boolean mayPlace(ItemStack stack) {
                if (QuickMoveContext.isActive()) {
                    return false;
                }
                return super.mayPlace(stack);
            }

            public Identifier getNoItemIcon() {
                return InventoryMenu.EMPTY_ARMOR_SLOT_SHIELD;
            }
        });
        invoker.elvifen$addSlot(new JuxtBinSlot(37, 125));
    }

    /**
     * Returns the first index whose Inventory.EQUIPMENT_SLOT_MAPPING entry equals slot. If none
     * matches, returns the fallback clamped at 0, so a fallback of -3 becomes 0.
     */
    private static int findEquipmentIndex(Inventory inventory, EquipmentSlot slot, int fallback) {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (Inventory.EQUIPMENT_SLOT_MAPPING.get(i) == slot) {
                return i;
            }
        }
        return Math.max(0, fallback);
    }

    /**
     * Armor slot backed by the player inventory. It holds one item, accepts only items the player
     * would equip in its EquipmentSlot, and shows its own empty-slot icon.
     */
    private static final class EquipmentSlotSlot extends Slot {
        private final EquipmentSlot slot;
        private final Identifier emptyIcon;
        private final Inventory inventory;

        @Override
        public boolean isActive() {
            return ExtraSlotState.enabled();
        }

        EquipmentSlotSlot(Inventory inventory, int index, EquipmentSlot slot, Identifier emptyIcon) {
            super(inventory, index, 0, 0);
            this.inventory = inventory;
            this.slot = slot;
            this.emptyIcon = emptyIcon;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            if (QuickMoveContext.isActive()) {
                return false;
            }
            if (stack == null || stack.isEmpty()) {
                return false;
            }
            return this.inventory.player.getEquipmentSlotForItem(stack) == this.slot;
        }

        @Override
        public void setByPlayer(ItemStack newStack, ItemStack oldStack) {
            // Tells the player about the equipment change with the old and new stacks before the
            // slot stores the new one.
            this.inventory.player.onEquipItem(this.slot, oldStack, newStack);
            super.setByPlayer(newStack, oldStack);
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public boolean mayPickup(Player player) {
            // Blocks taking the item when MenuExtraSlots.keepsOn says it stays on, even if Slot's
            // own rule would allow it.
            return !MenuExtraSlots.keepsOn(player, this.getItem()) && super.mayPickup(player);
        }

        public Identifier getNoItemIcon() {
            return this.emptyIcon;
        }
    }
}
