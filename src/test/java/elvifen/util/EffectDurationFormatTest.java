package elvifen.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.Test;

class EffectDurationFormatTest {
    private static final Holder<MobEffect> SPEED = Holder.direct(new MobEffect("effect.minecraft.speed", 0x33EBFF));

    private static String shown(int ticks) {
        return EffectDurationFormat.format(new MobEffectInstance(SPEED, ticks)).getString();
    }

    @Test
    void remainingTimeReadsAsMinutesAndSeconds() {
        assertEquals("1:02", shown(1250));
        assertEquals("0:59", shown(1199));
        assertEquals("0:00", shown(19));
        assertEquals("1:01:00", shown(73200));
    }

    @Test
    void infiniteEffectReadsAsAWord() {
        String text = shown(MobEffectInstance.INFINITE_DURATION);
        assertNotEquals("elvifen.effect.duration.infinite", text, "the lang file names it");
        assertFalse(text.isBlank());
        assertFalse(text.matches(".*\\d.*"), "no time is shown: " + text);
    }
}
