/*
 * Lets outside code call Screen's protected removeWidget by casting a Screen to this interface.
 */
package elvifen.mixin.client;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Screen.class)
public interface ScreenWidgetAccessor {
    @Invoker("removeWidget")
    void elvifen$removeWidget(GuiEventListener listener);
}
