package elvifen.compat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;

/**
 * Small helpers for the {@link Minecraft} client hooks ElviFen uses: screen
 * navigation through {@code gui.setScreen} / {@code gui.screen()}, the button
 * click sound via {@link AbstractWidget#playButtonClickSound}, and screen fonts.
 */
public final class Ui {

    private Ui() {}

    /** Set when the next opened screen should skip its pop-in animation. */
    private static boolean skipNextPopIn;

    /** Open {@code screen}. */
    public static void show(Screen screen) {
        Minecraft.getInstance().gui.setScreen(screen);
    }

    /** Open {@code screen} and suppress its pop-in animation. */
    public static void showWithoutPopIn(Screen screen) {
        // A null screen leaves the flag clear, so no skip is left pending for a later screen.
        skipNextPopIn = screen != null;
        show(screen);
    }

    /**
     * Returns the flag and clears it in one step, so only the next screen that asks skips its
     * pop-in.
     */
    public static boolean consumeSkipPopIn() {
        boolean skip = skipNextPopIn;
        skipNextPopIn = false;
        return skip;
    }

    /** The current screen. */
    public static Screen current() {
        return Minecraft.getInstance().gui.screen();
    }

    /** The vanilla button-press sound. */
    public static void click(SoundManager soundManager) {
        AbstractWidget.playButtonClickSound(soundManager);
    }

    /** The screen's font. */
    public static Font font(Screen screen) {
        return screen.getFont();
    }
}
