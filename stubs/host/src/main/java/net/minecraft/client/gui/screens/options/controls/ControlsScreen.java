// Stand-in for Minecraft's ControlsScreen: an options page with a few of its options.
package net.minecraft.client.gui.screens.options.controls;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.network.chat.Component;

public class ControlsScreen extends OptionsSubScreen {
    public ControlsScreen(Screen lastScreen, Options options) {
        super(lastScreen, options, Component.translatable("controls.title"));
    }

    @Override
    protected void addOptions() {
        this.list.addBig(this.options.toggleCrouch());
        this.list.addBig(this.options.toggleSprint());
        this.list.addBig(this.options.autoJump());
    }
}
