package elvifen.mixin.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import elvifen.screen.CustomSettingsScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Strips the Done / Cancel buttons from the Iris shader-pack screen when it is
 * embedded in {@link CustomSettingsScreen}.
 *
 * Stand-alone Iris use (parent isn't CustomSettingsScreen) is left intact.
 */
@Environment(EnvType.CLIENT)
@Pseudo
@Mixin(targets = "net.irisshaders.iris.gui.screen.ShaderPackScreen", remap = false)
public class IrisShaderPackScreenMixin {

    /**
     * With require = 0, loading continues when neither method name matches; the injection is
     * simply skipped.
     */
    @Inject(method = {"init", "method_25426"}, at = @At("TAIL"), require = 0)
    private void elvifen$stripDoneButton(CallbackInfo ci) {
        // Screens opened from anywhere else keep their buttons.
        if (!isEmbeddedInCustomSettings()) return;
        Screen self = (Screen) (Object) this;

        // Remove Done/Cancel by their label, through a reflective removeWidget call.
        List<? extends GuiEventListener> children = new ArrayList<>(self.children());
        Method removeWidget = null;
        try {
            // If this lookup fails, removeWidget stays null and every button is kept.
            removeWidget = Screen.class.getDeclaredMethod("removeWidget", GuiEventListener.class);
            removeWidget.setAccessible(true);
        } catch (ReflectiveOperationException ignored) {}

        // Walks a snapshot, so removing widgets doesn't change the list being iterated.
        for (GuiEventListener child : children) {
            if (!(child instanceof Button btn)) continue;
            if ((CommonComponents.GUI_DONE.equals(btn.getMessage())
                    || CommonComponents.GUI_CANCEL.equals(btn.getMessage()))
                && removeWidget != null) {
                try {
                    removeWidget.invoke(self, child);
                } catch (ReflectiveOperationException ignored) {}
            }
        }
    }

    /** Reads this screen's own "parent" field via reflection and checks whether it is a CustomSettingsScreen. */
    private boolean isEmbeddedInCustomSettings() {
        try {
            // getClass() is the runtime screen class, and getDeclaredField sees only fields
            // declared on it, not inherited ones; any lookup or access failure counts as not
            // embedded.
            Field f = getClass().getDeclaredField("parent");
            f.setAccessible(true);
            Object v = f.get(this);
            return v instanceof CustomSettingsScreen;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }
}
