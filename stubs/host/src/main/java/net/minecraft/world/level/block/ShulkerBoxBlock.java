// Stand-in for Minecraft's ShulkerBoxBlock: a shulker box, dyed or not.
package net.minecraft.world.level.block;

import net.minecraft.world.item.DyeColor;

public class ShulkerBoxBlock extends Block {
    private final DyeColor color;

    /** A null colour is the undyed box. */
    public ShulkerBoxBlock(DyeColor color) {
        this.color = color;
    }

    public DyeColor getColor() {
        return this.color;
    }
}
