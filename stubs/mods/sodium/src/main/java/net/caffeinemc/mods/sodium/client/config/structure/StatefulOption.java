// Stand-in for Sodium's StatefulOption: a committed value and a pending one that modifyValue sets and applying commits.
package net.caffeinemc.mods.sodium.client.config.structure;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public abstract class StatefulOption<V> extends Option {
    private V committed;
    private V pending;

    protected StatefulOption(Identifier id, Component name, V value) {
        super(id, name);
        this.committed = value;
        this.pending = value;
    }

    public V getValidatedValue() {
        return this.pending;
    }

    @SuppressWarnings("unchecked")
    public void modifyValue(Object value) {
        this.pending = (V) value;
    }

    public void commit() {
        this.committed = this.pending;
    }

    public void reset() {
        this.pending = this.committed;
    }
}
