// Stand-in for Minecraft's AbstractFurnaceMenu: input (0), fuel (1) and result (2) slots, progress from ContainerData.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractFurnaceMenu extends AbstractContainerMenu {
    /** Data indices: burn time left, burn time of the fuel, cooking progress, cooking time. */
    private static final int LIT_TIME = 0;
    private static final int LIT_DURATION = 1;
    private static final int COOKING_PROGRESS = 2;
    private static final int COOKING_TOTAL_TIME = 3;

    private final ContainerData data;

    protected AbstractFurnaceMenu(MenuType<?> menuType, ResourceKey<?> acceptedInputs, RecipeBookType recipeBookType,
            int containerId, Inventory playerInventory) {
        this(menuType, acceptedInputs, recipeBookType, containerId, playerInventory, new SimpleContainer(3), new SimpleContainerData(4));
    }

    protected AbstractFurnaceMenu(MenuType<?> menuType, ResourceKey<?> acceptedInputs, RecipeBookType recipeBookType,
            int containerId, Inventory playerInventory, Container container, ContainerData data) {
        super(menuType, containerId);
        this.data = data;
        addSlot(new Slot(container, 0, 56, 17));
        // This plain slot takes any item, unlike Minecraft's furnace fuel slot, which takes only
        // fuel.
        addSlot(new Slot(container, 1, 56, 53));
        addSlot(new Slot(container, 2, 116, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        addStandardInventorySlots(playerInventory, 8, 84);
    }

    /** A shift-click moves the stack between the furnace slots and the player's inventory. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Any stack may go into the input or fuel slot, unlike Minecraft, which routes items by
        // whether they smelt or burn.
        return quickMoveAcross(index, 3);
    }

    /** Cooking progress, 0 to 1. */
    public float getBurnProgress() {
        int progress = this.data.get(COOKING_PROGRESS);
        int total = this.data.get(COOKING_TOTAL_TIME);
        return total != 0 && progress != 0 ? Math.min(1.0F, Math.max(0.0F, (float) progress / total)) : 0.0F;
    }

    /** Fuel left, 0 to 1. */
    public float getLitProgress() {
        int duration = this.data.get(LIT_DURATION);
        if (duration == 0) {
            duration = 200;
        }
        return Math.min(1.0F, Math.max(0.0F, (float) this.data.get(LIT_TIME) / duration));
    }

    public boolean isLit() {
        return this.data.get(LIT_TIME) > 0;
    }
}
