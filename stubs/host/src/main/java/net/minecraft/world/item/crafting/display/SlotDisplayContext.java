// Stand-in for Minecraft's SlotDisplayContext: the context that recipe displays are resolved in.
package net.minecraft.world.item.crafting.display;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.context.ContextMap;
import net.minecraft.world.level.Level;

public final class SlotDisplayContext {
    private static final String LEVEL = "level";

    private SlotDisplayContext() {
    }

    public static ContextMap fromLevel(Level level) {
        Map<String, Object> values = new HashMap<>();
        values.put(LEVEL, level);
        return new ContextMap(values);
    }
}
