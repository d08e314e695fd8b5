// Stand-in for Minecraft's LocalPlayer: the player this client controls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;
    private final StatsCounter stats;
    private final ClientRecipeBook recipeBook = new ClientRecipeBook();

    public LocalPlayer(ClientLevel level, GameProfile profile, ClientPacketListener connection, StatsCounter stats) {
        super(level, profile);
        this.connection = connection;
        this.stats = stats;
    }

    public ClientRecipeBook getRecipeBook() {
        return this.recipeBook;
    }

    public StatsCounter getStats() {
        return this.stats;
    }

    /** True in a creative world. */
    @Override
    public boolean hasInfiniteMaterials() {
        Minecraft minecraft = Minecraft.getInstance();
        // This reads the client's global game mode rather than this player's own abilities, as
        // Minecraft's Player does, and gives false when no game mode is set.
        return minecraft.gameMode != null && minecraft.gameMode.getPlayerMode() == GameType.CREATIVE;
    }

    /** Would show a message in this player's chat; no chat is shown here. */
    public void sendSystemMessage(Component message) {
    }
}
