// Stand-in for Minecraft's ContextMap: named values handed to display code.
package net.minecraft.util.context;

import java.util.HashMap;
import java.util.Map;

public final class ContextMap {
    public static final ContextMap EMPTY = new ContextMap(Map.of());

    private final Map<String, Object> values;

    public ContextMap(Map<String, Object> values) {
        this.values = new HashMap<>(values);
    }

    public Object get(String name) {
        return this.values.get(name);
    }
}
