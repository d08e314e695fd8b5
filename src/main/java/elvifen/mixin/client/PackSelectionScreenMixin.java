/*
 * Reworks the pack selection screen's bottom row when custom screens are enabled. After vanilla
 * init and after every relayout, it zeroes the footer height of the screen's header-and-footer
 * layout, then finds the done and folder buttons by their displayed text and pins them to the
 * footer-frame band. After init it also reruns the vanilla relayout once so the zeroed footer
 * takes effect. A guard flag stops that rerun's own tail hook from doing the work a second time.
 * Moved buttons are raised to the front for input and to the back of the draw order.
 */
package elvifen.mixin.client;

import elvifen.config.ElviFenConfigManager;
import elvifen.util.FooterFrame;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PackSelectionScreen.class)
public class PackSelectionScreenMixin {

    /**
     * True only while init's rerun of repositionElements is in flight, which makes the tail hook
     * on that method return at once so the buttons are placed by the init path after the rerun.
     */
    @Unique
    private boolean elvifen$normalizingFooter;

    /**
     * Runs once vanilla init has built the widgets, and passes true so the layout is rebuilt with
     * the zeroed footer before the buttons are moved.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void elvifen$normalizeFooterAfterInit(CallbackInfo ci) {
        elvifen$applyBottomButtons(true);
    }

    /**
     * Reapplies placement after each vanilla relayout; passing false keeps this path from calling
     * repositionElements from inside itself.
     */
    @Inject(method = "repositionElements", at = @At("TAIL"))
    private void elvifen$positionBottomButtons(CallbackInfo ci) {
        elvifen$applyBottomButtons(false);
    }

    @Unique
    private void elvifen$applyBottomButtons(boolean rerunLayout) {
        if (elvifen$normalizingFooter || !ElviFenConfigManager.isCustomScreens()) {
            return;
        }

        Screen self = (Screen) (Object) this;
        try {
            // Scans only fields declared on the runtime class and stops at the first one typed
            // HeaderAndFooterLayout; any reflection failure is swallowed and placement goes on
            // with the footer unchanged.
            for (java.lang.reflect.Field field : self.getClass().getDeclaredFields()) {
                if (field.getType() == HeaderAndFooterLayout.class) {
                    field.setAccessible(true);
                    HeaderAndFooterLayout layout = (HeaderAndFooterLayout) field.get(self);
                    if (layout != null) {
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
                // Looked up on Screen so getDeclaredMethod finds Screen's own declaration; invoke
                // still dispatches virtually to the pack screen's override, which fires this
                // mixin's tail hook.
                java.lang.reflect.Method repoMethod = Screen.class.getDeclaredMethod("repositionElements");
                repoMethod.setAccessible(true);
                repoMethod.invoke(self);
            } catch (Exception ignored) {
            } finally {
                // Cleared in finally so a failed invoke cannot leave later relayout hooks
                // disabled.
                elvifen$normalizingFooter = false;
            }
        }

        Button doneButton = null;
        Button folderButton = null;
        for (GuiEventListener child : self.children()) {
            if (!(child instanceof Button button)) {
                continue;
            }
            // Buttons are matched by rendered text, so a button whose label differs from these
            // translations in the current language stays where vanilla put it.
            String msg = button.getMessage().getString();
            if (CommonComponents.GUI_DONE.getString().equals(msg)) {
                doneButton = button;
            } else if (Component.translatableWithFallback("pack.folderInfo", "(Place pack files here)").getString().equals(msg)
                    || Component.translatableWithFallback("pack.openFolder", "Open Pack Folder").getString().equals(msg)) {
                folderButton = button;
            }
        }

        // The folder button gets twice this width; for example on a screen 427 wide, done starts
        // at x = 427 - inset - 94, and folder spans 188 pixels starting at the inset.
        int buttonWidth = 94;
        int buttonHeight = 30;
        int buttonY = FooterFrame.buttonY(self.height, buttonHeight);

        if (doneButton != null) {
            doneButton.setPosition(self.width - FooterFrame.edgeInset() - buttonWidth, buttonY);
            doneButton.setSize(buttonWidth, buttonHeight);
            elvifen$raise(self, doneButton);
        }

        if (folderButton != null) {
            folderButton.setPosition(FooterFrame.edgeInset(), buttonY);
            folderButton.setSize(buttonWidth * 2, buttonHeight);
            elvifen$raise(self, folderButton);
        }
    }

    @Unique
    private static void elvifen$raise(Screen screen, Button button) {
        // Moving the button to the head of children gives it input first, and moving it to the
        // tail of renderables draws it last, over anything it now overlaps; each list changes only
        // if it held the button.
        ScreenAccessor accessor = (ScreenAccessor) screen;
        java.util.List<GuiEventListener> children = accessor.elvifen$getChildren();
        if (children.remove(button)) {
            children.add(0, button);
        }
        java.util.List<Renderable> renderables = accessor.elvifen$getRenderables();
        if (renderables.remove(button)) {
            renderables.add(button);
        }
    }
}
