/*
 * Returns the screen to land on from the realms flow. An existing world-select or realms screen is
 * refreshed and reused; anything else gets a new world-select screen opened on its realms tab.
 */
package elvifen.screen;

import net.minecraft.client.gui.screens.Screen;

public final class RealmsEntry {
	private RealmsEntry() {
	}

	public static Screen home(Screen lastScreen) {
		if (lastScreen instanceof CustomSelectWorldScreen worldScreen) {
			worldScreen.refresh();
			return worldScreen;
		}
		if (lastScreen instanceof CustomRealmsScreen realmsScreen) {
			realmsScreen.refresh();
			return realmsScreen;
		}
		// With no previous screen, a new title screen becomes the parent.
		return new CustomSelectWorldScreen(lastScreen == null ? new CustomTitleScreen() : lastScreen,
				CustomSelectWorldScreen.TAB_REALMS);
	}
}
