package elvifen.util;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;

/**
 * The creative screen's trash slot, which ElviFen builds in place of the vanilla destroy slot.
 * Its clicks are handled by the creative screen mixin; the slot itself only holds what was
 * thrown away last. The class name holds "trash" so CreativeSlotUtil recognises it as the destroy
 * slot, and the Juxt Bin extends it, so both count as a bin wherever slots are edited.
 */
public class JuxtTrashSlot extends Slot {
    public JuxtTrashSlot(Container container, int index, int x, int y) {
        super(container, index, x, y);
    }
}
