// Stand-in for Minecraft's ConfirmLinkScreen: asks before a link is opened; the answer goes to the callback.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends ConfirmScreen {
    private final String url;
    private final boolean trusted;

    public ConfirmLinkScreen(Consumer<Boolean> callback, String url, boolean trusted) {
        super(callback, Component.translatable("chat.link.confirmTrusted"), Component.literal(url));
        this.url = url;
        this.trusted = trusted;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isTrusted() {
        return this.trusted;
    }
}
