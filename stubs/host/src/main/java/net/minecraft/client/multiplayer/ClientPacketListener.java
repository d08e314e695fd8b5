// Stand-in for Minecraft's ClientPacketListener: the client's side of a server connection; no packet leaves this machine.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.Packet;

public class ClientPacketListener {
    private final ClientAdvancements advancements = new ClientAdvancements();

    /** Would send the packet to the server; there is no network here, so it goes nowhere. */
    public void send(Packet<?> packet) {
    }

    public ClientAdvancements getAdvancements() {
        return this.advancements;
    }
}
