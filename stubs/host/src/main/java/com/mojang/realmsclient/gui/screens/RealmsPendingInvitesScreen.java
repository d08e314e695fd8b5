// Stand-in for Realms' RealmsPendingInvitesScreen: only what ElviFen calls.
package com.mojang.realmsclient.gui.screens;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.realms.RealmsScreen;

/**
 * Fetches and lists no invites, unlike the real screen.
 */
public class RealmsPendingInvitesScreen extends RealmsScreen {
    private final Screen lastScreen;

    public RealmsPendingInvitesScreen(Screen lastScreen, Component title) {
        super(title);
        this.lastScreen = lastScreen;
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.lastScreen);
    }
}
