// Stand-in for Realms' RealmsConfigureWorldScreen: only what ElviFen calls.
package com.mojang.realmsclient.gui.screens.configuration;

import com.mojang.realmsclient.RealmsMainScreen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.realms.RealmsScreen;

/**
 * Ignores serverId and shows no tabs, unlike the real screen.
 */
public class RealmsConfigureWorldScreen extends RealmsScreen {
    private final Screen lastScreen;

    public RealmsConfigureWorldScreen(RealmsMainScreen lastScreen, long serverId) {
        super(Component.translatable("mco.configure.worlds.title"));
        this.lastScreen = lastScreen;
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.lastScreen);
    }
}
