// Stand-in for Minecraft's ConnectScreen: connecting records the address and opens no connection.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;

public final class ConnectScreen {
    /** The address of the last connection that was asked for, or null. */
    public static ServerAddress lastAddress;
    /** The server entry of the last connection that was asked for, or null. */
    public static ServerData lastServerData;

    private ConnectScreen() {
    }

    public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerData data,
            boolean isQuickPlay, Object transferState) {
        lastAddress = address;
        lastServerData = data;
    }
}
