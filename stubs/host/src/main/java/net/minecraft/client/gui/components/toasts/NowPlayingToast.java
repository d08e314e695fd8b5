// Stand-in for Minecraft's NowPlayingToast: the "now playing" music note; no music plays here, so it shows nothing.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class NowPlayingToast {
    public static void tickMusicNotes() {
    }

    public static void extractToast(GuiGraphicsExtractor graphics, Font font) {
    }
}
