/*
 * Adds extra slots to AbstractFurnaceMenu when the player is allowed them: four armor slots, an
 * offhand slot and a JuxtBinSlot, appended after the slots the vanilla constructor creates. Both
 * constructors get the same tail hook, and a per-menu flag means only the first hook to run adds
 * the slots. Shift-click handling is wrapped in a QuickMoveContext push and pop, and the armor and
 * offhand slots check that context in mayPlace to refuse items arriving by quick move. The armor
 * and offhand slots report themselves active only while ExtraSlotState.enabled() is true.
 */
package elvifen.mixin;

import elvifen.util.ExtraSlotState;
import elvifen.util.JuxtBinSlot;
import elvifen.util.MenuExtraSlots;
import elvifen.util.QuickMoveContext;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.RecipeBookType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractFurnaceMenu.class)
public abstract class AbstractFurnaceMenuMixin {

    /**
     * Per-menu instance flag. It is set before the first addSlot, so a second constructor hook on
     * the same object returns early.
     */
    private boolean elvifen$slotsAdded;

    // Both constructors are hooked optionally; the added-flag keeps the slots from being added twice.
    @Inject(method = "<init>(Lnet/minecraft/world/inventory/MenuType;Lnet/minecraft/resources/ResourceKey;Lnet/minecraft/world/inventory/RecipeBookType;ILnet/minecraft/world/entity/player/Inventory;)V", at = @At("TAIL"), require = 0)
    private void elvifen$addExtraSlots(MenuType<?> type, ResourceKey<?> recipeBookKey, RecipeBookType recipeBookType, int syncId, Inventory playerInventory, CallbackInfo ci) {
        addExtraSlots(playerInventory);
    }

    /**
     * Same tail hook for the constructor that also takes a container and data; those two arguments
     * are not used.
     */
    @Inject(method = "<init>(Lnet/minecraft/world/inventory/MenuType;Lnet/minecraft/resources/ResourceKey;Lnet/minecraft/world/inventory/RecipeBookType;ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/Container;Lnet/minecraft/world/inventory/ContainerData;)V", at = @At("TAIL"), require = 0)
    private void elvifen$addExtraSlotsFull(MenuType<?> type, ResourceKey<?> recipeBookKey, RecipeBookType recipeBookType, int syncId, Inventory playerInventory, Container container, ContainerData data, CallbackInfo ci) {
        addExtraSlots(playerInventory);
    }

    // Tag shift-click quick-moves so the extra slots can refuse them.
    @Inject(method = "quickMoveStack(Lnet/minecraft/world/entity/player/Player;I)Lnet/minecraft/world/item/ItemStack;", at = @At("HEAD"))
    private void elvifen$beginQuickMove(Player player, int slotIndex, CallbackInfoReturnable<ItemStack> cir) {
        // Runs before any vanilla slot logic, so the mayPlace checks made during the move see the
        // context as active.
        QuickMoveContext.push();
    }

    @Inject(method = "quickMoveStack(Lnet/minecraft/world/entity/player/Player;I)Lnet/minecraft/world/item/ItemStack;", at = @At("RETURN"))
    private void elvifen$endQuickMove(Player player, int slotIndex, CallbackInfoReturnable<ItemStack> cir) {
        // A RETURN injection runs before each return in the method, so every normal exit pops what
        // the HEAD hook pushed.
        QuickMoveContext.pop();
    }

    private void addExtraSlots(Inventory playerInventory) {
        // With a null inventory, or a player that MenuExtraSlots does not allow, the menu keeps
        // only its vanilla slots.
        if (playerInventory == null || !MenuExtraSlots.allowedFor(playerInventory.player)) {
            return;
        }
        if (this.elvifen$slotsAdded) {
            return;
        }
        this.elvifen$slotsAdded = true;

        int containerSize = playerInventory.getContainerSize();
        // The offhand is taken as the last container index. For example, a container size of 41
        // gives 40, and the armor fallbacks below become 39, 38, 37 and 36. A container size of 0
        // clamps to 0.
        int offhandIndex = Math.max(0, containerSize - 1);

        AbstractContainerMenuInvoker invoker = (AbstractContainerMenuInvoker) this;
        // Equipment slots follow Minecraft's mapping rather than assuming fixed indexes.
        int helmetIndex = findEquipmentIndex(playerInventory, EquipmentSlot.HEAD, offhandIndex - 1);
        int chestIndex = findEquipmentIndex(playerInventory, EquipmentSlot.CHEST, offhandIndex - 2);
        int legsIndex = findEquipmentIndex(playerInventory, EquipmentSlot.LEGS, offhandIndex - 3);
        int bootsIndex = findEquipmentIndex(playerInventory, EquipmentSlot.FEET, offhandIndex - 4);

        // Each armor slot gets its vanilla empty-slot icon. The order of these calls sets the
        // order of the new slots in the menu's slot list.
        invoker.elvifen$addSlot(new EquipmentSlotSlot(playerInventory, helmetIndex, EquipmentSlot.HEAD, InventoryMenu.EMPTY_ARMOR_SLOT_HELMET));
        invoker.elvifen$addSlot(new EquipmentSlotSlot(playerInventory, chestIndex, EquipmentSlot.CHEST, InventoryMenu.EMPTY_ARMOR_SLOT_CHESTPLATE));
        invoker.elvifen$addSlot(new EquipmentSlotSlot(playerInventory, legsIndex, EquipmentSlot.LEGS, InventoryMenu.EMPTY_ARMOR_SLOT_LEGGINGS));
        invoker.elvifen$addSlot(new EquipmentSlotSlot(playerInventory, bootsIndex, EquipmentSlot.FEET, InventoryMenu.EMPTY_ARMOR_SLOT_BOOTS));

        int offhandSlotIndex = findEquipmentIndex(playerInventory, EquipmentSlot.OFFHAND, offhandIndex);
        // The offhand slot has no equipment-type check and no stack cap, so any item that a plain
        // Slot accepts can be placed by hand.
        invoker.elvifen$addSlot(new Slot(playerInventory, offhandSlotIndex, 0, 0) {
            @Override
            public boolean isActive() {
                return ExtraSlotState.enabled();
            }

            @Override
            public boolean mayPlace(ItemStack stack) {
                // Incoming shift-quick-moves must never fill it.
                if (QuickMoveContext.isActive()) return false;
                return super.mayPlace(stack);
            }

            public Identifier getNoItemIcon() {
                return InventoryMenu.EMPTY_ARMOR_SLOT_SHIELD;
            }
        });

        // The bin slot is added last, at 37,125; its behavior is defined in JuxtBinSlot.
        invoker.elvifen$addSlot(new JuxtBinSlot(37, 125));
    }

    /**
     * Scans the indexes in order and returns the first one that EQUIPMENT_SLOT_MAPPING maps to the
     * requested slot. If none matches, it returns the fallback, clamped to at least 0.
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
     * Armor slot bound to one inventory index and one EquipmentSlot type. It holds a single item
     * and accepts only items the player would equip into that type.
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
            // Keep incoming shift-clicks off armor slots.
            if (QuickMoveContext.isActive()) return false;
            if (stack == null || stack.isEmpty()) {
                return false;
            }
            // Placement follows the player's own equipment mapping; for example, an item that
            // equips to the head passes only for the HEAD slot.
            return inventory.player.getEquipmentSlotForItem(stack) == slot;
        }

        @Override
        public void setByPlayer(ItemStack newStack, ItemStack oldStack) {
            // Notify the player of the equipment change before storing the stack.
            this.inventory.player.onEquipItem(this.slot, oldStack, newStack);
            super.setByPlayer(newStack, oldStack);
        }

        @Override
        public boolean mayPickup(Player player) {
            // Pickup is refused while MenuExtraSlots.keepsOn returns true for the current item;
            // otherwise the normal Slot rules decide.
            return !MenuExtraSlots.keepsOn(player, this.getItem()) && super.mayPickup(player);
        }

        @Override
        public int getMaxStackSize() {
            // Holds one item regardless of the item's own stack size.
            return 1;
        }

        public Identifier getNoItemIcon() {
            return this.emptyIcon;
        }
    }
}
