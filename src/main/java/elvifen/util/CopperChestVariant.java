package elvifen.util;

import java.util.Locale;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CopperChestBlock;

/**
 * Tracks the weathering stage of the opened copper chest, as the lower-case
 * name of {@link CopperChestBlock#getState()}.
 */
public final class CopperChestVariant {

    /**
     * Volatile so a stage recorded on one thread is visible to readers on another.
     */
    private static volatile String current;

    private CopperChestVariant() {}

    /** Record the stage from a block being opened (or null for non-copper blocks). */
    public static void recordFrom(Block block) {
        if (block instanceof CopperChestBlock cc) {
            current = cc.getState().name().toLowerCase(Locale.ROOT);
        } else {
            current = null;
        }
    }

    /** True when a copper stage is recorded and the container is not the 3-row grid. */
    public static boolean isComposed(int rows) {
        // The stage persists until recordFrom or record replaces it, so it also affects later
        // non-copper menus unless cleared.
        return current != null && rows != 3;
    }

    /** Directly set the stage. */
    public static void record(String stage) {
        current = stage;
    }

    /** Current stage, or null when none is recorded. */
    public static String current() {
        return current;
    }
}
