// Stand-in for Minecraft's LanServer: a world opened to the local network.
package net.minecraft.client.server;

public class LanServer {
    private final String motd;
    private final String address;

    public LanServer(String motd, String address) {
        this.motd = motd;
        this.address = address;
    }

    public String getMotd() {
        return this.motd;
    }

    public String getAddress() {
        return this.address;
    }
}
