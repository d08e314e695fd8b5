package elvifen.util;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Whether the player's inventory holds something: every slot is looked at (main, hotbar, armour,
 * offhand). Both checks run every frame, so they only read the stacks and stop at the first hit.
 */
public final class InventoryMatch {
    private InventoryMatch() {
    }

    /**
     * True when any non-empty inventory stack fits the ingredient.
     */
    public static boolean has(LocalPlayer player, Ingredient ingredient) {
        if (player == null || ingredient == null) {
            return false;
        }
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty() && ingredient.test(stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the inventory holds the same item as {@code wanted} with the same components; the
     * count is ignored. An empty stack is never held.
     */
    public static boolean has(LocalPlayer player, ItemStack wanted) {
        if (player == null || wanted == null || wanted.isEmpty()) {
            return false;
        }
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty() && ItemStack.isSameItemSameComponents(stack, wanted)) {
                return true;
            }
        }
        return false;
    }
}
