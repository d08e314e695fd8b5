package elvifen.compat;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Compat shim for Smooth Scroll's creative-screen smoothing.
 *
 * <p>Smooth Scroll's scissor mask clips the ElviFen creative inventory, so this shim
 * sets the creative screen's smoothness to 0 — ElviFen has its own glide.
 *
 * <p>The field is resolved reflectively once; if the mod is absent this is a silent no-op.
 */
public final class SmoothScrollCompat {

    private static final Logger LOGGER = LoggerFactory.getLogger("elvifen");

    /**
     * Set on the first call so a failed lookup is never retried.
     */
    private static boolean resolveAttempted;
    private static Field smoothnessField;

    private SmoothScrollCompat() {}

    public static void disableCreativeScroll() {
        if (!resolveAttempted) {
            resolveAttempted = true;
            try {
                // Looked up by name so this class loads without the mod; getField finds only a
                // public field, and the null receiver below needs it static.
                smoothnessField = Class.forName("smsk.smoothscroll.cfg.SmScCfg")
                        .getField("creativeScreenSmoothness");
            } catch (ReflectiveOperationException e) {
                // Optional dependency absent — nothing to neutralize.
            }
        }
        if (smoothnessField == null) {
            return;
        }
        try {
            // Writes and logs only when the value is not already 0, so repeat calls stay silent.
            if (smoothnessField.getFloat(null) != 0.0f) {
                smoothnessField.setFloat(null, 0.0f);
                LOGGER.info("Disabled Smooth Scroll's creative screen animation: its "
                        + "vanilla-grid scissor mask clips the ElviFen creative inventory "
                        + "(ElviFen has its own glide)");
            }
        } catch (IllegalAccessException e) {
            // Field not accessible — stay inert rather than crash.
        }
    }
}
