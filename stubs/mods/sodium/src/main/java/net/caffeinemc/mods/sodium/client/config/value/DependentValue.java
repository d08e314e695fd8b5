// Stand-in for Sodium's DependentValue: a value worked out from the config's current state.
package net.caffeinemc.mods.sodium.client.config.value;

import net.caffeinemc.mods.sodium.client.config.ConfigManager;

@FunctionalInterface
public interface DependentValue<V> {
    V get(ConfigManager config);
}
