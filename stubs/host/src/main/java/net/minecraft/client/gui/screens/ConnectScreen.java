// Stand-in for Minecraft's ConnectScreen: connecting records the address and opens no connection.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;

public class ConnectScreen extends Screen {
    /** The address of the last connection that was asked for, or null. */
    public static ServerAddress lastAddress;
    /** The server entry of the last connection that was asked for, or null. */
    public static ServerData lastServerData;

    private ConnectScreen() {
        super(Component.translatable("connect.connecting"));
    }

    public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerData data,
            boolean isQuickPlay, Object transferState) {
        lastAddress = address;
        lastServerData = data;
    }
}
