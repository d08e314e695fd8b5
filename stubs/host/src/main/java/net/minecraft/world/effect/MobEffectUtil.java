// Stand-in for Minecraft's MobEffectUtil: an effect's remaining time as text.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public final class MobEffectUtil {
    private MobEffectUtil() {
    }

    /** Minutes and seconds left at tickRate ticks a second ("**:**" for an effect that never ends). */
    public static Component formatDuration(MobEffectInstance effect, float durationFactor, float tickRate) {
        if (effect.isInfiniteDuration()) {
            return Component.literal("**:**");
        }
        int seconds = (int) (effect.getDuration() * durationFactor / tickRate);
        return Component.literal(String.format("%d:%02d", seconds / 60, seconds % 60));
    }
}
