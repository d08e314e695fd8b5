// Stand-in for Minecraft's WeatheringCopper: the oxidation stages of copper blocks.
package net.minecraft.world.level.block;

public interface WeatheringCopper {
    enum WeatherState {
        UNAFFECTED,
        EXPOSED,
        WEATHERED,
        OXIDIZED
    }
}
