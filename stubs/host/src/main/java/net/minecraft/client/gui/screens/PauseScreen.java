// Stand-in for Minecraft's PauseScreen: Back to Game, Options, and leaving the world, or no menu at all.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(showPauseMenu ? Component.translatable("menu.game") : Component.translatable("menu.paused"));
        this.showPauseMenu = showPauseMenu;
    }

    /** Without the menu, only the title shows that the game is paused. */
    @Override
    protected void init() {
        if (!this.showPauseMenu) {
            return;
        }
        int x = this.width / 2 - 102;
        int y = this.height / 4 + 8;
        this.addRenderableWidget(Button.builder(Component.translatable("menu.returnToGame"),
            button -> this.minecraft.gui.setScreen(null)).bounds(x, y, 204, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("menu.options"),
            button -> this.minecraft.gui.setScreen(new OptionsScreen(this, this.minecraft.options, true))).bounds(x, y + 24, 204, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatableWithFallback("menu.returnToMenu", "Save and Quit to Title"),
            button -> this.minecraft.disconnectFromWorld(ClientLevel.DEFAULT_QUIT_MESSAGE)).bounds(x, y + 48, 204, 20).build());
    }
}
