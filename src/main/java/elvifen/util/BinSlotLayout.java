/*
 * Moves the bin slot to the given coordinates, or parks it at -2000,-2000. The bin slot is found
 * only when it is the last slot in the list and is a JuxtBinSlot; otherwise nothing changes.
 */
package elvifen.util;

import java.util.List;

import elvifen.mixin.client.SlotAccessor;

import net.minecraft.world.inventory.Slot;

public final class BinSlotLayout {
	private BinSlotLayout() {
	}

	public static void place(List<Slot> slots, int x, int y) {
		Slot bin = binOf(slots);
		if (bin != null) {
			apply(bin, x, y);
		}
	}

	public static void park(List<Slot> slots) {
		Slot bin = binOf(slots);
		if (bin != null) {
			apply(bin, -2000, -2000);
		}
	}

	private static Slot binOf(List<Slot> slots) {
		// A null or empty list has no bin.
		if (slots == null || slots.isEmpty()) {
			return null;
		}
		Slot last = slots.get(slots.size() - 1);
		return last instanceof JuxtBinSlot ? last : null;
	}

	private static void apply(Slot slot, int x, int y) {
		// Position is written through the SlotAccessor setters, so the slot object is moved in
		// place.
		SlotAccessor accessor = (SlotAccessor) slot;
		accessor.elvifen$setX(x);
		accessor.elvifen$setY(y);
	}
}
