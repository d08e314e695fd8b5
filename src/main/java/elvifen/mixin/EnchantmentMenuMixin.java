/*
 * Adds the player's armour, offhand and a JuxtBinSlot at x 37, y 125 to enchanting menus when
 * MenuExtraSlots.allowedFor accepts the player, after either constructor finishes. A flag on the
 * menu makes addExtraSlots a no-op after its first successful run. During quickMoveStack a
 * QuickMoveContext is pushed and then popped, and every extra equipment slot turns away placement
 * while QuickMoveContext.isActive() holds. Visibility of the extra slots follows
 * ExtraSlotState.enabled().
 */
package elvifen.mixin;

import elvifen.util.ExtraSlotState;
import elvifen.util.JuxtBinSlot;
import elvifen.util.MenuExtraSlots;
import elvifen.util.QuickMoveContext;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantmentMenu.class)
public abstract class EnchantmentMenuMixin {
    /**
     * True once the extra slots exist on this menu; left false when the inventory is null or the
     * player is not allowed, so a later call may still add them.
     */
    private boolean elvifen$slotsAdded;

    /**
     * With require = 0 an absent constructor is tolerated and the menu keeps only its usual slots.
     */
    @Inject(method = "<init>(ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/inventory/ContainerLevelAccess;)V", at = @At("TAIL"), require = 0)
    private void elvifen$addExtraSlots(int syncId, Inventory inventory, ContainerLevelAccess access, CallbackInfo ci) {
        this.addExtraSlots(inventory);
    }

    /**
     * When one constructor chains into the other, both hooks fire and the flag stops the second
     * from duplicating slots.
     */
    @Inject(method = "<init>(ILnet/minecraft/world/entity/player/Inventory;)V", at = @At("TAIL"), require = 0)
    private void elvifen$addExtraSlotsPlayer(int syncId, Inventory inventory, CallbackInfo ci) {
        this.addExtraSlots(inventory);
    }

    @Inject(method = "quickMoveStack(Lnet/minecraft/world/entity/player/Player;I)Lnet/minecraft/world/item/ItemStack;", at = @At("HEAD"))
    private void elvifen$beginQuickMove(Player player, int slot, CallbackInfoReturnable<ItemStack> cir) {
        // Pushed at HEAD so that the transfer's placement checks on the extra slots see an active
        // context.
        QuickMoveContext.push();
    }

    @Inject(method = "quickMoveStack(Lnet/minecraft/world/entity/player/Player;I)Lnet/minecraft/world/item/ItemStack;", at = @At("RETURN"))
    private void elvifen$endQuickMove(Player player, int slot, CallbackInfoReturnable<ItemStack> cir) {
        // Injected at each return of quickMoveStack, balancing the push at HEAD.
        QuickMoveContext.pop();
    }

    private void addExtraSlots(Inventory inventory) {
        if (inventory == null || !MenuExtraSlots.allowedFor(inventory.player)) {
            return;
        }
        if (this.elvifen$slotsAdded) {
            return;
        }
        this.elvifen$slotsAdded = true;

        // Base for the fallback indices below: 41 slots give 40, and 0 slots clamp to 0.
        int offhandIndex = Math.max(0, inventory.getContainerSize() - 1);
        AbstractContainerMenuInvoker invoker = (AbstractContainerMenuInvoker) this;
        // Fallbacks step down from offhandIndex, giving 39, 38, 37 and 36 for head, chest, legs
        // and feet when offhandIndex is 40.
        int headIndex = findEquipmentIndex(inventory, EquipmentSlot.HEAD, offhandIndex - 1);
        int chestIndex = findEquipmentIndex(inventory, EquipmentSlot.CHEST, offhandIndex - 2);
        int legsIndex = findEquipmentIndex(inventory, EquipmentSlot.LEGS, offhandIndex - 3);
        int feetIndex = findEquipmentIndex(inventory, EquipmentSlot.FEET, offhandIndex - 4);
        int offhandSlotIndex = findEquipmentIndex(inventory, EquipmentSlot.OFFHAND, offhandIndex);
        invoker.elvifen$addSlot(new EquipmentSlotSlot(inventory, headIndex, EquipmentSlot.HEAD, InventoryMenu.EMPTY_ARMOR_SLOT_HELMET));
        invoker.elvifen$addSlot(new EquipmentSlotSlot(inventory, chestIndex, EquipmentSlot.CHEST, InventoryMenu.EMPTY_ARMOR_SLOT_CHESTPLATE));
        invoker.elvifen$addSlot(new EquipmentSlotSlot(inventory, legsIndex, EquipmentSlot.LEGS, InventoryMenu.EMPTY_ARMOR_SLOT_LEGGINGS));
        invoker.elvifen$addSlot(new EquipmentSlotSlot(inventory, feetIndex, EquipmentSlot.FEET, InventoryMenu.EMPTY_ARMOR_SLOT_BOOTS));
        invoker.elvifen$addSlot(new Slot(inventory, offhandSlotIndex, 0, 0) {
            @Override
            public boolean isActive() {
                return ExtraSlotState.enabled();
            }

            @Override
            public boolean mayPlace(ItemStack stack) {
                // Shift-click transfers never land in the extra slots.
                if (QuickMoveContext.isActive()) {
                    return false;
                }
                return super.mayPlace(stack);
            }

            public Identifier getNoItemIcon() {
                return InventoryMenu.EMPTY_ARMOR_SLOT_SHIELD;
            }
        });
        // The bin gets a fixed position here, unlike the row-dependent position used for chests.
        invoker.elvifen$addSlot(new JuxtBinSlot(37, 125));
    }

    /**
     * Looks through every inventory index for the first one mapped to the given equipment slot;
     * without a match it returns the fallback clamped at zero, so -3 yields 0.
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
     * Slot for a single armour position of the player's Inventory, checked against the item's
     * equipment slot.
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
            // Rejects null and empty stacks and any item whose equipment slot, as the player
            // reports it, differs; a helmet offered to CHEST fails.
            return stack != null && !stack.isEmpty() && this.inventory.player.getEquipmentSlotForItem(stack) == this.slot;
        }

        @Override
        public void setByPlayer(ItemStack newStack, ItemStack oldStack) {
            // The equip notification uses the old and new stacks and runs before the superclass
            // stores the new one.
            this.inventory.player.onEquipItem(this.slot, oldStack, newStack);
            super.setByPlayer(newStack, oldStack);
        }

        @Override
        public boolean mayPickup(Player player) {
            // Refused first when MenuExtraSlots.keepsOn keeps the current item in place, then left
            // to the superclass.
            return !MenuExtraSlots.keepsOn(player, this.getItem()) && super.mayPickup(player);
        }

        @Override
        public int getMaxStackSize() {
            // Caps the slot at one item whatever the stack's own maximum is.
            return 1;
        }

        public Identifier getNoItemIcon() {
            return this.emptyIcon;
        }
    }
}
