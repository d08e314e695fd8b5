package elvifen.util;

import net.minecraft.client.gui.components.events.GuiEventListener;

/**
 * Implemented by widgets whose drawn position is offset by motion; exposes that
 * offset. Widgets that do not implement it report 0.
 */
public interface WidgetMotion {
    float elvifen$motionOffset();

    static float of(GuiEventListener widget) {
        // Widgets that do not implement WidgetMotion always report no offset.
        return widget instanceof WidgetMotion m ? m.elvifen$motionOffset() : 0f;
    }
}
