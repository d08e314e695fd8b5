/*
 * When the mod's create-world screen option is on, this mixin swaps the world-creation tabs for
 * four custom tabs, darkens the menu background and moves the Create and Cancel buttons into the
 * bottom-right corner. At the end of init it zeroes the footer height and re-runs
 * repositionElements once. A flag makes the nested repositionElements tail hook return early, so
 * only the outer call places the buttons. Every later repositionElements call places the buttons
 * again and, when that compat is present, removes extra favourites widgets. The two buttons are
 * found by matching their displayed text against the localized Create and Cancel strings.
 */
package elvifen.mixin.client;

import java.util.Iterator;

import elvifen.compat.CherishedWorlds;
import elvifen.config.ElviFenConfigManager;
import elvifen.screen.CustomCreateWorldAdvancedTab;
import elvifen.screen.CustomCreateWorldGameRulesTab;
import elvifen.screen.CustomCreateWorldGameTab;
import elvifen.screen.CustomCreateWorldWorldTab;
import elvifen.util.FooterFrame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreateWorldScreen.class)
public class CreateWorldScreenMixin {
	/**
	 * Size and spacing of the two footer buttons, in GUI-scaled pixels.
	 */
	@Unique private static final int ELVIFEN_BUTTON_WIDTH = 94;
	@Unique private static final int ELVIFEN_BUTTON_HEIGHT = 30;
	@Unique private static final int ELVIFEN_BUTTON_GAP = 8;
	@Unique private static final int ELVIFEN_BUTTON_PADDING = 8;

	/**
	 * True only while the init hook re-runs repositionElements, so the tail hook of that nested
	 * call skips button placement instead of repeating it.
	 */
	@Unique private boolean elvifen$normalizingFooter;

	@ModifyArg(
		method = "init",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/components/tabs/MenuTabBar$Builder;addTabs([Lnet/minecraft/client/gui/components/tabs/Tab;)Lnet/minecraft/client/gui/components/tabs/MenuTabBar$Builder;"
		),
		index = 0
	)
	private Tab[] elvifen$replaceGameTab(Tab[] tabs) {
		// With the option off, the vanilla tab array is passed through unchanged. Otherwise the
		// passed array is ignored, and these four tabs, in this order, become the tab bar.
		if (!ElviFenConfigManager.useCreateWorldScreen()) return tabs;
		CreateWorldScreen screen = (CreateWorldScreen) (Object) this;
		return new Tab[] {
			new CustomCreateWorldGameTab(screen),
			new CustomCreateWorldWorldTab(screen),
			new CustomCreateWorldGameRulesTab(screen),
			new CustomCreateWorldAdvancedTab(screen)
		};
	}

	@Inject(
		method = "extractMenuBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;)V",
		at = @At("TAIL")
	)
	private void elvifen$customBackground(GuiGraphicsExtractor guiGraphics, CallbackInfo ci) {
		if (!ElviFenConfigManager.useCreateWorldScreen()) return;
		Minecraft minecraft = Minecraft.getInstance();
		// Covers the whole scaled window after the vanilla background has been drawn; 0x4D000000
		// is ARGB black at alpha 77/255, about 30%.
		guiGraphics.fill(
			0,
			0,
			minecraft.getWindow().getGuiScaledWidth(),
			minecraft.getWindow().getGuiScaledHeight(),
			0x4D000000
		);
	}

	@Inject(method = "init", at = @At("TAIL"))
	private void elvifen$normalizeFooterAfterInit(CallbackInfo ci) {
		// Passing true re-runs the layout once so the zero footer height is applied straight away.
		elvifen$applyBottomRightButtons(true);
	}

	@Inject(method = "repositionElements", at = @At("TAIL"))
	private void elvifen$positionBottomRightButtons(CallbackInfo ci) {
		elvifen$applyBottomRightButtons(false);
		// This still runs during the nested call from init, because only button placement checks
		// the flag.
		elvifen$dropDuplicateFavouritesWidgets();
	}

	@Unique
	private void elvifen$dropDuplicateFavouritesWidgets() {
		if (!CherishedWorlds.available()) return;
		Screen self = (Screen) (Object) this;
		ScreenWidgetAccessor widgets = (ScreenWidgetAccessor) self;
		for (GuiEventListener extra : CherishedWorlds.extraFavouritesWidgets(self.children())) {
			widgets.elvifen$removeWidget(extra);
		}
	}

	@Unique
	private void elvifen$applyBottomRightButtons(boolean rerunLayout) {
		if (this.elvifen$normalizingFooter) return;
		if (!ElviFenConfigManager.useCreateWorldScreen()) return;

		CreateWorldScreen self = (CreateWorldScreen) (Object) this;
		CreateWorldScreenAccessor accessor = (CreateWorldScreenAccessor) self;
		// A zero footer height gives the footer's space to the layout; the buttons below are
		// placed by hand instead.
		accessor.elvifen$getLayout().setFooterHeight(0);
		if (rerunLayout) {
			// The flag is cleared in finally, so an exception from repositionElements cannot leave
			// placement switched off for good.
			this.elvifen$normalizingFooter = true;
			try {
				self.repositionElements();
			} finally {
				this.elvifen$normalizingFooter = false;
			}
		}

		Button createButton = null;
		Button cancelButton = null;

		for (GuiEventListener child : self.children()) {
			if (!(child instanceof Button button)) continue;
			String text = button.getMessage().getString();
			// Buttons are matched by label, so a Create or Cancel button whose text differs from
			// these localized strings is not found.
			if (Component.translatableWithFallback("selectWorld.create", "Create New World").getString().equals(text)) {
				createButton = button;
				continue;
			}
			if (CommonComponents.GUI_CANCEL.getString().equals(text)) {
				cancelButton = button;
			}
		}

		// If either button is missing, neither one is moved.
		if (createButton == null || cancelButton == null) return;
		int buttonY = FooterFrame.buttonY(self.height, ELVIFEN_BUTTON_HEIGHT);
		int cancelButtonX = self.width - FooterFrame.edgeInset() - ELVIFEN_BUTTON_WIDTH;
		boolean vertical = ElviFenConfigManager.isVerticalActionButtons();
		// Horizontal: Create sits 102 px (gap 8 + width 94) left of Cancel on the same row.
		// Vertical: Create keeps Cancel's x and sits 38 px (gap 8 + height 30) above it.
		int createButtonX = vertical ? cancelButtonX : cancelButtonX - ELVIFEN_BUTTON_GAP - ELVIFEN_BUTTON_WIDTH;
		int createButtonY = vertical ? buttonY - ELVIFEN_BUTTON_GAP - ELVIFEN_BUTTON_HEIGHT : buttonY;

		createButton.setPosition(createButtonX, createButtonY);
		createButton.setSize(ELVIFEN_BUTTON_WIDTH, ELVIFEN_BUTTON_HEIGHT);
		cancelButton.setPosition(
			cancelButtonX,
			buttonY
		);
		cancelButton.setSize(ELVIFEN_BUTTON_WIDTH, ELVIFEN_BUTTON_HEIGHT);
	}
}
