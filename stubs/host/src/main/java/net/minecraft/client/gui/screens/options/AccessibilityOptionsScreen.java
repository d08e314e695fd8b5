// Stand-in for Minecraft's AccessibilityOptionsScreen: an options page with a few of its options.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AccessibilityOptionsScreen extends OptionsSubScreen {
    public AccessibilityOptionsScreen(Screen lastScreen, Options options) {
        super(lastScreen, options, Component.translatable("options.accessibility.title"));
    }

    @Override
    protected void addOptions() {
        this.list.addBig(this.options.narrator());
        this.list.addBig(this.options.showSubtitles());
        this.list.addBig(this.options.highContrast());
        this.list.addBig(this.options.menuBackgroundBlurriness());
    }
}
