// Stand-in for Minecraft's GameType (game modes): only what ElviFen calls.
package net.minecraft.world.level;

import net.minecraft.network.chat.Component;

public enum GameType {
    SURVIVAL(0, "survival", "Survival"),
    CREATIVE(1, "creative", "Creative"),
    ADVENTURE(2, "adventure", "Adventure"),
    SPECTATOR(3, "spectator", "Spectator");

    private final int id;
    private final String name;
    private final Component shortName;
    private final Component longName;

    GameType(int id, String name, String englishName) {
        this.id = id;
        this.name = name;
        this.shortName = Component.translatableWithFallback("selectWorld.gameMode." + name, englishName);
        this.longName = Component.translatableWithFallback("gameMode." + name, englishName + " Mode");
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public Component getLongDisplayName() {
        return this.longName;
    }

    public boolean isCreative() {
        return this == CREATIVE;
    }

    public static boolean isValidId(int id) {
        return id >= 0 && id < values().length;
    }

    public static GameType byId(int id) {
        return isValidId(id) ? values()[id] : SURVIVAL;
    }
}
