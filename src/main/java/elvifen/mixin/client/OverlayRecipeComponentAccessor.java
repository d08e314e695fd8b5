/*
 * Get and set access to the overlay's private x and y fields, so its position can be changed after
 * init.
 */
package elvifen.mixin.client;

import net.minecraft.client.gui.screens.recipebook.OverlayRecipeComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(OverlayRecipeComponent.class)
public interface OverlayRecipeComponentAccessor {
    @Accessor("x")
    int elvifen$getX();

    @Accessor("x")
    void elvifen$setX(int x);

    @Accessor("y")
    int elvifen$getY();

    @Accessor("y")
    void elvifen$setY(int y);
}
