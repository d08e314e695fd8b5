// Stand-in for Minecraft's VideoSettingsScreen: an options page with a few of its options.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class VideoSettingsScreen extends OptionsSubScreen {
    public VideoSettingsScreen(Screen lastScreen, Minecraft minecraft, Options options) {
        super(lastScreen, options, Component.translatable("options.videoTitle"));
    }

    @Override
    protected void addOptions() {
        this.list.addBig(this.options.guiScale());
        this.list.addBig(this.options.renderDistance());
        this.list.addBig(this.options.framerateLimit());
        this.list.addBig(this.options.gamma());
    }
}
