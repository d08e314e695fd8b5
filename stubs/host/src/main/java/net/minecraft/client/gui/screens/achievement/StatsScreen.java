// Stand-in for Minecraft's StatsScreen: only what ElviFen calls.
package net.minecraft.client.gui.screens.achievement;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.StatsCounter;

/**
 * The stats argument is ignored and no stat lists are built, unlike Minecraft's.
 */
public class StatsScreen extends Screen {
    private final Screen lastScreen;

    public StatsScreen(Screen lastScreen, StatsCounter stats) {
        super(Component.translatable("gui.stats"));
        this.lastScreen = lastScreen;
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.lastScreen);
    }
}
