/*
 * Applies only when the realms screen option is on. The invite and invite-codes buttons are found
 * by their translated labels. They are resized to a fixed 94 by 30 and placed left to right with
 * an 8-pixel gap, at the footer-frame row height.
 */
package elvifen.mixin.client;

import com.mojang.realmsclient.gui.screens.configuration.RealmsConfigureWorldScreen;

import elvifen.config.ElviFenConfigManager;
import elvifen.util.FooterFrame;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Relocates the vanilla two-button row so it sits in the footer-frame band.
 * Runs at the tail of vanilla {@code doLayout} and patches the tab's
 * already-constructed children.
 */
@Mixin(targets = "com.mojang.realmsclient.gui.screens.configuration.RealmsPlayersTab")
public class RealmsPlayersTabMixin {

    @Unique
    private static final int ELVIFEN_BUTTON_WIDTH = 94;
    @Unique
    private static final int ELVIFEN_BUTTON_HEIGHT = 30;
    @Unique
    private static final int ELVIFEN_BUTTON_GAP = 8;

    /**
     * Its full height sets the row's y, so the buttons line up with the footer band of the whole
     * configure screen rather than with the tab's area.
     */
    @Shadow
    @Final
    private RealmsConfigureWorldScreen configurationScreen;

    @Inject(method = "doLayout", at = @At("TAIL"))
    private void elvifen$cornerInviteButtons(ScreenRectangle rect, CallbackInfo ci) {
        if (!ElviFenConfigManager.useRealmsScreen()) {
            return;
        }
        String invite = Component.translatable("mco.configure.world.buttons.invite").getString();
        String codes = Component.translatable("mco.configure.world.buttons.invite_codes").getString();
        int y = FooterFrame.buttonY(configurationScreen.height, ELVIFEN_BUTTON_HEIGHT);
        int edge = FooterFrame.edgeInset();
        ((GridLayoutTab) (Object) this).visitChildren(widget -> {
            if (!(widget instanceof Button button)) {
                return;
            }
            String label = button.getMessage().getString();
            // Slot 0 is invite and slot 1 is invite codes; every other button keeps its vanilla
            // size and place.
            int slot = invite.equals(label) ? 0 : codes.equals(label) ? 1 : -1;
            if (slot < 0) {
                return;
            }
            // For example, invite lands at x = edge and invite codes at x = edge + 94 + 8, that is
            // edge + 102.
            button.setSize(ELVIFEN_BUTTON_WIDTH, ELVIFEN_BUTTON_HEIGHT);
            // Bottom-left corner, side by side.
            button.setPosition(edge + slot * (ELVIFEN_BUTTON_WIDTH + ELVIFEN_BUTTON_GAP), y);
        });
    }
}
