/*
 * Replaces the vanilla title screen with the mod's title screen when that setting is on. The first
 * time only, it shows an IntroScreen, passing it CustomTitleScreen::new to create the title screen
 * afterwards.
 */
package elvifen.mixin.client;

import elvifen.compat.Ui;
import elvifen.config.ElviFenConfigManager;
import elvifen.screen.CustomTitleScreen;
import elvifen.screen.IntroScreen;
import elvifen.util.SmokeTest;

import net.minecraft.client.gui.screens.TitleScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TitleScreen.class)
public class TitleScreenMixin {

	/**
	 * Static, so it is shared by all TitleScreen instances. The first init clears it whether or
	 * not the setting is on.
	 */
	private static boolean elvifen$firstTitle = true;

	@Inject(method = "init", at = @At("HEAD"), cancellable = true)
	private void replaceScreen(CallbackInfo ci) {
		// Runs before the setting check, so it is reached even when the vanilla title screen is
		// kept.
		SmokeTest.runOnce();
		if (!ElviFenConfigManager.useTitleScreen()) { elvifen$firstTitle = false; return; }
		if (elvifen$firstTitle) {
			elvifen$firstTitle = false;
			Ui.show(new IntroScreen(CustomTitleScreen::new));
			ci.cancel();
			return;
		}
		Ui.show(new CustomTitleScreen());
		ci.cancel();
	}
}
