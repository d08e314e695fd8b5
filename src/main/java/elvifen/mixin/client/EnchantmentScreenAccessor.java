/*
 * Exposes the enchantment screen's extractBook method through a mixin invoker, so other code can
 * draw its book at a given center x and top position.
 */
package elvifen.mixin.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(EnchantmentScreen.class)
public interface EnchantmentScreenAccessor {

    @Invoker("extractBook")
    void elvifen$callRenderBook(GuiGraphicsExtractor guiGraphics, int centerX, int topPos);
}
