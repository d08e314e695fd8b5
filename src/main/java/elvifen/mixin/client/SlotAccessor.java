/*
 * Lets mod code read a slot's x and y and overwrite its x, y and index. @Mutable on the setters
 * lets them write fields that the target declares final.
 */
package elvifen.mixin.client;

import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for reading and rewriting a slot's position and index.
 */
@Mixin(Slot.class)
public interface SlotAccessor {

	@Accessor("x")
	int elvifen$getX();

	@Accessor("y")
	int elvifen$getY();

	@Mutable
	@Accessor("x")
	void elvifen$setX(int x);

	@Mutable
	@Accessor("y")
	void elvifen$setY(int y);

	@Mutable
	@Accessor("index")
	void elvifen$setIndex(int index);
}
