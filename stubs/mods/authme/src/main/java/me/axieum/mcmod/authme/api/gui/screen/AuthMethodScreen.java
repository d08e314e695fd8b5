// Stand-in for AuthMe's AuthMethodScreen: with no network there is no method to sign in with, so only Back.
package me.axieum.mcmod.authme.api.gui.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class AuthMethodScreen extends Screen {
    private final Screen parent;

    public AuthMethodScreen(Screen parent) {
        super(Component.translatable("gui.authme.method.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Only a Back button is added in this stub, unlike AuthMe, whose screen also offers a
        // button for each of its sign-in methods.
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, button -> this.onClose())
                .bounds(this.width / 2 - 100, this.height - 28, 200, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(this.font, this.title, this.width / 2, 12, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.parent);
    }
}
