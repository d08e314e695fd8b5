// Stand-in for how a mod gives Sodium its options: a class named under "sodium:options" in its fabric.mod.json entrypoints.
package net.caffeinemc.mods.sodium.api.config;

import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;

public interface ConfigEntryPoint {
    ModOptions options();
}
