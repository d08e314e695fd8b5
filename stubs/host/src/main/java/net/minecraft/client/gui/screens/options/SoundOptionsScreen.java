// Stand-in for Minecraft's SoundOptionsScreen: an options page with a few of its options.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SoundOptionsScreen extends OptionsSubScreen {
    public SoundOptionsScreen(Screen lastScreen, Options options) {
        super(lastScreen, options, Component.translatable("options.sounds.title"));
    }

    @Override
    protected void addOptions() {
        this.list.addBig(this.options.musicFrequency());
        this.list.addBig(this.options.showSubtitles());
        this.list.addBig(this.options.directionalAudio());
    }
}
