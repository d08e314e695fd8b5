package elvifen.util;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

/**
 * Handover from the title panorama into a world: the view swings its yaw to 0
 * and its pitch to the world panorama's pitch, then the FOV ramps from the
 * panorama's wide angle down to the real FOV while the HUD fades in.
 */
public final class PanoramaAlign {
    private PanoramaAlign() {}

    /** Yaw the swing turns to. */
    private static final float TARGET_SPIN = 0.0F;
    /**
     * Swing length grows linearly with the turn. A 0° turn takes 800 ms, 180° takes 2000 ms, and
     * 90° takes 1400 ms.
     */
    private static final float SWING_MIN_MS = 800.0F;
    private static final float SWING_MAX_MS = 2000.0F;
    /** The FOV the panorama was composed at; the entry ramp starts here. */
    private static final float PANORAMA_FOV = 85.0F;
    private static final long ENTRY_MS = 1200L;
    /**
     * A swing counts as stalled if spinFor never latches its start within 2 s.
     */
    private static final long STALL_LIMIT_NS = 2_000_000_000L;
    /** Peak dim (alpha out of 255) at the start of the entry ramp. */
    private static final int DIM_ALPHA = 77;

    private static String armedKey;
    private static boolean swinging;
    private static long holdStartNs;
    private static long startNs;
    private static float from;
    private static float delta;
    private static float targetPitch;
    private static float durationMs;
    /** Nonzero while the entry ramp is running after a swing. */
    private static long fadeStartNs;
    /** While true the tint is the identity. */
    private static boolean suppressTint;

    /** World whose arrival is evaluated once the player has been in it for {@link #ARRIVAL_DELAY_NS}. */
    private static String joinedKey;

    private static long arrivalStartNs;

    /** Wait between the player appearing and evaluating arrival. */
    private static final long ARRIVAL_DELAY_NS = 3_000_000_000L;

    /** Arm the handover for {@code levelId}; null disarms. */
    public static void arm(String levelId) {
        // Null only disarms. A pending arrival check (joinedKey) is left in place.
        armedKey = levelId;
        if (levelId != null) {
            joinedKey = levelId;
            arrivalStartNs = 0L;
        } else {
            swinging = false;
            startNs = 0L;
        }
    }

    /**
     * Once a player and level exist, waits {@link #ARRIVAL_DELAY_NS} and then
     * hands the joined world to {@link WorldPanorama#evaluateArrival}.
     */
    public static void checkArrival(net.minecraft.client.Minecraft client) {
        if (joinedKey == null || client.player == null || client.level == null) return;
        long now = System.nanoTime();
        // The first call with a player and level only starts the timer. Evaluation happens on a
        // later call at least 3 s after.
        if (arrivalStartNs == 0L) {
            arrivalStartNs = now;
            return;
        }
        if (now - arrivalStartNs < ARRIVAL_DELAY_NS) return;
        WorldPanorama.evaluateArrival(client, joinedKey);
        // Cleared so each arm evaluates arrival at most once.
        joinedKey = null;
        arrivalStartNs = 0L;
    }

    public static boolean isArmed() {
        return armedKey != null;
    }

    public static boolean isSwinging() {
        return swinging;
    }

    /**
     * Clears all timing state; suppressTint is left as it is.
     */
    public static void cancel() {
        armedKey = null;
        swinging = false;
        startNs = 0L;
        fadeStartNs = 0L;
        joinedKey = null;
        arrivalStartNs = 0L;
    }

    /**
     * Drive the swing; true while the handover should keep holding. Starts the
     * swing on first call and starts the entry ramp once it finishes; a swing
     * that never starts within {@link #STALL_LIMIT_NS} is dropped without a ramp.
     */
    public static boolean holdHandover() {
        if (armedKey == null) return false;
        long now = System.nanoTime();
        // The first call only latches the target pitch. startNs stays 0 until spinFor runs, and
        // the swing duration begins then.
        if (!swinging) {
            swinging = true;
            startNs = 0L; // duration measured from the first swinging frame
            holdStartNs = now;
            targetPitch = WorldPanorama.pitch(armedKey);
            return true;
        }
        // done requires spinFor to have set startNs and durationMs.
        boolean done = startNs != 0L && elapsed() >= 1f;
        boolean stalled = startNs == 0L && now - holdStartNs > STALL_LIMIT_NS;
        if (done || stalled) {
            armedKey = null;
            swinging = false;
            startNs = 0L;
            // A finished swing starts the entry ramp; a stall skips it.
            fadeStartNs = stalled ? 0L : now;
            return false;
        }
        return true;
    }

    /** Swing progress; 1 or more once the swing has finished. */
    private static float elapsed() {
        // Only called once startNs is nonzero, because durationMs is set in the same spinFor
        // block.
        return ((System.nanoTime() - startNs) / 1_000_000f) / durationMs;
    }

    private static float ease() {
        return smooth(Math.min(1f, elapsed()));
    }

    /**
     * Alpha for title-screen furniture during a swing: fades out over the
     * first third of the swing.
     */
    public static float furnitureAlpha() {
        if (!swinging || startNs == 0L) return 1f;
        float t = Math.min(1f, elapsed());
        // Reaches 0 at one third of the swing and stays there.
        return Math.max(0f, 1f - t * 3f);
    }

    /** Current yaw while swinging (shortest path to 0, latched on the first frame), else {@code current}. */
    public static float spinFor(float current) {
        if (!swinging) return current;
        if (startNs == 0L) {
            startNs = System.nanoTime();
            from = current;
            // Shortest-path turn to the target, latched once.
            delta = net.minecraft.util.Mth.wrapDegrees(TARGET_SPIN - current);
            durationMs = SWING_MIN_MS + Math.abs(delta) / 180f * (SWING_MAX_MS - SWING_MIN_MS);
        }
        return from + delta * ease();
    }

    /** Current pitch while swinging toward the target pitch, else {@code vanilla}. */
    public static float pitchFor(float vanilla) {
        if (!swinging || startNs == 0L) return vanilla;
        // vanilla is not latched, so this blends toward targetPitch from each frame's own value.
        return vanilla + (targetPitch - vanilla) * ease();
    }

    /** Entry ramp progress 0..1 while it runs; negative when idle. */
    private static float entryProgress() {
        if (fadeStartNs == 0L) return -1f;
        long elapsed = (System.nanoTime() - fadeStartNs) / 1_000_000L;
        if (elapsed >= ENTRY_MS) {
            // The ramp ends on the first read past ENTRY_MS, which also clears fadeStartNs.
            fadeStartNs = 0L;
            return -1f;
        }
        return smooth(elapsed / (float) ENTRY_MS);
    }

    private static float smooth(float t) {
        // Ease-in-out cubic.
        if (t < 0.5f) return 4f * t * t * t;
        float f = -2f * t + 2f;
        return 1f - f * f * f / 2f;
    }

    /** FOV during the entry ramp, from {@link #PANORAMA_FOV} to {@code actual}; {@code actual} when idle. */
    public static float entryFov(float actual) {
        float t = entryProgress();
        if (t < 0f) return actual;
        // Example: actual 70 at t = 0.5 gives 85 + (70 - 85) * 0.5 = 77.5.
        return PANORAMA_FOV + (actual - PANORAMA_FOV) * t;
    }

    /** 0..1 opacity for the UI: the eased entry ramp while it runs, else 1. */
    public static float hudAlpha() {
        float p = entryProgress();
        return p < 0f ? 1f : p;
    }

    /** Uniform ARGB multiply applying {@link #hudAlpha} to any UI color (unchanged when idle). */
    public static int tint(int argb) {
        if (suppressTint) return argb;
        float a = hudAlpha();
        if (a >= 1f) return argb;
        int out = 0;
        // All four channels, alpha included, are scaled, and each stays within 0-255. Example:
        // 0xFFFFFFFF at 0.5 becomes 0x80808080.
        for (int b = 0; b < 32; b += 8) {
            out |= java.lang.Math.round(((argb >>> b) & 0xFF) * a) << b;
        }
        return out;
    }

    /** Turn the tint multiply off or back on. */
    public static void suppressTint(boolean on) {
        suppressTint = on;
    }

    /** ARGB black dim during the entry ramp; 0 whenever the ramp is not running. */
    public static int entryDim() {
        float p = entryProgress();
        if (p < 0f) return 0;
        // Black dim fading out along the ramp.
        return ((int) ((1f - p) * DIM_ALPHA)) << 24;
    }
}
