// Stand-in for Minecraft's RegistryAccess: the registries a level knows, each made empty on first lookup.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return (Registry<T>) this.registries.computeIfAbsent(key, k -> new Registry<>((ResourceKey<? extends Registry<Object>>) k));
    }
}
