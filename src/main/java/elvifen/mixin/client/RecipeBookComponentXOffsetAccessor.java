/*
 * Gives other code read and write access to the recipe book component's private xOffset field
 * through Mixin-generated accessors.
 */
package elvifen.mixin.client;

import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RecipeBookComponent.class)
public interface RecipeBookComponentXOffsetAccessor {
    @Accessor("xOffset")
    int elvifen$getXOffset();

    @Accessor("xOffset")
    void elvifen$setXOffset(int xOffset);
}
