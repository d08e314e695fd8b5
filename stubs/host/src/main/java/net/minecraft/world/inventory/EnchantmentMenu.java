// Stand-in for Minecraft's EnchantmentMenu: the item (0) and lapis (1) slots and the three offers.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class EnchantmentMenu extends AbstractContainerMenu {
    private final SimpleContainer enchantSlots = new SimpleContainer(2);
    private final int enchantmentSeed;
    /** Level cost of each offer; 0 means no offer. */
    public final int[] costs = new int[3];
    /** Registry id of the enchantment each offer hints at, -1 for none. */
    public final int[] enchantClue = {-1, -1, -1};
    public final int[] levelClue = {-1, -1, -1};

    public EnchantmentMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, ContainerLevelAccess.NULL);
    }

    public EnchantmentMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
        super(MenuType.ENCHANTMENT, containerId);
        this.enchantmentSeed = playerInventory.player != null ? playerInventory.player.getGameProfile().hashCode() : 0;
        addSlot(new Slot(this.enchantSlots, 0, 15, 47) {
            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        addSlot(new Slot(this.enchantSlots, 1, 35, 47));
        addStandardInventorySlots(playerInventory, 8, 84);
    }

    /** A shift-click moves the stack between the item and lapis slots and the player's inventory. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMoveAcross(index, 2);
    }

    /** Lapis in the lapis slot. */
    public int getGoldCount() {
        ItemStack lapis = this.enchantSlots.getItem(1);
        return lapis.isEmpty() ? 0 : lapis.getCount();
    }

    public int getEnchantmentSeed() {
        return this.enchantmentSeed;
    }

    /** Whether offer id may be taken: an item, an offer, and enough lapis and levels (or creative). */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id < 0 || id >= this.costs.length) {
            return false;
        }
        int cost = this.costs[id];
        if (cost <= 0 || this.enchantSlots.getItem(0).isEmpty()) {
            return false;
        }
        if (player.hasInfiniteMaterials()) {
            return true;
        }
        return getGoldCount() >= id + 1 && player.experienceLevel >= cost;
    }
}
