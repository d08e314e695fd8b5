// Stand-in for Sodium's BooleanOption: an on/off option.
package net.caffeinemc.mods.sodium.client.config.structure;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class BooleanOption extends StatefulOption<Boolean> {
    public BooleanOption(Identifier id, Component name, boolean value) {
        super(id, name, value);
    }
}
