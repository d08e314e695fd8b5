// Stand-in for Minecraft's RecipeToast: only its name, which a mixin targets.
package net.minecraft.client.gui.components.toasts;

public class RecipeToast {
}
