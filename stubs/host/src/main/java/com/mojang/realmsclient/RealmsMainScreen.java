// Stand-in for Realms' RealmsMainScreen: a Back button and what ElviFen calls; joining a Realm records which and connects nowhere.
package com.mojang.realmsclient;

import com.mojang.realmsclient.dto.RealmsServer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.realms.RealmsScreen;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.GameType;

/**
 * getVersionComponent ignores compatible and returns the version as plain text; the real one
 * colours it by compatibility and gives empty text for a blank version.
 */
public class RealmsMainScreen extends RealmsScreen {
    public static final Identifier HARDCORE_MODE_SPRITE = Identifier.withDefaultNamespace("icon/hardcore");
    /** The Realm that play was last asked to join, or null. */
    public static RealmsServer lastPlayed;

    private final Screen lastScreen;

    public RealmsMainScreen(Screen lastScreen) {
        super(Component.translatable("menu.online"));
        this.lastScreen = lastScreen;
    }

    public static void play(RealmsServer server, Screen cancelScreen) {
        lastPlayed = server;
    }

    public static Component getVersionComponent(String version, boolean compatible) {
        return Component.literal(version);
    }

    public static Component getGameModeComponent(int gameMode, boolean hardcore) {
        return hardcore ? Component.translatable("gameMode.hardcore") : GameType.byId(gameMode).getLongDisplayName();
    }

    @Override
    protected void init() {
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, button -> this.onClose())
            .bounds(this.width / 2 - 100, this.height - 28, 200, 20).build());
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.lastScreen);
    }
}
