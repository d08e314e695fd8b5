// Stand-in for Minecraft's LocalPlayer: the player this client controls.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;
    private final StatsCounter stats;
    private final List<Component> systemMessages = new ArrayList<>();

    public LocalPlayer(ClientLevel level, GameProfile profile, ClientPacketListener connection, StatsCounter stats) {
        super(level, profile);
        this.connection = connection;
        this.stats = stats;
    }

    public StatsCounter getStats() {
        return this.stats;
    }

    /** Shows a message in this player's chat; the messages are kept in order. */
    public void sendSystemMessage(Component message) {
        this.systemMessages.add(message);
    }

    public List<Component> getSystemMessages() {
        return List.copyOf(this.systemMessages);
    }
}
