// Stand-in for Minecraft's ResolvableProfile: a player profile known by id, resolved later (here never).
package net.minecraft.world.item.component;

import java.util.UUID;

public final class ResolvableProfile {
    private ResolvableProfile() {
    }

    public static ResolvableProfile createUnresolved(UUID id) {
        return new ResolvableProfile();
    }
}
