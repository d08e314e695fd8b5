/*
 * Suppresses the vanilla title and inventory labels on any container screen the mod draws itself.
 * The config switch that applies depends on the screen type: inventory, creative, or every other
 * container.
 */
package elvifen.mixin.client;

import elvifen.config.ElviFenConfigManager;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerScreen.class)
public class AbstractContainerScreenLabelMixin {
    @Inject(method = "extractLabels", at = @At("HEAD"), cancellable = true)
    private void elvifen$hideVanillaLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, CallbackInfo ci) {
        if (!elvifen$panelIsOurs()) {
            return;
        }
        // Cancelling at the head skips all vanilla label drawing for this screen.
        ci.cancel();
    }

    @Unique
    private boolean elvifen$panelIsOurs() {
        if ((Object) this instanceof InventoryScreen) {
            return ElviFenConfigManager.useInventoryScreen();
        }
        if ((Object) this instanceof CreativeModeInventoryScreen) {
            return ElviFenConfigManager.useCreativeScreen();
        }
        return ElviFenConfigManager.useBlockContainers();
    }
}
