/*
 * Adds four armour slots, an offhand slot and a bin slot to a container menu, but only for the
 * player hosting an integrated server or on a side with no server. add checks allowedFor, finds
 * each inventory index through findEquipmentIndex, then appends the slots through the invoker. The
 * equipment and offhand slots show only while ExtraSlotState is enabled and refuse placement
 * during a quick-move. Armour slots hold one item, which must fit their equipment slot and which a
 * binding curse keeps on outside creative.
 */
package elvifen.util;

import com.mojang.authlib.GameProfile;

import elvifen.mixin.AbstractContainerMenuInvoker;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * The extra container slots ElviFen adds to a menu: four equipment slots
 * (helmet/chestplate/leggings/boots), the offhand slot, and the Juxt Bin.
 */
public final class MenuExtraSlots {
    private MenuExtraSlots() {}

    /**
     * Only the player whose name matches the integrated server's host profile passes, compared
     * case-insensitively; a null player fails, and a side with no server object passes.
     */
    public static boolean allowedFor(Player player) {
        if (player == null) return false;

        MinecraftServer server = player.level().getServer();
        if (server == null) return true; // no server on this side: allow.

        GameProfile host = server.getSingleplayerProfile();
        if (host == null) return false; // dedicated server: never.
        return host.name().equalsIgnoreCase(player.getGameProfile().name());
    }

    /**
     * True while a worn stack is cursed with binding and the player is not in creative mode: the
     * equipment slots then refuse to give it up, as the game's own armour slots do.
     */
    public static boolean keepsOn(Player player, ItemStack stack) {
        return !stack.isEmpty() && !player.isCreative()
                && EnchantmentHelper.has(stack, EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE);
    }

    /**
     * Append the extra equipment / offhand / bin slots through {@code invoker}.
     * No-op unless {@code inventory}'s player is allowed.
     */
    public static void add(AbstractContainerMenuInvoker invoker, Inventory inventory, int binX, int binY) {
        if (inventory == null || !allowedFor(inventory.player)) {
            return;
        }

        // The last inventory index is taken as the offhand. For a 41-slot inventory that is 40,
        // and the armour fallbacks below become 39 (head) down to 36 (feet).
        int offhandIndex = Math.max(0, inventory.getContainerSize() - 1);
        int headSlot = findEquipmentIndex(inventory, EquipmentSlot.HEAD, offhandIndex - 1);
        int chestSlot = findEquipmentIndex(inventory, EquipmentSlot.CHEST, offhandIndex - 2);
        int legsSlot = findEquipmentIndex(inventory, EquipmentSlot.LEGS, offhandIndex - 3);
        int feetSlot = findEquipmentIndex(inventory, EquipmentSlot.FEET, offhandIndex - 4);
        int offhandSlotIndex = findEquipmentIndex(inventory, EquipmentSlot.OFFHAND, offhandIndex);

        // Slots are appended in this fixed order, so their menu indices run head, chest, legs,
        // feet, offhand, then bin; all but the bin are placed at 0,0 here.
        invoker.elvifen$addSlot(
                new EquipmentSlotSlot(inventory, headSlot, EquipmentSlot.HEAD, InventoryMenu.EMPTY_ARMOR_SLOT_HELMET));
        invoker.elvifen$addSlot(new EquipmentSlotSlot(
                inventory, chestSlot, EquipmentSlot.CHEST, InventoryMenu.EMPTY_ARMOR_SLOT_CHESTPLATE));
        invoker.elvifen$addSlot(new EquipmentSlotSlot(
                inventory, legsSlot, EquipmentSlot.LEGS, InventoryMenu.EMPTY_ARMOR_SLOT_LEGGINGS));
        invoker.elvifen$addSlot(new EquipmentSlotSlot(
                inventory, feetSlot, EquipmentSlot.FEET, InventoryMenu.EMPTY_ARMOR_SLOT_BOOTS));
        // Unlike the armour slots, the offhand slot keeps the normal stack limit and accepts
        // whatever the base slot accepts.
        invoker.elvifen$addSlot(new Slot(inventory, offhandSlotIndex, 0, 0) {
            @Override
            public boolean isActive() {
                return ExtraSlotState.enabled();
            }

            @Override
            public boolean mayPlace(ItemStack stack) {
                // Quick-move never places into the extra slots.
                if (QuickMoveContext.isActive()) return false;
                return super.mayPlace(stack);
            }

            public Identifier getNoItemIcon() {
                return InventoryMenu.EMPTY_ARMOR_SLOT_SHIELD;
            }
        });
        invoker.elvifen$addSlot(new JuxtBinSlot(binX, binY));
    }

    /**
     * Returns the first inventory index the game maps to target. If no index matches, the fallback
     * is used, clamped to 0 so a small inventory never yields a negative index.
     */
    private static int findEquipmentIndex(Inventory inventory, EquipmentSlot target, int fallback) {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (Inventory.EQUIPMENT_SLOT_MAPPING.get(i) == target) {
                return i;
            }
        }

        return Math.max(0, fallback);
    }

    private static final class EquipmentSlotSlot extends Slot {
        private final Identifier emptyIcon;
        private final EquipmentSlot equipmentSlot;
        private final Inventory container;

        @Override
        public boolean isActive() {
            return ExtraSlotState.enabled();
        }

        EquipmentSlotSlot(Inventory container, int slot, EquipmentSlot equipmentSlot, Identifier emptyIcon) {
            super(container, slot, 0, 0);
            this.container = container;
            this.equipmentSlot = equipmentSlot;
            this.emptyIcon = emptyIcon;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Quick-move never places into the extra slots.
            if (QuickMoveContext.isActive()) return false;
            if (stack == null || stack.isEmpty()) {
                return false;
            }
            // A stack is accepted only when the player would wear it in this slot, so a pair of
            // boots is refused by the helmet slot.
            return container.player.getEquipmentSlotForItem(stack) == equipmentSlot;
        }

        @Override
        public void setByPlayer(ItemStack stack, ItemStack previous) {
            // The equip callback gets the old and new stacks before the base slot stores the new
            // one.
            container.player.onEquipItem(equipmentSlot, previous, stack);
            super.setByPlayer(stack, previous);
        }

        @Override
        public int getMaxStackSize() {
            // Each armour slot holds a single item, as a worn piece does.
            return 1;
        }

        @Override
        public boolean mayPickup(Player player) {
            // A binding-cursed item cannot be taken out outside creative; in that case the base
            // pickup rules are never consulted.
            return !keepsOn(player, this.getItem()) && super.mayPickup(player);
        }

        public Identifier getNoItemIcon() {
            return emptyIcon;
        }
    }
}
