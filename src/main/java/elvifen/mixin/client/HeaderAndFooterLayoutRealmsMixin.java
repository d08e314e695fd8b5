/*
 * Reworks HeaderAndFooterLayout for Realms screens when the Realms option is on. On any screen
 * whose class name ends in RealmsPdpScreen, header elements are returned without being added and
 * the header height is zeroed. Before arranging, the footer band is zeroed so no space is reserved
 * for it. After arranging, footer buttons are resized to 94 by 30, sorted so Back or Cancel comes
 * first and Done second, and stacked from the bottom-right corner, upward when vertical action
 * buttons are set and leftward otherwise.
 */
package elvifen.mixin.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import elvifen.config.ElviFenConfigManager;
import elvifen.util.FooterFrame;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.realms.RealmsScreen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(HeaderAndFooterLayout.class)
public class HeaderAndFooterLayoutRealmsMixin {

	@Unique
	private static final int ELVIFEN_BUTTON_WIDTH = 94;

	@Unique
	private static final int ELVIFEN_BUTTON_HEIGHT = 30;

	@Unique
	private static final int ELVIFEN_BUTTON_GAP = 8;

	@Shadow
	@Final
	private Screen screen;

	@Shadow
	@Final
	private FrameLayout footerFrame;

	@Shadow
	private int footerHeight;

	@Shadow
	private int headerHeight;

	@Inject(method = "addToHeader(Lnet/minecraft/client/gui/layouts/LayoutElement;)Lnet/minecraft/client/gui/layouts/LayoutElement;", at = @At("HEAD"), cancellable = true)
	private void elvifen$dropPdpHeader(LayoutElement element, CallbackInfoReturnable<LayoutElement> cir) {
		// On the Realms PDP screen the element is returned without being added to the header
		if (screen != null && screen.getClass().getName().endsWith(".RealmsPdpScreen")) {
			// Zeroing headerHeight here keeps arrangeElements from reserving space for the dropped
			// element.
			headerHeight = 0;
			cir.setReturnValue(element);
		}
	}

	@Inject(method = "addToHeader(Lnet/minecraft/client/gui/layouts/LayoutElement;Ljava/util/function/Consumer;)Lnet/minecraft/client/gui/layouts/LayoutElement;", at = @At("HEAD"), cancellable = true)
	private void elvifen$dropPdpHeaderWithConsumer(LayoutElement element, Consumer<?> consumer, CallbackInfoReturnable<LayoutElement> cir) {
		// Same as above for the overload taking a settings consumer
		if (screen != null && screen.getClass().getName().endsWith(".RealmsPdpScreen")) {
			headerHeight = 0;
			cir.setReturnValue(element);
		}
	}

	@Inject(method = "arrangeElements", at = @At("HEAD"))
	private void elvifen$dropRealmsFooterBand(CallbackInfo ci) {
		if (!elvifen$isRealms()) {
			return;
		}
		// Remove the reserved footer band
		footerHeight = 0;
		// Repeated at arrange time so the PDP header stays zero even if it was set after
		// addToHeader.
		if (screen != null && screen.getClass().getName().endsWith(".RealmsPdpScreen")) {
			headerHeight = 0;
		}
	}

	@Inject(method = "arrangeElements", at = @At("TAIL"))
	private void elvifen$cornerRealmsFooter(CallbackInfo ci) {
		if (!elvifen$isRealms()) {
			return;
		}

		// Collect footer buttons, then lay them out from the bottom-right corner
		List<Button> buttons = new ArrayList<>();
		// Buttons are collected in the footer frame's visit order; equal ranks keep that order
		// because List.sort is stable.
		footerFrame.visitWidgets(widget -> {
			if (widget instanceof Button button) {
				buttons.add(button);
			}
		});
		if (buttons.isEmpty()) {
			return;
		}

		// Sort by edge rank
		buttons.sort(Comparator.comparingInt(HeaderAndFooterLayoutRealmsMixin::elvifen$edgeRank));

		boolean vertical = ElviFenConfigManager.isVerticalActionButtons();
		// The first button sits at the bottom-right corner; each next one is 38 px higher when
		// vertical, or 102 px further left otherwise.
		int y = FooterFrame.buttonY(screen.height, ELVIFEN_BUTTON_HEIGHT);
		int x = screen.width - FooterFrame.edgeInset() - ELVIFEN_BUTTON_WIDTH;
		for (Button button : buttons) {
			button.setSize(ELVIFEN_BUTTON_WIDTH, ELVIFEN_BUTTON_HEIGHT);
			button.setPosition(x, y);
			if (vertical) {
				y -= ELVIFEN_BUTTON_HEIGHT + ELVIFEN_BUTTON_GAP;
			} else {
				x -= ELVIFEN_BUTTON_WIDTH + ELVIFEN_BUTTON_GAP;
			}
		}
	}

	@Unique
	private boolean elvifen$isRealms() {
		// Realms screens are recognised by type or by a class in the Realms client package.
		return ElviFenConfigManager.useRealmsScreen() && (screen instanceof RealmsScreen || screen.getClass().getName().startsWith("com.mojang.realmsclient."));
	}

	@Unique
	private static int elvifen$edgeRank(Button button) {
		// Back/Cancel first, then Done, then everything else
		String label = button.getMessage().getString();
		// Labels are matched against the translated Back, Cancel and Done strings, so ranks follow
		// the current language.
		if (CommonComponents.GUI_BACK.getString().equals(label) || CommonComponents.GUI_CANCEL.getString().equals(label)) {
			return 0;
		}
		return CommonComponents.GUI_DONE.getString().equals(label) ? 1 : 2;
	}
}
