// Stand-in for Minecraft's ConfirmScreen: a question with a yes and a no button that hand the answer to the callback.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    protected final Consumer<Boolean> callback;
    private final Component message;
    protected final Component yesButton;
    protected final Component noButton;

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message) {
        this(callback, title, message, Component.translatable("gui.yes"), Component.translatable("gui.no"));
    }

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message, Component yesButton, Component noButton) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.yesButton = yesButton;
        this.noButton = noButton;
    }

    @Override
    protected void init() {
        int y = this.height / 2 + 20;
        this.addRenderableWidget(Button.builder(this.yesButton, button -> this.callback.accept(true))
            .bounds(this.width / 2 - 155, y, 150, 20).build());
        this.addRenderableWidget(Button.builder(this.noButton, button -> this.callback.accept(false))
            .bounds(this.width / 2 + 5, y, 150, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.centeredText(this.font, this.title, this.width / 2, this.height / 2 - 30, -1);
        // The message is drawn as one centred line here; Minecraft's screen wraps it over several
        // lines.
        guiGraphics.centeredText(this.font, this.message, this.width / 2, this.height / 2 - 10, -1);
    }

    @Override
    public void onClose() {
        this.callback.accept(false);
    }
}
