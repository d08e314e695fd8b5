package elvifen.util;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/**
 * The Juxt Bin: a discard slot with its own one-item container, always added as a menu's last
 * slot (BinSlotLayout finds it there). What is left in it is gone when the menu goes away.
 * Like the other extra slots it is shown only while the extra slots are enabled, and a shift-click
 * never lands in it.
 */
public class JuxtBinSlot extends JuxtTrashSlot {
    public JuxtBinSlot(int x, int y) {
        super(new SimpleContainer(1), 0, x, y);
    }

    @Override
    public boolean isActive() {
        return ExtraSlotState.enabled();
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        // Quick-move never places into the bin.
        if (QuickMoveContext.isActive()) {
            return false;
        }
        return super.mayPlace(stack);
    }
}
