/*
 * Lets other mod code call the creative item picker menu's private scrollTo method through a
 * Mixin-generated invoker.
 */
package elvifen.mixin.client;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(CreativeModeInventoryScreen.ItemPickerMenu.class)
public interface CreativeItemPickerMenuInvoker {
    @Invoker("scrollTo")
    void elvifen$scrollTo(float value);
}
