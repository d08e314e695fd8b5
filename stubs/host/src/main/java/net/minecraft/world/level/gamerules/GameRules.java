// Stand-in for Minecraft's GameRules: named boolean and integer rules of a world.
package net.minecraft.world.level.gamerules;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameRules {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public GameRules() {
    }

    private GameRules(Map<String, Object> values) {
        this.values.putAll(values);
    }

    public boolean getBoolean(String name, boolean fallback) {
        return this.values.get(name) instanceof Boolean b ? b : fallback;
    }

    public int getInt(String name, int fallback) {
        return this.values.get(name) instanceof Integer i ? i : fallback;
    }

    public void set(String name, boolean value) {
        this.values.put(name, value);
    }

    public void set(String name, int value) {
        this.values.put(name, value);
    }

    public GameRules copy() {
        return new GameRules(this.values);
    }
}
