package elvifen.util;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * The remaining time of an effect as the effect HUD and the inventory effect list draw it, and as
 * their tooltip line reads: m:ss, or h:mm:ss from an hour on. An infinite effect reads as a word
 * instead of a time.
 */
public final class EffectDurationFormat {
    /**
     * Game ticks per second at the normal tick rate.
     */
    private static final int TICKS_PER_SECOND = 20;

    private static final String INFINITE_KEY = "elvifen.effect.duration.infinite";
    private static final String VANILLA_INFINITE_KEY = "effect.duration.infinite";

    private EffectDurationFormat() {
    }

    /**
     * Whole seconds left, rounded down, so the time reads 0:00 only in the last second. For example,
     * 1250 ticks read 1:02 and 73200 ticks read 1:01:00.
     */
    public static Component format(MobEffectInstance instance) {
        if (instance.isInfiniteDuration()) {
            return Lang.preferOwn(INFINITE_KEY, VANILLA_INFINITE_KEY);
        }
        int seconds = Math.max(0, instance.getDuration()) / TICKS_PER_SECOND;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        int secs = seconds % 60;
        String text = hours > 0
                ? String.format("%d:%02d:%02d", hours, minutes, secs)
                : String.format("%d:%02d", minutes, secs);
        return Component.literal(text);
    }
}
