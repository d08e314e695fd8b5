// Stand-in for Minecraft's MobEffect: a kind of status effect.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public class MobEffect {
    private final String descriptionId;

    public MobEffect(String descriptionId, int color) {
        // The color is dropped; Minecraft's MobEffect keeps it.
        this.descriptionId = descriptionId;
    }

    public Component getDisplayName() {
        return Component.translatable(this.descriptionId);
    }

    @Override
    public String toString() {
        return this.descriptionId;
    }
}
