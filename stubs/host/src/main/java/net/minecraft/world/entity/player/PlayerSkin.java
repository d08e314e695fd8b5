// Stand-in for Minecraft's PlayerSkin: a player's skin texture and model.
package net.minecraft.world.entity.player;

import net.minecraft.resources.Identifier;

public record PlayerSkin(Identifier texture, boolean slim) {
}
