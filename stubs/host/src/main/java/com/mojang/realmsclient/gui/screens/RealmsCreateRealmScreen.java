// Stand-in for Realms' RealmsCreateRealmScreen: only what ElviFen calls.
package com.mojang.realmsclient.gui.screens;

import com.mojang.realmsclient.RealmsMainScreen;
import com.mojang.realmsclient.dto.RealmsServer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.realms.RealmsScreen;

/**
 * Ignores server and snapshot; unlike the real screen, creates no Realm.
 */
public class RealmsCreateRealmScreen extends RealmsScreen {
    private final Screen lastScreen;

    public RealmsCreateRealmScreen(RealmsMainScreen lastScreen, RealmsServer server, boolean snapshot) {
        super(Component.translatable("mco.selectServer.create"));
        this.lastScreen = lastScreen;
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.lastScreen);
    }
}
