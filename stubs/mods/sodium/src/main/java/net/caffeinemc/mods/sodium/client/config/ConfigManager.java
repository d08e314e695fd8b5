// Stand-in for Sodium's ConfigManager: the registered mods' options; applying an option commits its pending value.
package net.caffeinemc.mods.sodium.client.config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;
import net.caffeinemc.mods.sodium.client.config.structure.StatefulOption;
import net.caffeinemc.mods.sodium.fabric.config.ConfigLoaderFabric;
import net.minecraft.resources.Identifier;

public class ConfigManager {
    public static ConfigManager CONFIG;

    private final Set<ConfigEntryPoint> registered = new HashSet<>();
    private final List<ModOptions> modOptions = new ArrayList<>();

    public static void registerConfigsEarly() {
        register();
    }

    public static void registerConfigsLate() {
        register();
    }

    /** Adds the options of every collected entry point that has not given them yet. */
    private static synchronized void register() {
        ConfigLoaderFabric.collectConfigEntryPoints();
        if (CONFIG == null) CONFIG = new ConfigManager();
        for (ConfigEntryPoint entryPoint : ConfigLoaderFabric.entryPoints()) {
            if (CONFIG.registered.add(entryPoint)) CONFIG.modOptions.add(entryPoint.options());
        }
    }

    public List<ModOptions> getModOptions() {
        return List.copyOf(modOptions);
    }

    public void applyOption(Identifier id) {
        statefulOptions().filter(option -> option.getId().equals(id)).forEach(StatefulOption::commit);
    }

    public void resetAllOptionsFromBindings() {
        statefulOptions().forEach(StatefulOption::reset);
    }

    private Stream<StatefulOption<?>> statefulOptions() {
        return modOptions.stream().flatMap(mod -> mod.pages().stream()).flatMap(page -> page.groups().stream())
                .flatMap(group -> group.options().stream())
                .filter(option -> option instanceof StatefulOption<?>).map(option -> (StatefulOption<?>) option);
    }
}
