package elvifen.util;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;

/**
 * Tracks the shulker box variant (its dye color name) of the menu currently open.
 */
public final class ShulkerBoxVariant {
    private ShulkerBoxVariant() {}

    /** Variant name for the undyed box and for non-shulker blocks. */
    public static final String BASE = "base";

    /**
     * volatile, so a value recorded on one thread is visible to readers on another. It starts as
     * BASE.
     */
    private static volatile String current = BASE;

    /** Record the variant for the block the menu came from. */
    public static void recordFrom(Block block) {
        // Any non-shulker block resets to BASE, so an earlier color does not carry over.
        current = block instanceof ShulkerBoxBlock box ? nameOf(box.getColor()) : BASE;
    }

    /** Record the variant directly from a dye color. */
    public static void record(DyeColor color) {
        current = nameOf(color);
    }

    /** {@code null} (the undyed shulker) maps to {@link #BASE}. */
    private static String nameOf(DyeColor color) {
        // Otherwise the dye's own name, e.g. "red".
        return color == null ? BASE : color.getName();
    }

    public static String current() {
        return current;
    }
}
