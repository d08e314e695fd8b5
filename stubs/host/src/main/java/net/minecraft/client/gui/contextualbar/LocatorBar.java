// Stand-in for Minecraft's LocatorBar: only its name, which a mixin targets.
package net.minecraft.client.gui.contextualbar;

public class LocatorBar implements ContextualBar {
}
