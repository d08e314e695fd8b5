package elvifen.util;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;

/**
 * Fallback for the creative picker's own slot class, built by CreativeSlotUtil when that class
 * cannot be built by reflection. A plain slot over the picker container; CreativeSlotUtil tells
 * picker slots apart by this class. Its name must hold neither "trash" nor "destroy", or it would
 * be taken for the destroy slot.
 */
public class JuxtCreativeSlot extends Slot {
    public JuxtCreativeSlot(Container container, int index, int x, int y) {
        super(container, index, x, y);
    }
}
