/*
 * Gives other mod code read access to the creative item picker menu's private items list through a
 * Mixin-generated getter.
 */
package elvifen.mixin.client;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(CreativeModeInventoryScreen.ItemPickerMenu.class)
public interface CreativeItemPickerMenuAccessor {
    @Accessor("items")
    NonNullList<ItemStack> elvifen$getItems();
}
