/*
 * Exposes AbstractWidget's position, size, visible and active fields as getters and setters on any
 * widget cast to this interface.
 */
package elvifen.mixin.client;

import net.minecraft.client.gui.components.AbstractWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractWidget.class)
public interface AbstractWidgetAccessor {

    @Accessor("x") int elvifen$getX();
    @Accessor("y") int elvifen$getY();
    @Accessor("width") int elvifen$getWidth();
    @Accessor("height") int elvifen$getHeight();
    @Accessor("visible") boolean elvifen$getVisible();
    @Accessor("active") boolean elvifen$getActive();

    @Mutable @Accessor("x") void elvifen$setX(int value);
    @Mutable @Accessor("y") void elvifen$setY(int value);
    @Mutable @Accessor("width") void elvifen$setWidth(int value);
    @Mutable @Accessor("height") void elvifen$setHeight(int value);
    @Mutable @Accessor("visible") void elvifen$setVisible(boolean value);
    @Mutable @Accessor("active") void elvifen$setActive(boolean value);
}
