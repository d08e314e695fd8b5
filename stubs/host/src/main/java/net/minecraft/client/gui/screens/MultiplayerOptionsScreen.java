// Stand-in for Minecraft's MultiplayerOptionsScreen (LAN options): only what ElviFen calls.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class MultiplayerOptionsScreen extends Screen {
    private final Screen lastScreen;

    public MultiplayerOptionsScreen(Screen lastScreen) {
        super(Component.translatable("menu.multiplayerOptions.title"));
        this.lastScreen = lastScreen;
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.lastScreen);
    }
}
