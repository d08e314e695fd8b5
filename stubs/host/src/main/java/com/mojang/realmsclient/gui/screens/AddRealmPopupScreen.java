// Stand-in for Realms' AddRealmPopupScreen: only what ElviFen calls.
package com.mojang.realmsclient.gui.screens;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.realms.RealmsScreen;

public class AddRealmPopupScreen extends RealmsScreen {
    private final Screen lastScreen;
    private final boolean trialAvailable;

    public AddRealmPopupScreen(Screen lastScreen, boolean trialAvailable) {
        super(Component.translatable("mco.selectServer.popup"));
        this.lastScreen = lastScreen;
        this.trialAvailable = trialAvailable;
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.lastScreen);
    }
}
