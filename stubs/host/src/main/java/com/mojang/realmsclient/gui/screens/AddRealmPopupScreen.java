// Stand-in for Realms' AddRealmPopupScreen: only what ElviFen calls.
package com.mojang.realmsclient.gui.screens;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.realms.RealmsScreen;

/**
 * Ignores trialAvailable and adds no widgets, unlike the real popup.
 */
public class AddRealmPopupScreen extends RealmsScreen {
    private final Screen lastScreen;

    public AddRealmPopupScreen(Screen lastScreen, boolean trialAvailable) {
        super(Component.translatable("mco.selectServer.popup"));
        this.lastScreen = lastScreen;
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.lastScreen);
    }
}
