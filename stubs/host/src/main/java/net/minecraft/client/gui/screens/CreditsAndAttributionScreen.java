// Stand-in for Minecraft's CreditsAndAttributionScreen: only what ElviFen calls.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's, this screen builds no buttons, and closing it reopens lastScreen.
 */
public class CreditsAndAttributionScreen extends Screen {
    private final Screen lastScreen;

    public CreditsAndAttributionScreen(Screen lastScreen) {
        super(Component.translatable("credits_and_attribution.screen.title"));
        this.lastScreen = lastScreen;
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.lastScreen);
    }
}
