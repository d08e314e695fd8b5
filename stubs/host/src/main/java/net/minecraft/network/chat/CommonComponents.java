// Stand-in for Minecraft's CommonComponents (shared GUI texts): only what ElviFen calls.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component GUI_DONE = Component.translatableWithFallback("gui.done", "Done");
    public static final Component GUI_CANCEL = Component.translatableWithFallback("gui.cancel", "Cancel");
    public static final Component GUI_BACK = Component.translatableWithFallback("gui.back", "Back");
}
