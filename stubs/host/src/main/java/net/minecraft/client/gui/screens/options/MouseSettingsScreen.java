// Stand-in for Minecraft's MouseSettingsScreen: an options page with a few of its options.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MouseSettingsScreen extends OptionsSubScreen {
    public MouseSettingsScreen(Screen lastScreen, Options options) {
        super(lastScreen, options, Component.translatable("options.mouse_settings.title"));
    }

    @Override
    protected void addOptions() {
        this.list.addBig(this.options.sensitivity());
        this.list.addBig(this.options.mouseWheelSensitivity());
        this.list.addBig(this.options.invertMouseY());
        this.list.addBig(this.options.rawMouseInput());
    }
}
