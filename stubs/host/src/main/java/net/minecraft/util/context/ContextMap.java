// Stand-in for Minecraft's ContextMap: named values handed to display code; none are read here.
package net.minecraft.util.context;

import java.util.Map;

public final class ContextMap {
    public ContextMap(Map<String, Object> values) {
    }
}
