/*
 * Swaps the vanilla world-selection screen for the mod's own screen when the server-list-screen
 * setting is on. At the start of init it shows a CustomSelectWorldScreen built with the same
 * previous screen, then cancels the rest of vanilla init.
 */
package elvifen.mixin.client;

import elvifen.compat.DecoySelectWorldScreen;
import elvifen.compat.Ui;
import elvifen.config.ElviFenConfigManager;
import elvifen.screen.CustomSelectWorldScreen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SelectWorldScreen.class)
public class SelectWorldScreenMixin {

	/**
	 * lastScreen is handed to the replacement so it keeps the same previous screen.
	 */
	@Shadow @Final protected Screen lastScreen;

	@Inject(method = "init", at = @At("HEAD"), cancellable = true)
	private void elvifen$replaceScreen(CallbackInfo ci) {
		// The replacement types are themselves SelectWorldScreen instances, so without these
		// checks their own init would trigger the swap again and loop.
		if ((Object) this instanceof DecoySelectWorldScreen) return;
		if ((Object) this instanceof CustomSelectWorldScreen) return;
		if (!ElviFenConfigManager.useServerListScreen()) return;
		Ui.show(new CustomSelectWorldScreen(lastScreen));
		ci.cancel();
	}
}
