// Stand-in for Minecraft's FriendsOverlayScreen: the friends list drawn over another screen, here only its Done button.
package net.minecraft.client.gui.screens.friends;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class FriendsOverlayScreen extends Screen {
    private final Screen backgroundScreen;

    public FriendsOverlayScreen(Screen backgroundScreen) {
        super(Component.translatable("gui.socialInteractions.title"));
        this.backgroundScreen = backgroundScreen;
    }

    @Override
    protected void init() {
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> this.onClose())
            .bounds(this.width / 2 - 100, this.height - 28, 200, 20).build());
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.backgroundScreen);
    }
}
