// Stand-in for Minecraft's ExperienceBar: only its name, which a mixin targets.
package net.minecraft.client.gui.contextualbar;

public class ExperienceBar implements ContextualBar {
}
