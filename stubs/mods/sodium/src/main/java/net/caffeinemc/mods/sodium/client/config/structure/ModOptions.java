// Stand-in for Sodium's ModOptions: one mod's option pages under its config id.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.List;

public record ModOptions(String configId, List<Page> pages) {
}
