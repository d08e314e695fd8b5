// Stand-in for Minecraft's AdvancementsScreen: only what ElviFen calls.
package net.minecraft.client.gui.screens.advancements;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.network.chat.Component;

/**
 * The advancements argument is ignored and no tabs are drawn, unlike Minecraft's.
 */
public class AdvancementsScreen extends Screen {
    private final Screen lastScreen;

    public AdvancementsScreen(ClientAdvancements advancements, Screen lastScreen) {
        super(Component.translatable("gui.advancements"));
        this.lastScreen = lastScreen;
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.lastScreen);
    }
}
