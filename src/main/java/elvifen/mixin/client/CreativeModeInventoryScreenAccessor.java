/*
 * Gives other mod code read access to the creative inventory screen's private search box field
 * through a Mixin-generated accessor.
 */
package elvifen.mixin.client;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(CreativeModeInventoryScreen.class)
public interface CreativeModeInventoryScreenAccessor {
    @Accessor("searchBox")
    EditBox elvifen$getSearchBox();
}
