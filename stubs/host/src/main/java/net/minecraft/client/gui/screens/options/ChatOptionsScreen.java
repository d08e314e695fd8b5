// Stand-in for Minecraft's ChatOptionsScreen: an options page with a few of its options.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ChatOptionsScreen extends OptionsSubScreen {
    public ChatOptionsScreen(Screen lastScreen, Options options) {
        super(lastScreen, options, Component.translatable("options.chat.title"));
    }

    @Override
    protected void addOptions() {
        this.list.addBig(this.options.chatVisibility());
        this.list.addBig(this.options.chatColors());
        this.list.addBig(this.options.chatLinks());
        this.list.addBig(this.options.chatOpacity());
        this.list.addBig(this.options.chatScale());
    }
}
