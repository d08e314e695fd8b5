// Stand-in for Minecraft's FontOptionsScreen: an options page with a few of its options.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FontOptionsScreen extends OptionsSubScreen {
    public FontOptionsScreen(Screen lastScreen, Options options) {
        super(lastScreen, options, Component.translatable("options.font.title"));
    }

    @Override
    protected void addOptions() {
    }
}
