/*
 * Exposes the container screen's panel position and size, its menu and its hovered slot. Setters
 * are marked @Mutable so the screen mixins can resize and recentre the panel even if those fields
 * are final.
 */
package elvifen.mixin.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {
    @Accessor("leftPos")
    int elvifen$getLeftPos();

    @Accessor("topPos")
    int elvifen$getTopPos();

    @Accessor("menu")
    AbstractContainerMenu elvifen$getMenu();

    @Accessor("hoveredSlot")
    Slot elvifen$getHoveredSlot();

    @Accessor("imageWidth")
    @Mutable
    void elvifen$setImageWidth(int width);

    @Accessor("imageHeight")
    @Mutable
    void elvifen$setImageHeight(int height);

    @Accessor("imageWidth")
    int elvifen$getImageWidth();

    @Accessor("imageHeight")
    int elvifen$getImageHeight();

    @Accessor("leftPos")
    @Mutable
    void elvifen$setLeftPos(int left);

    @Accessor("topPos")
    @Mutable
    void elvifen$setTopPos(int top);
}
