package elvifen.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PanoramaHandoverTest {
    @Test
    void aDrivenSwingEndsTheHandoverAndStartsTheEntryRamp() throws InterruptedException {
        PanoramaAlign.cancel();
        PanoramaAlign.arm("handover_test_world");
        long start = System.nanoTime();
        float yaw = 30f;
        // Each frame: the loading screen asks to hold, and the title panorama's yaw hook asks for
        // the yaw (GuiRendererPanoramaPitchMixin).
        while (PanoramaAlign.holdHandover()) {
            yaw = PanoramaAlign.spinFor(30f);
            assertTrue(System.nanoTime() - start < 1_900_000_000L, "still holding: the swing stalled");
            Thread.sleep(5);
        }
        long tookMs = (System.nanoTime() - start) / 1_000_000L;

        // A 30 degree turn takes 800 + 30 / 180 * 1200 = 1000 ms, and it ends facing yaw 0.
        assertTrue(tookMs >= 1000 && tookMs < 1900, tookMs + " ms");
        assertEquals(0f, yaw, 0.5f);
        // The entry ramp runs: the UI fades in and the screen is dimmed.
        assertTrue(PanoramaAlign.hudAlpha() < 1f);
        assertTrue(PanoramaAlign.entryDim() != 0);
        assertTrue(PanoramaAlign.tint(0xFFFFFFFF) != 0xFFFFFFFF, "blits and text are tinted during the ramp");
        PanoramaAlign.cancel();
    }
}
