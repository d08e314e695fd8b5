package elvifen.mixin.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import elvifen.screen.CustomSettingsScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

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
    private void templateMod$stripDoneButton(CallbackInfo ci) {
        // Screens opened from anywhere else keep their buttons.
        if (!isEmbeddedInCustomSettings()) return;
        class_437 self = (class_437) (Object) this;

        // Remove Done/Cancel by their label, through a reflective removeWidget call.
        List<? extends class_364> children = new ArrayList<>(self.method_25396());
        Method removeWidget = null;
        try {
            // If this lookup fails, removeWidget stays null and every button is kept.
            removeWidget = class_437.class.getDeclaredMethod("removeWidget", class_364.class);
            removeWidget.setAccessible(true);
        } catch (ReflectiveOperationException ignored) {}

        // Walks a snapshot, so removing widgets doesn't change the list being iterated.
        for (class_364 child : children) {
            if (!(child instanceof class_4185 btn)) continue;
            if ((class_5244.field_24334.equals(btn.method_25369())
                    || class_5244.field_24335.equals(btn.method_25369()))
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
