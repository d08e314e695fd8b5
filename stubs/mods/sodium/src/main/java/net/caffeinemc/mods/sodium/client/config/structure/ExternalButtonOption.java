// Stand-in for Sodium's ExternalButtonOption: a row that opens another screen from the current one.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ExternalButtonOption extends Option {
    private final Consumer<Screen> currentScreenConsumer;

    public ExternalButtonOption(Identifier id, Component name, Consumer<Screen> currentScreenConsumer) {
        super(id, name);
        this.currentScreenConsumer = currentScreenConsumer;
    }

    public Consumer<Screen> getCurrentScreenConsumer() {
        return this.currentScreenConsumer;
    }
}
