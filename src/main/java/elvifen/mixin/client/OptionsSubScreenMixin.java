/*
 * Affects only LanguageSelectScreen instances among the option sub-screens. At the head of init,
 * when the settings screen is enabled, a stock language screen is swapped for the
 * CustomSettingsScreen language tab. Otherwise, after init and after each repositionElements, and
 * only when custom screens are enabled, the footer is enlarged. The Done and Font buttons, found
 * by their translated captions, are then moved to the right and left edges of the footer. A flag
 * stops the repositionElements call made inside applyLayout from running the layout a second time.
 */
package elvifen.mixin.client;

import elvifen.compat.Ui;
import elvifen.config.ElviFenConfigManager;
import elvifen.screen.CustomSettingsScreen;
import elvifen.util.FooterFrame;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.LanguageSelectScreen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(OptionsSubScreen.class)
public abstract class OptionsSubScreenMixin extends Screen {

	@Shadow
	@Final
	public HeaderAndFooterLayout layout;

	@Shadow
	@Final
	protected Screen lastScreen;

	/**
	 * Set only while applyLayout calls repositionElements itself. The tail hook that call triggers
	 * returns at once, so the buttons are placed once, after the rerun.
	 */
	@Unique
	private boolean elvifen$normalizingFooter;

	protected OptionsSubScreenMixin(Component title) {
		super(title);
	}

	// Replace the language screen with our Custom Settings screen
	@Inject(method = "init", at = @At("HEAD"), cancellable = true)
	private void elvifen$replaceLanguageWithCustomSettings(CallbackInfo ci) {
		OptionsSubScreen self = (OptionsSubScreen) (Object) this;
		if (!(self instanceof LanguageSelectScreen)) {
			return;
		}
		if (ElviFenConfigManager.useSettingsScreen()) {
			// Screens whose class is in the elvifen.screen package are not redirected and keep
			// their normal init.
			if (self.getClass().getName().startsWith("elvifen.screen.")) {
				return;
			}
			Ui.show(CustomSettingsScreen.settingsFor(lastScreen, CustomSettingsScreen.TAB_LANGUAGE));
			ci.cancel();
		}
	}

	@Inject(method = "init", at = @At("TAIL"))
	private void elvifen$onInit(CallbackInfo ci) {
		if (!((Object) this instanceof LanguageSelectScreen)) {
			return;
		}
		// After init the layout is rerun so the content accounts for the new footer height. After
		// repositionElements it has already run, so false is passed.
		elvifen$applyLayout(true);
	}

	@Inject(method = "repositionElements", at = @At("TAIL"))
	private void elvifen$onReposition(CallbackInfo ci) {
		if (!((Object) this instanceof LanguageSelectScreen)) {
			return;
		}
		elvifen$applyLayout(false);
	}

	private static final int ELVIFEN$WIDTH = 94;
	private static final int ELVIFEN$HEIGHT = 30;

	/**
	 * Depth-first search that looks into containers but not into buttons. A button matches when
	 * its displayed text equals the key's translation in the current language. The first match
	 * wins, and null means none was found.
	 */
	@Unique
	private Button elvifen$findButtonByMessage(Iterable<? extends GuiEventListener> children, String key) {
		String targetStr = Component.translatable(key).getString();
		for (GuiEventListener child : children) {
			if (child instanceof Button button) {
				if (button.getMessage().getString().equals(targetStr)) {
					return button;
				}
				continue;
			}
			if (child instanceof ContainerEventHandler container) {
				Button found = elvifen$findButtonByMessage(container.children(), key);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Unique
	private void elvifen$applyLayout(boolean rerunLayout) {
		if (elvifen$normalizingFooter) {
			return;
		}
		if (!ElviFenConfigManager.isCustomScreens()) {
			return;
		}
		// 30 px of button height plus 16 px above and below gives a 62 px footer.
		int footerHeight = ELVIFEN$HEIGHT + 16 * 2;
		layout.setFooterHeight(footerHeight);
		if (rerunLayout) {
			elvifen$normalizingFooter = true;
			try {
				repositionElements();
			} finally {
				elvifen$normalizingFooter = false;
			}
		}

		Button doneButton = elvifen$findButtonByMessage(children(), "gui.done");
		Button fontButton = elvifen$findButtonByMessage(children(), "options.font");
		int buttonY = FooterFrame.buttonY(height, ELVIFEN$HEIGHT);
		int edge = FooterFrame.edgeInset();

		if (doneButton != null) {
			// Done is right-aligned at width - edge - 94. Font is placed at the left inset and
			// made 20 px wider, at 114.
			doneButton.setPosition(width - edge - ELVIFEN$WIDTH, buttonY);
			doneButton.setSize(ELVIFEN$WIDTH, ELVIFEN$HEIGHT);
		}
		if (fontButton != null) {
			fontButton.setPosition(edge, buttonY);
			fontButton.setSize(ELVIFEN$WIDTH + 20, ELVIFEN$HEIGHT);
		}
	}
}
