// Stand-in for Minecraft's ResourceKey (a typed registry id): only what ElviFen calls.
package net.minecraft.resources;

import java.util.Objects;

public final class ResourceKey<T> {
    private final Identifier registry;
    private final Identifier identifier;

    /**
     * Each call makes a new key that equals others by value; Minecraft interns keys, so equal keys
     * are one instance.
     */
    private ResourceKey(Identifier registry, Identifier identifier) {
        this.registry = registry;
        this.identifier = identifier;
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends net.minecraft.core.Registry<T>> registry, Identifier identifier) {
        return new ResourceKey<>(registry.identifier, identifier);
    }

    public static <T> ResourceKey<net.minecraft.core.Registry<T>> createRegistryKey(Identifier identifier) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("root"), identifier);
    }

    public Identifier identifier() {
        return this.identifier;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceKey<?> other && this.registry.equals(other.registry) && this.identifier.equals(other.identifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.registry, this.identifier);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + this.registry + " / " + this.identifier + "]";
    }
}
