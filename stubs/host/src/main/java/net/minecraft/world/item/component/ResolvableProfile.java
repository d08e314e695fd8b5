// Stand-in for Minecraft's ResolvableProfile: a player profile known by id, resolved later (here never).
package net.minecraft.world.item.component;

import java.util.Optional;
import java.util.UUID;

public final class ResolvableProfile {
    private final UUID id;

    private ResolvableProfile(UUID id) {
        this.id = id;
    }

    public static ResolvableProfile createUnresolved(UUID id) {
        return new ResolvableProfile(id);
    }

    public Optional<UUID> id() {
        return Optional.ofNullable(this.id);
    }
}
