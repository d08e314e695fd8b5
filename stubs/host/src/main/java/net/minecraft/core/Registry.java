// Stand-in for Minecraft's Registry: values registered in order, looked up by numeric id or identifier.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> entries = new ArrayList<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public Holder.Reference<T> register(Identifier id, T value) {
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(this.key, id), value);
        this.entries.add(holder);
        return holder;
    }

    /** The entry with that numeric id, empty when there is none. */
    public Optional<Holder.Reference<T>> get(int id) {
        return id >= 0 && id < this.entries.size() ? Optional.of(this.entries.get(id)) : Optional.empty();
    }
}
