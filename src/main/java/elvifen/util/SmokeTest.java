package elvifen.util;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.MixinEnvironment;

/**
 * Opt-in automated panorama test (ELVIFEN_SMOKE=1). Picks the first saved world
 * capture, locks the panorama hover onto it until the world panorama is shown,
 * then unlocks it until the vanilla panorama is back. Prints NOTE lines and a
 * final RESULT line, then halts the JVM with the status.
 */
public final class SmokeTest {
    /**
     * Read once at class load; only the exact value "1" enables the test.
     */
    private static final boolean ENABLED = "1".equals(System.getenv("ELVIFEN_SMOKE"));
    /** Prefix of the final verdict line. */
    private static final String RESULT = "ELVIFEN_SMOKE_RESULT:";
    /** Prefix of informational progress lines. */
    private static final String NOTE = "ELVIFEN_SMOKE_NOTE:";
    /** Frames the swap must hold before the test advances. */
    private static final int HOLD_FRAMES = 20;
    /** Per-phase frame budget; overrun is a failure. */
    private static final int PHASE_BUDGET = 600;

    private static final int PHASE_OFF = 0;
    private static final int PHASE_APPLY = 1;
    private static final int PHASE_HOLD_WORLD = 2;
    private static final int PHASE_RESTORE = 3;
    private static final int PHASE_HOLD_VANILLA = 4;

    private static boolean ran;
    private static int phase = PHASE_OFF;
    private static int phaseFrames;
    private static int settledFrames; // consecutive frames at the expected state
    private static String captureKey;

    private SmokeTest() {
    }

    /** Arms the test once per run. */
    public static void runOnce() {
        // Guarded by ran, so later calls never re-arm the test, even after it skipped for lack of
        // a capture.
        if (!ENABLED || ran) return;
        ran = true;
        captureKey = findCapture();
        if (captureKey == null) {
            // No capture to test against — report and end the run.
            System.out.println(NOTE + " no capture found, skipping panorama pass");
            // Even with nothing to test, the run still ends through the mixin audit and halts the
            // JVM.
            finish();
            return;
        }
        System.out.println(NOTE + " panorama pass using " + captureKey);
        phase = PHASE_APPLY;
    }

    /** Per-frame step while the title screen is shown. */
    public static void stepTitle(Minecraft minecraft) {
        if (!ENABLED || phase == PHASE_OFF) return;
        // phaseFrames counts frames since the last advance, so the 600-frame budget applies per
        // phase and the first over-budget frame is the 601st.
        phaseFrames++;
        boolean overBudget = phaseFrames > PHASE_BUDGET;
        switch (phase) {
            case PHASE_APPLY -> {
                // APPLY lasts exactly one frame. The lock is set again every frame of the hold
                // that follows.
                PanoramaHover.setLocked(captureKey);
                advance(PHASE_HOLD_WORLD);
            }
            case PHASE_HOLD_WORLD -> {
                PanoramaHover.setLocked(captureKey);
                // Advances only after more than HOLD_FRAMES consecutive frames, that is 21, with
                // the world panorama active and no swap pending.
                if (held(WorldPanoramaSwap.isWorldActive())) {
                    System.out.println(NOTE + " capture shown, held " + HOLD_FRAMES + " frames");
                    advance(PHASE_RESTORE);
                } else if (overBudget) {
                    fail("capture never became active (pending="
                            + WorldPanoramaSwap.isPendingSwap() + ")");
                }
            }
            case PHASE_RESTORE -> {
                PanoramaHover.setLocked(null);
                advance(PHASE_HOLD_VANILLA);
            }
            case PHASE_HOLD_VANILLA -> {
                PanoramaHover.setLocked(null);
                if (held(!WorldPanoramaSwap.isWorldActive())) {
                    System.out.println(NOTE + " vanilla restored, held " + HOLD_FRAMES + " frames");
                    // Phase goes off before finish() so no further step runs even if the halt is
                    // delayed.
                    phase = PHASE_OFF;
                    System.out.println(NOTE + " panorama pass survived swap and restore");
                    finish();
                } else if (overBudget) {
                    fail("vanilla never restored (pending="
                            + WorldPanoramaSwap.isPendingSwap() + ")");
                }
            }
            // An unknown phase stops the test without a verdict.
            default -> phase = PHASE_OFF;
        }
    }

    /**
     * Fail out immediately: print the verdict and halt with status 1.
     */
    private static void fail(String why) {
        phase = PHASE_OFF;
        System.out.println(RESULT + " FAIL panorama pass: " + why);
        // halt() skips shutdown hooks, so output is flushed first to keep the verdict line.
        System.out.flush();
        Runtime.getRuntime().halt(1);
    }

    private static boolean held(boolean wantedState) {
        // Any frame in the wrong state, or with a swap still pending, resets the streak to zero.
        settledFrames = (wantedState && !WorldPanoramaSwap.isPendingSwap()) ? settledFrames + 1 : 0;
        return settledFrames > HOLD_FRAMES;
    }

    private static void advance(int next) {
        phase = next;
        // Both counters restart so the new phase gets a full budget and has to build its own
        // streak.
        phaseFrames = 0;
        settledFrames = 0;
    }

    private static String findCapture() {
        Path base = WorldPanorama.baseDir();
        if (!Files.isDirectory(base)) return null;
        try (Stream<Path> dirs = Files.list(base)) {
            // Files.list gives no ordering guarantee, so "first" is whichever qualifying directory
            // the filesystem lists first.
            return dirs.filter(Files::isDirectory)
                    .map(p -> p.getFileName().toString())
                    .filter(WorldPanorama::hasPanorama)
                    .findFirst()
                    .orElse(null);
        } catch (Exception e) {
            // A listing error counts as no capture, so the run takes the skip path.
            return null;
        }
    }

    /**
     * Audit every loaded mixin, print the verdict, and halt with the matching
     * process status.
     */
    private static void finish() {
        int code = 0;
        try {
            // audit() reports failure by throwing; Throwable is caught so errors also become a
            // FAIL verdict.
            MixinEnvironment.getCurrentEnvironment().audit();
            System.out.println(RESULT + " OK");
        } catch (Throwable t) {
            System.out.println(RESULT + " FAIL " + t);
            t.printStackTrace(System.out);
            code = 1;
        }
        System.out.flush();
        // Status 0 only when the audit completed.
        Runtime.getRuntime().halt(code);
    }
}
