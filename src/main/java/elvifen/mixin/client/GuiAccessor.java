/*
 * Exposes the HUD's slot-extracting method so other code can draw an item slot by casting a Hud
 * instance to this interface. Mixin generates a body that forwards to extractSlot with the same
 * arguments.
 */
package elvifen.mixin.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Hud.class)
public interface GuiAccessor {
    @Invoker("extractSlot")
    void elvifen$extractSlot(GuiGraphicsExtractor guiGraphics, int x, int y,
                            DeltaTracker deltaTracker, Player player, ItemStack stack, int seed);
}
