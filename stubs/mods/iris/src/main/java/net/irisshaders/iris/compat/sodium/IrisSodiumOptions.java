// Stand-in for the options that Iris gives Sodium's settings: shaders on or off.
package net.irisshaders.iris.compat.sodium;

import java.util.List;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.client.config.structure.BooleanOption;
import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;
import net.caffeinemc.mods.sodium.client.config.structure.OptionGroup;
import net.caffeinemc.mods.sodium.client.config.structure.Page;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class IrisSodiumOptions implements ConfigEntryPoint {
    @Override
    public ModOptions options() {
        return new ModOptions("iris", List.of(new Page(Component.literal("Shaders"), List.of(new OptionGroup(Component.empty(),
                List.of(new BooleanOption(Identifier.fromNamespaceAndPath("iris", "shaders_enabled"), Component.literal("Enable Shaders"), false)))))));
    }
}
