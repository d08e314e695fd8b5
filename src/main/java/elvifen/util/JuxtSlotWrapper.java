package elvifen.util;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Fallback for the creative screen's slot wrapper, built by CreativeSlotUtil when the vanilla
 * wrapper cannot be built by reflection. It shows another menu's slot (a player inventory slot)
 * at its own position in the creative menu, and passes what the slot holds and accepts through to
 * that target, so an armour slot behind a wrapper still takes only its armour and a result slot
 * behind one still crafts when taken from.
 */
public class JuxtSlotWrapper extends Slot {
    private final Slot target;

    /**
     * {@code index} is the wrapper's own index in the creative menu; the contents live in the
     * target's container at the target's container slot.
     */
    public JuxtSlotWrapper(Slot target, int index, int x, int y) {
        super(target.container, target.getContainerSlot(), x, y);
        this.target = target;
        this.index = index;
    }

    public Slot getTarget() {
        return target;
    }

    @Override
    public ItemStack getItem() {
        return target.getItem();
    }

    @Override
    public void set(ItemStack stack) {
        target.set(stack);
    }

    @Override
    public void setByPlayer(ItemStack stack, ItemStack previous) {
        target.setByPlayer(stack, previous);
    }

    @Override
    public void setChanged() {
        target.setChanged();
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return target.mayPlace(stack);
    }

    @Override
    public boolean mayPickup(Player player) {
        return target.mayPickup(player);
    }

    @Override
    public ItemStack remove(int amount) {
        return target.remove(amount);
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        target.onTake(player, stack);
    }

    @Override
    public int getMaxStackSize() {
        return target.getMaxStackSize();
    }

    @Override
    public boolean isActive() {
        return target.isActive();
    }
}
