/*
 * When the Realms setting is on, reorders the buttons of Realms screens after init and after any
 * rebuildWidgets call made outside init. Each Button moves to the front of the children list and
 * to the end of the renderables list. A flag set at the head of init and cleared at its tail stops
 * a rebuild during init from running the reorder a second time.
 */
package elvifen.mixin.client;

import java.util.List;

import elvifen.config.ElviFenConfigManager;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.realms.RealmsScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * On Realms screens, moves buttons to the front of the input order and to the end of the
 * render order, after {@code init} and {@code rebuildWidgets}.
 */
@Mixin(Screen.class)
public class ScreenRealmsRaiseMixin {

    /**
     * True only between the head and tail of init; the rebuildWidgets hook reads it to skip its
     * own pass.
     */
    @Unique
    private boolean elvifen$inInit;

    @Inject(method = "init(II)V", at = @At("HEAD"))
    private void elvifen$beginInit(int width, int height, CallbackInfo ci) {
        elvifen$inInit = true;
    }

    @Inject(method = "init(II)V", at = @At("TAIL"))
    private void elvifen$raiseRealmsButtonsOnInit(int width, int height, CallbackInfo ci) {
        elvifen$inInit = false;
        elvifen$raiseRealmsButtons();
    }

    @Inject(method = "rebuildWidgets", at = @At("TAIL"))
    private void elvifen$raiseRealmsButtonsOnRebuild(CallbackInfo ci) {
        // Inside init the order is applied once at its tail.
        if (elvifen$inInit) return;
        elvifen$raiseRealmsButtons();
    }

    @Unique
    private void elvifen$raiseRealmsButtons() {
        if (!ElviFenConfigManager.useRealmsScreen()) return;
        boolean realmsScreen = ((Object) this instanceof RealmsScreen)
                || getClass().getName().startsWith("com.mojang.realmsclient.");
        if (!realmsScreen) return;

        ScreenAccessor accessor = (ScreenAccessor) this;
        List<GuiEventListener> children = accessor.elvifen$getChildren();
        List<Renderable> renderables = accessor.elvifen$getRenderables();
        // Loops over a copy because the body removes and reinserts into children. Each button goes
        // to index 0, so buttons b1, b2 end as b2, b1 at the front, while in renderables they keep
        // their order at the end.
        for (GuiEventListener child : List.copyOf(children)) {
            if (child instanceof Button button) {
                // A button is reinserted only if remove found it, so a list never gains a button
                // it did not already hold.
                if (children.remove(button)) children.add(0, button);
                if (renderables.remove(button)) renderables.add(button);
            }
        }
    }
}
