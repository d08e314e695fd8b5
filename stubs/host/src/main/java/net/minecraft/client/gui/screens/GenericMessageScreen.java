// Stand-in for Minecraft's GenericMessageScreen: a screen that shows one message in its middle.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.FocusableTextWidget;
import net.minecraft.network.chat.Component;

/**
 * Escape closes this message screen here, unlike in Minecraft, where the message screen ignores
 * Escape.
 */
public class GenericMessageScreen extends Screen {
    private FocusableTextWidget textWidget;

    public GenericMessageScreen(Component message) {
        super(message);
    }

    @Override
    protected void init() {
        this.textWidget = this.addRenderableWidget(new FocusableTextWidget(this.width - 40, this.title, this.font));
        this.repositionElements();
    }

    @Override
    protected void repositionElements() {
        if (this.textWidget != null) {
            this.textWidget.setPosition((this.width - this.textWidget.getWidth()) / 2, (this.height - this.textWidget.getHeight()) / 2);
        }
    }
}
