// Stand-in for Minecraft's InventoryMenu: crafting result (0), 2x2 grid (1-4), armour (5-8), main (9-35), hotbar (36-44), offhand (45).
package net.minecraft.world.inventory;

import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps Minecraft's slot numbers for the player's own menu, but the 2x2 grid never yields a
 * crafting result and the armour slots let armour with the curse of binding be taken off, unlike
 * Minecraft.
 */
public class InventoryMenu extends AbstractContainerMenu {
    public static final Identifier EMPTY_ARMOR_SLOT_HELMET = Identifier.withDefaultNamespace("container/slot/helmet");
    public static final Identifier EMPTY_ARMOR_SLOT_CHESTPLATE = Identifier.withDefaultNamespace("container/slot/chestplate");
    public static final Identifier EMPTY_ARMOR_SLOT_LEGGINGS = Identifier.withDefaultNamespace("container/slot/leggings");
    public static final Identifier EMPTY_ARMOR_SLOT_BOOTS = Identifier.withDefaultNamespace("container/slot/boots");
    public static final Identifier EMPTY_ARMOR_SLOT_SHIELD = Identifier.withDefaultNamespace("container/slot/shield");
    private static final EquipmentSlot[] ARMOR_ORDER = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        addSlot(new Slot(new SimpleContainer(1), 0, 154, 28) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        SimpleContainer grid = new SimpleContainer(4);
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                addSlot(new Slot(grid, col + row * 2, 98 + col * 18, 18 + row * 18));
            }
        }
        for (int i = 0; i < 4; i++) {
            EquipmentSlot piece = ARMOR_ORDER[i];
            addSlot(new Slot(inventory, Inventory.slotFor(piece), 8, 8 + i * 18) {
                @Override
                public int getMaxStackSize() {
                    return 1;
                }

                @Override
                public boolean mayPlace(ItemStack stack) {
                    return owner.getEquipmentSlotForItem(stack) == piece;
                }
            });
        }
        addStandardInventorySlots(inventory, 8, 84);
        addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMoveWith(index, stack -> {
            EquipmentSlot worn = player.getEquipmentSlotForItem(stack);
            // Here a shift-click on the result slot fills slots 9-44 from the low end, and nothing
            // is ever moved to the offhand slot, unlike Minecraft, which fills from the hotbar end
            // and can move an item into an empty offhand.
            if (index < 9 || index == 45) {
                return moveItemStackTo(stack, 9, 45, false);
            } else if (worn.isArmor() && !this.slots.get(5 + armorRow(worn)).hasItem()) {
                int target = 5 + armorRow(worn);
                return moveItemStackTo(stack, target, target + 1, false);
            } else if (index < 36) {
                return moveItemStackTo(stack, 36, 45, false);
            }
            return moveItemStackTo(stack, 9, 36, false);
        });
    }

    private static int armorRow(EquipmentSlot piece) {
        for (int i = 0; i < ARMOR_ORDER.length; i++) {
            if (ARMOR_ORDER[i] == piece) {
                return i;
            }
        }
        return 0;
    }
}
