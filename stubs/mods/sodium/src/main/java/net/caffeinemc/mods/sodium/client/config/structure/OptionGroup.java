// Stand-in for Sodium's OptionGroup: a named group of options on a page.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.List;

import net.minecraft.network.chat.Component;

public record OptionGroup(Component name, List<Option> options) {
}
