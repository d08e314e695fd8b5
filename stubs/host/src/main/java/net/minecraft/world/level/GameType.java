// Stand-in for Minecraft's GameType (game modes): only what ElviFen calls.
package net.minecraft.world.level;

import net.minecraft.network.chat.Component;

/**
 * Maps ids 0-3 to modes, others to survival, each with a translated long name.
 */
public enum GameType {
    SURVIVAL("survival", "Survival"),
    CREATIVE("creative", "Creative"),
    ADVENTURE("adventure", "Adventure"),
    SPECTATOR("spectator", "Spectator");

    private final Component longName;

    GameType(String name, String englishName) {
        this.longName = Component.translatableWithFallback("gameMode." + name, englishName + " Mode");
    }

    public Component getLongDisplayName() {
        return this.longName;
    }

    public static boolean isValidId(int id) {
        return id >= 0 && id < values().length;
    }

    public static GameType byId(int id) {
        return isValidId(id) ? values()[id] : SURVIVAL;
    }
}
