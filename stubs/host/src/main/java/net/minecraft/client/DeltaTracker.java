// Stand-in for Minecraft's DeltaTracker: real time between frames, in ticks (50 ms).
package net.minecraft.client;

public interface DeltaTracker {
    float getRealtimeDeltaTicks();

    /** Measures the time between successive frames. */
    final class Timer implements DeltaTracker {
        private long lastFrameNanos = -1L;
        private float realtimeDeltaTicks;

        /** Called once a frame. */
        public void advanceTime(long nowNanos) {
            this.realtimeDeltaTicks = this.lastFrameNanos < 0L ? 0.0F : (nowNanos - this.lastFrameNanos) / 50_000_000.0F;
            this.lastFrameNanos = nowNanos;
        }

        @Override
        public float getRealtimeDeltaTicks() {
            return this.realtimeDeltaTicks;
        }
    }
}
