// Stand-in for Minecraft's MobEffect: a kind of status effect.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public class MobEffect {
    private final String descriptionId;
    private final int color;

    public MobEffect(String descriptionId, int color) {
        this.descriptionId = descriptionId;
        this.color = color;
    }

    public String getDescriptionId() {
        return this.descriptionId;
    }

    public Component getDisplayName() {
        return Component.translatable(this.descriptionId);
    }

    public int getColor() {
        return this.color;
    }

    @Override
    public String toString() {
        return this.descriptionId;
    }
}
