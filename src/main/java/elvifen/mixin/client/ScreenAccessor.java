/*
 * Mixin interface on Screen: casting any Screen to it gives outside code two protected methods to
 * call, init and repositionElements, plus getters for its renderables and children lists, its
 * width, height and title.
 */
package elvifen.mixin.client;

import java.util.List;

import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Screen.class)
public interface ScreenAccessor {
    @Invoker("init")
    void elvifen$invokeInit(int width, int height);

    @Invoker("repositionElements")
    void elvifen$invokeRepositionElements();

    /**
     * ScreenRealmsRaiseMixin reorders buttons in this list and in the children list returned
     * below.
     */
    @Accessor("renderables")
    List<Renderable> elvifen$getRenderables();

    @Accessor("children")
    List<GuiEventListener> elvifen$getChildren();

    @Accessor("width")
    int elvifen$getWidth();

    @Accessor("height")
    int elvifen$getHeight();

    @Accessor("title")
    Component elvifen$getTitle();
}
