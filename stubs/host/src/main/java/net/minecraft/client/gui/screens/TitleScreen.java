// Stand-in for Minecraft's TitleScreen: a column of buttons to the game's menus.
package net.minecraft.client.gui.screens;

import com.mojang.realmsclient.RealmsMainScreen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;

/**
 * Only a column of menu buttons is built on init, unlike Minecraft's title screen, which also
 * draws the logo and splash text and has language and accessibility buttons.
 */
public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.translatable("narrator.screen.title"));
    }

    @Override
    protected void init() {
        int x = this.width / 2 - 100;
        int y = this.height / 4 + 48;
        this.addRenderableWidget(Button.builder(Component.translatable("menu.singleplayer"),
            button -> this.minecraft.gui.setScreen(new SelectWorldScreen(this))).bounds(x, y, 200, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("menu.multiplayer"),
            button -> this.minecraft.gui.setScreen(new JoinMultiplayerScreen(this))).bounds(x, y + 24, 200, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatableWithFallback("menu.online", "Minecraft Realms"),
            button -> this.minecraft.gui.setScreen(new RealmsMainScreen(this))).bounds(x, y + 48, 200, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("menu.options"),
            button -> this.minecraft.gui.setScreen(new OptionsScreen(this, this.minecraft.options, false))).bounds(x, y + 84, 98, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatableWithFallback("menu.quit", "Quit Game"),
            button -> this.minecraft.stop()).bounds(x + 102, y + 84, 98, 20).build());
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
