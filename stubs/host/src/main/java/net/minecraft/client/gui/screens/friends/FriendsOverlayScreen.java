// Stand-in for Minecraft's FriendsOverlayScreen: the friends list drawn over another screen.
package net.minecraft.client.gui.screens.friends;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FriendsOverlayScreen extends Screen {
    public FriendsOverlayScreen(Screen backgroundScreen) {
        super(Component.translatable("gui.socialInteractions.title"));
    }
}
