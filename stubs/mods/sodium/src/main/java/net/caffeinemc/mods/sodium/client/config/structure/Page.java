// Stand-in for Sodium's Page: a named page of option groups.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.List;

import net.minecraft.network.chat.Component;

public record Page(Component name, List<OptionGroup> groups) {
}
