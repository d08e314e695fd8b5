/*
 * On every block right-click, hands the clicked block to the shulker-box and copper-chest variant
 * recorders first, so their state is set before vanilla builds any menu the click opens.
 */
package elvifen.mixin.client;

import elvifen.util.CopperChestVariant;
import elvifen.util.ShulkerBoxVariant;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Remembers the container block you click, before vanilla opens its menu. */
@Mixin(MultiPlayerGameMode.class)
public class MultiPlayerGameModeVariantMixin {

    /**
     * HEAD injection that only observes: it cancels nothing and changes no return value.
     */
    @Inject(method = "useItemOn", at = @At("HEAD"))
    private void elvifen$recordContainerVariant(LocalPlayer player, InteractionHand hand, BlockHitResult hit,
                                               CallbackInfoReturnable<InteractionResult> cir) {
        // The block is read from the client's own level at the hit position. Every clicked block
        // is passed on, and each recorder decides what to keep.
        Block block = player.level().getBlockState(hit.getBlockPos()).getBlock();
        ShulkerBoxVariant.recordFrom(block);
        CopperChestVariant.recordFrom(block);
    }
}
