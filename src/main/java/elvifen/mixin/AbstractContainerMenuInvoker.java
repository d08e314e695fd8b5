/*
 * Exposes AbstractContainerMenu's addSlot through a mixin invoker, so code outside the menu class
 * can append slots.
 */
package elvifen.mixin;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(AbstractContainerMenu.class)
public interface AbstractContainerMenuInvoker {
    @Invoker("addSlot")
    Slot elvifen$addSlot(Slot slot);
}
