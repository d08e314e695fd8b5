// Stand-in for Realms' RealmsPlayersTab: the players tab of a Realm's configuration screen.
package com.mojang.realmsclient.gui.screens.configuration;

import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;

/**
 * Adds no player list or invite button, unlike the real tab.
 */
public class RealmsPlayersTab extends GridLayoutTab {
    private final RealmsConfigureWorldScreen configurationScreen;

    public RealmsPlayersTab(RealmsConfigureWorldScreen configurationScreen) {
        super(Component.translatable("mco.configure.world.players.title"));
        this.configurationScreen = configurationScreen;
    }

    @Override
    public void doLayout(ScreenRectangle area) {
        super.doLayout(area);
    }
}
