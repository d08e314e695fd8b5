// Stand-in for Minecraft's Gui: holds the current screen.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jspecify.annotations.Nullable;

public class Gui {
    private final Minecraft minecraft;
    private @Nullable Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The screen being shown, or null when none is. */
    public @Nullable Screen screen() {
        return this.screen;
    }

    /** Removes the old screen, then adds, shows and initialises the new one at the window's GUI size. */
    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            Window window = this.minecraft.getWindow();
            screen.added();
            screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }
}
