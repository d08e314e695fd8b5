// Stand-in for Minecraft's Difficulty: only what ElviFen calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public enum Difficulty {
    PEACEFUL(0, "peaceful"),
    EASY(1, "easy"),
    NORMAL(2, "normal"),
    HARD(3, "hard");

    private final int id;
    private final String key;

    Difficulty(int id, String key) {
        this.id = id;
        this.key = key;
    }

    public int getId() {
        return this.id;
    }

    public String getKey() {
        return this.key;
    }

    public Component getDisplayName() {
        return Component.translatable("options.difficulty." + this.key);
    }

    public static Difficulty byId(int id) {
        for (Difficulty d : values()) {
            if (d.id == id) {
                return d;
            }
        }
        return PEACEFUL;
    }
}
