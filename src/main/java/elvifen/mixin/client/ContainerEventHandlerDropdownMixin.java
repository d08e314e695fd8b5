/*
 * While a CustomSettingsScreen is the current screen, hooks the start of mouse clicks and Escape
 * presses on container event handlers so an open dropdown gets them before normal widgets.
 * OptionDropdownWidget and SodiumOptionDropdownWidget each keep a static expanded dropdown, and
 * they are checked in that order. A click is forwarded to the overlay in content coordinates under
 * a staging context. Escape collapses the dropdown. In both cases the event is reported as
 * handled.
 */
package elvifen.mixin.client;

import elvifen.screen.CustomSettingsScreen;
import elvifen.util.StagingManager;
import elvifen.widget.OptionDropdownWidget;
import elvifen.widget.SodiumOptionDropdownWidget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ContainerEventHandler.class)
public interface ContainerEventHandlerDropdownMixin {

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void elvifen$dropdownMouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick,
            CallbackInfoReturnable<Boolean> cir) {
        // The hook sits on an interface, so every implementer passes through here. Only the screen
        // currently displayed goes on, so child containers that also implement the interface fall
        // through to their normal handling.
        if (!(this instanceof Screen screen))
            return;
        if (Minecraft.getInstance().gui.screen() != screen)
            return;
        if (!shouldApply())
            return;

        int offsetY = 0;
        // The custom settings screen draws its content shifted down by elvifenContentTop, so that
        // offset is subtracted; for example, a click at y=120 with a content top of 40 reaches the
        // dropdown as y=80.
        if (this instanceof CustomSettingsScreen elvifenScreen) {
            offsetY = elvifenScreen.elvifenContentTop();
        }

        double clickX = mouseButtonEvent.x();
        double clickY = mouseButtonEvent.y() - offsetY;

        OptionDropdownWidget<?> expanded = OptionDropdownWidget.getExpandedDropdown();
        if (expanded != null && expanded.isExpanded()) {
            // The previous staging flag is saved and restored in finally, so it comes back even if
            // clickOverlayAt throws, and an outer staging context keeps its value.
            boolean wasStaging = StagingManager.isStagingContext();
            StagingManager.setStagingContext(true);
            try {
                expanded.clickOverlayAt(clickX, clickY);
            } finally {
                StagingManager.setStagingContext(wasStaging);
            }
            // Setting the return value cancels the rest of mouseClicked, so no widget under the
            // overlay receives this click.
            cir.setReturnValue(true);
            return;
        }

        // The Sodium dropdown is checked only when no regular dropdown is expanded, so at most one
        // overlay handles a given click.
        SodiumOptionDropdownWidget<?> sodiumExpanded = SodiumOptionDropdownWidget.getExpandedDropdown();
        if (sodiumExpanded != null && sodiumExpanded.isExpanded()) {
            boolean wasStaging = StagingManager.isStagingContext();
            StagingManager.setStagingContext(true);
            try {
                sodiumExpanded.clickOverlayAt(clickX, clickY);
            } finally {
                StagingManager.setStagingContext(wasStaging);
            }
            cir.setReturnValue(true);
            return;
        }
    }

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void elvifen$dropdownKeyPressed(KeyEvent keyEvent, CallbackInfoReturnable<Boolean> cir) {
        // Unlike the click hook, this one does not compare the handler with the current screen, so
        // any handler receiving Escape while the settings screen is shown can collapse a dropdown.
        if (!shouldApply())
            return;

        // 256 = Escape
        if (keyEvent.key() != 256)
            return;

        OptionDropdownWidget<?> expanded = OptionDropdownWidget.getExpandedDropdown();
        if (expanded != null && expanded.isExpanded()) {
            // Collapsing runs without a staging context, and the key is marked handled so the
            // default body of keyPressed is skipped.
            expanded.collapse();
            cir.setReturnValue(true);
            return;
        }

        SodiumOptionDropdownWidget<?> sodiumExpanded = SodiumOptionDropdownWidget.getExpandedDropdown();
        if (sodiumExpanded != null && sodiumExpanded.isExpanded()) {
            sodiumExpanded.collapse();
            cir.setReturnValue(true);
        }
    }

    @Unique
    private boolean shouldApply() {
        return Minecraft.getInstance().gui.screen() instanceof CustomSettingsScreen;
    }
}
