// Stand-in for Minecraft's SkinManager: every player wears the default skin (no skin server is reached).
package net.minecraft.client.resources;

import java.util.function.Supplier;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

public class SkinManager {
    private static final PlayerSkin DEFAULT_SKIN = new PlayerSkin(
            Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png"), false);

    public Supplier<PlayerSkin> createLookup(GameProfile profile, boolean requireSecure) {
        return () -> DEFAULT_SKIN;
    }
}
