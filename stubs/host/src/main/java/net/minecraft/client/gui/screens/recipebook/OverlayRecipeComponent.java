// Stand-in for Minecraft's OverlayRecipeComponent: the pop-up with every recipe of one collection.
package net.minecraft.client.gui.screens.recipebook;

public class OverlayRecipeComponent {
}
