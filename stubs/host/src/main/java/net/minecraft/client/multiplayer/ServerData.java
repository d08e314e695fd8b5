// Stand-in for Minecraft's ServerData: one entry of the server list.
package net.minecraft.client.multiplayer;

import org.jspecify.annotations.Nullable;

public class ServerData {
    public String name;
    public String ip;
    private final Type type;
    private byte @Nullable [] iconBytes;

    public ServerData(String name, String ip, Type type) {
        this.name = name;
        this.ip = ip;
        this.type = type;
    }

    public boolean isRealm() {
        return this.type == Type.REALM;
    }

    /** The server's PNG icon, or null when it has none. */
    public byte @Nullable [] getIconBytes() {
        return this.iconBytes;
    }

    public void setIconBytes(byte @Nullable [] iconBytes) {
        this.iconBytes = iconBytes;
    }

    public enum Type {
        LAN,
        REALM,
        OTHER
    }
}
