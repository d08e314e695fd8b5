// Stand-in for Minecraft's MultiPlayerGameMode: the player's game mode; actions would go to the server, which isn't there.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final GameType playerMode;

    public MultiPlayerGameMode(GameType playerMode) {
        this.playerMode = playerMode;
    }

    public GameType getPlayerMode() {
        return this.playerMode;
    }

    /** The player uses its item on a block: the server would answer, opening the block's screen; none is connected, so nothing happens. */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Tells the server a menu button was pressed; no server is connected. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
    }

    /** Tells the server a creative stack was put in a slot; no server is connected. */
    public void handleCreativeModeItemAdd(ItemStack stack, int slot) {
    }

    /** Tells the server a creative stack was dropped; no server is connected. */
    public void handleCreativeModeItemDrop(ItemStack stack) {
    }
}
