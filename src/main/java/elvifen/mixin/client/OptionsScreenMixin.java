/*
 * Hooks OptionsScreen.init at both ends. At the head, when the config enables the settings screen,
 * it shows a CustomSettingsScreen with the same parent and cancels the vanilla init. Cancelling
 * returns early, so the tail hook runs only when the vanilla screen is kept. The tail hook adds a
 * bottom-left button that opens the mod's own options tab, with this screen as its parent.
 */
package elvifen.mixin.client;

import elvifen.compat.Ui;
import elvifen.config.ElviFenConfigManager;
import elvifen.screen.CustomSettingsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(OptionsScreen.class)
public abstract class OptionsScreenMixin extends Screen {

	@Shadow
	@Final
	private Screen lastScreen;

	/**
	 * The button is 94x20 and sits 8 px from the left and bottom edges. With a screen height of
	 * 240, its top is at 240 - 8 - 20 = 212.
	 */
	private static final int ELVIFEN$WIDTH = 94;
	private static final int ELVIFEN$HEIGHT = 20;
	private static final int ELVIFEN$MARGIN = 8;

	protected OptionsScreenMixin(Component title) {
		super(title);
	}

	@Inject(method = "init", at = @At("HEAD"), cancellable = true)
	private void elvifen$replaceWithCustomSettings(CallbackInfo ci) {
		if (!ElviFenConfigManager.useSettingsScreen()) {
			return;
		}
		Ui.show(new CustomSettingsScreen(lastScreen));
		ci.cancel();
	}

	@Inject(method = "init", at = @At("TAIL"))
	private void elvifen$addElviFenButton(CallbackInfo ci) {
		addRenderableWidget(
				Button.builder(
								Component.translatable("elvifen.settings.tab.elvifen"),
						(btn) -> {
							Minecraft.getInstance().setScreenAndShow(CustomSettingsScreen.elvifenOptions(this));
						})
						.bounds(ELVIFEN$MARGIN, height - ELVIFEN$MARGIN - ELVIFEN$HEIGHT, ELVIFEN$WIDTH, ELVIFEN$HEIGHT)
						.build());
	}
}
