/*
 * Moves the experiments screen's Done and Cancel buttons into the bottom-right corner when custom
 * screens are enabled. After init it sets the footer height to zero and reruns the layout, then
 * places the buttons, and after each later repositionElements it places them again. A flag stops
 * the rerun layout from re-entering the placement code through its own hook.
 */
package elvifen.mixin.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import elvifen.config.ElviFenConfigManager;
import elvifen.util.FooterFrame;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.ExperimentsScreen;
import net.minecraft.network.chat.CommonComponents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ExperimentsScreen.class)
public class ExperimentsScreenMixin {

    /**
     * True only while the forced layout rerun is running.
     */
    @Unique
    private boolean elvifen$normalizingFooter;

    @Inject(method = "init", at = @At("TAIL"))
    private void elvifen$normalizeFooterAfterInit(CallbackInfo ci) {
        elvifen$applyBottomRightButtons(true);
    }

    @Inject(method = "repositionElements", at = @At("TAIL"))
    private void elvifen$positionBottomRightButtons(CallbackInfo ci) {
        elvifen$applyBottomRightButtons(false);
    }

    @Unique
    private void elvifen$applyBottomRightButtons(boolean rerunLayout) {
        // The rerun calls repositionElements, whose tail hook lands here again; this flag check
        // makes that nested call return at once.
        if (elvifen$normalizingFooter || !ElviFenConfigManager.isCustomScreens()) {
            return;
        }

        Screen screen = (Screen) (Object) this;

        try {
            // Only fields declared on the runtime class are searched, and the first
            // HeaderAndFooterLayout found is the one used; reflection errors are ignored.
            for (Field field : screen.getClass().getDeclaredFields()) {
                if (field.getType() == HeaderAndFooterLayout.class) {
                    field.setAccessible(true);
                    HeaderAndFooterLayout layout = (HeaderAndFooterLayout) field.get(screen);
                    if (layout != null) {
                        // A zero footer gives the body that space, since the buttons are placed in
                        // the corner instead.
                        layout.setFooterHeight(0);
                    }
                    break;
                }
            }
        } catch (Exception ignored) {
        }

        if (rerunLayout) {
            elvifen$normalizingFooter = true;
            try {
                // Invoke dispatches to the screen's own override, so the layout is recomputed with
                // the new footer height.
                Method repoMethod = Screen.class.getDeclaredMethod("repositionElements");
                repoMethod.setAccessible(true);
                repoMethod.invoke(screen);
            } catch (Exception ignored) {
            } finally {
                elvifen$normalizingFooter = false;
            }
        }

        Button doneButton = null;
        Button cancelButton = null;
        for (GuiEventListener child : screen.children()) {
            if (child instanceof Button button) {
                // Buttons are identified by their displayed text, compared with the translated
                // Done and Cancel labels.
                String text = button.getMessage().getString();
                if (CommonComponents.GUI_DONE.getString().equals(text)) {
                    doneButton = button;
                } else if (CommonComponents.GUI_CANCEL.getString().equals(text)) {
                    cancelButton = button;
                }
            }
        }

        // Nothing is moved if no Done button is found.
        if (doneButton == null) {
            return;
        }

        int buttonWidth = 94;
        int buttonHeight = 30;
        int gap = 8;
        int buttonY = FooterFrame.buttonY(screen.height, buttonHeight);
        // Both buttons are 94x30; cornerX puts a button's right edge at the frame's edge inset.
        int cornerX = screen.width - FooterFrame.edgeInset() - buttonWidth;

        if (cancelButton == null) {
            doneButton.setPosition(cornerX, buttonY);
            doneButton.setSize(buttonWidth, buttonHeight);
            return;
        }

        boolean vertical = ElviFenConfigManager.isVerticalActionButtons();
        // Cancel always takes the corner; Done goes 38 pixels above it when stacked, or 102 pixels
        // to its left otherwise.
        cancelButton.setPosition(cornerX, buttonY);
        cancelButton.setSize(buttonWidth, buttonHeight);
        doneButton.setPosition(
            vertical ? cornerX : cornerX - gap - buttonWidth,
            vertical ? buttonY - gap - buttonHeight : buttonY
        );
        doneButton.setSize(buttonWidth, buttonHeight);
    }
}
