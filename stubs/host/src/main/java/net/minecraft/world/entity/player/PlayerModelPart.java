// Stand-in for Minecraft's PlayerModelPart: the skin layers a player can show or hide.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;

public enum PlayerModelPart {
    CAPE("cape", "Cape"),
    JACKET("jacket", "Jacket"),
    LEFT_SLEEVE("left_sleeve", "Left Sleeve"),
    RIGHT_SLEEVE("right_sleeve", "Right Sleeve"),
    LEFT_PANTS_LEG("left_pants_leg", "Left Pants Leg"),
    RIGHT_PANTS_LEG("right_pants_leg", "Right Pants Leg"),
    HAT("hat", "Hat");

    private final String id;
    private final Component name;

    PlayerModelPart(String id, String englishName) {
        this.id = id;
        this.name = Component.translatableWithFallback("options.modelPart." + id, englishName);
    }

    public String getId() {
        return this.id;
    }

    public Component getName() {
        return this.name;
    }
}
