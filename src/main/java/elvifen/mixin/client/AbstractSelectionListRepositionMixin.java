package elvifen.mixin.client;

import elvifen.util.EntryPositioner;

import net.minecraft.client.gui.components.AbstractSelectionList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Extend the existing repositionEntries method in AbstractSelectionList
 * to let lists apply their own entry positioning.
 */
@Mixin(AbstractSelectionList.class)
public class AbstractSelectionListRepositionMixin {

    /**
     * After the standard repositionEntries runs,
     * apply our own positioning if the list supports it.
     */
    @Inject(method = "repositionEntries", at = @At("TAIL"), require = 0)
    private void elvifen$reseatEntries(CallbackInfo ci) {
        // Lists that implement EntryPositioner are placed again after the standard pass, so their
        // positions win. Other lists keep the standard layout.
        if (this instanceof EntryPositioner positioner) {
            positioner.elvifen$positionEntries();
        }
    }
}
