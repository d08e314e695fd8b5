// Stand-in for Minecraft's ContextualBar: only its name, which a mixin targets.
package net.minecraft.client.gui.contextualbar;

public interface ContextualBar {
}
