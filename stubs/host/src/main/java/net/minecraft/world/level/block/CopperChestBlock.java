// Stand-in for Minecraft's CopperChestBlock: a chest at one oxidation stage.
package net.minecraft.world.level.block;

public class CopperChestBlock extends Block {
    private final WeatheringCopper.WeatherState state;

    public CopperChestBlock(WeatheringCopper.WeatherState state) {
        this.state = state;
    }

    public WeatheringCopper.WeatherState getState() {
        return this.state;
    }
}
