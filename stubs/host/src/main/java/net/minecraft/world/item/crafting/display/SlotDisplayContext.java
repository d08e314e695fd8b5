// Stand-in for Minecraft's SlotDisplayContext: the context that recipe displays are resolved in.
package net.minecraft.world.item.crafting.display;

import java.util.Map;

import net.minecraft.util.context.ContextMap;
import net.minecraft.world.level.Level;

public final class SlotDisplayContext {
    public static ContextMap fromLevel(Level level) {
        return new ContextMap(Map.of());
    }
}
