// Stand-in for Sodium's Option: an option's id and name.
package net.caffeinemc.mods.sodium.client.config.structure;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public abstract class Option {
    private final Identifier id;
    private final Component name;

    protected Option(Identifier id, Component name) {
        this.id = id;
        this.name = name;
    }

    public Identifier getId() {
        return this.id;
    }

    public Component getName() {
        return this.name;
    }

    /**
     * Always true in this stub; Sodium works this out from the config's state.
     */
    public boolean isEnabled() {
        return true;
    }
}
