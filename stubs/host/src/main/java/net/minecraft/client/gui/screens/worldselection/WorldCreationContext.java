// Stand-in for Minecraft's WorldCreationContext: the data configuration a new world is created with.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.world.level.WorldDataConfiguration;

public record WorldCreationContext(WorldDataConfiguration dataConfiguration) {
}
