package elvifen.util;

import net.minecraft.client.Minecraft;

/**
 * Hover swap of the world panorama for the select lists: hovering a world
 * crossfades the backdrop to that world's panorama; releasing fades it back.
 * A locked key overrides the hovered one.
 */
public final class PanoramaHover {
    private PanoramaHover() {}

    /** 0 = title panorama, 1 = world panorama. */
    private static float alpha;

    private static long lastNs;

    /** Panorama currently driving the swap (a level id), or null for the title panorama. */
    private static String currentKey;

    /** Non-null while the panorama is locked to one world; null otherwise. */
    private static String lockedKey;

    /** Pin the panorama to {@code key}; cleared with {@link #reset}/null. */
    public static void setLocked(String key) {
        lockedKey = key;
    }

    /**
     * Immediately present {@code key}'s panorama and pin it: set the lock, swap
     * the layer, jump {@link #alpha} to fully-world and arm the handover.
     * No-op for worlds without a panorama.
     */
    public static void forceApply(Minecraft client, String key) {
        // A key without a panorama changes nothing, not even the lock.
        if (!WorldPanorama.hasPanorama(key)) return;
        lockedKey = key;
        alpha = 1f;
        WorldPanoramaSwap.apply(client, key);
        currentKey = key;
        PanoramaAlign.arm(key);
    }

    /**
     * Reset to the title panorama and clear the lock and any armed handover.
     */
    public static void reset(Minecraft client) {
        alpha = 0f;
        lastNs = 0L;
        lockedKey = null;
        PanoramaAlign.cancel();
        // Only swaps back when a world panorama is actually showing.
        if (currentKey != null || WorldPanoramaSwap.isWorldActive()) {
            WorldPanoramaSwap.apply(client, null);
            currentKey = null;
        }
    }

    /** Drive the crossfade from the hovered world id, or null for none hovered. */
    public static void update(Minecraft client, String hoverKey) {
        String desired = lockedKey != null ? lockedKey : hoverKey;
        // A key with no panorama is treated as nothing hovered.
        if (desired != null && !WorldPanorama.hasPanorama(desired)) desired = null;

        // Switching to another world: fade out first, then swap.
        boolean switching = currentKey != null && desired != null && !desired.equals(currentKey);
        // While switching, the target is 0. Once alpha drops below 0.5, currentKey clears,
        // switching ends, and the fade rises toward the new world.
        float target = (desired != null && !switching) ? 1f : 0f;

        long now = System.nanoTime();
        // The first frame assumes 16 ms. Gaps are capped at 100 ms so a hitch cannot jump the
        // fade.
        float dt = lastNs == 0L ? 0.016f : Math.min(0.1f, (now - lastNs) / 1_000_000_000f);
        lastNs = now;
        if (WorldPanoramaSwap.isPendingSwap()) {
            // A world swap is still pending: hold the crossfade just on its
            // current side of the midpoint.
            alpha = alpha > 0.5f ? 0.51f : 0.49f;
        } else {
            // Exponential approach at rate 6 per second. At dt 0.016 it closes about 9.6% of the
            // gap per frame, then snaps within 0.005.
            alpha += (target - alpha) * Math.min(1f, dt * 6f);
            if (Math.abs(alpha - target) < 0.005f) alpha = target;
        }

        boolean wantWorld = alpha > 0.5f;
        if (wantWorld && desired != null && !desired.equals(currentKey)) {
            WorldPanoramaSwap.apply(client, desired);
            currentKey = desired;
        } else if (!wantWorld && currentKey != null) {
            WorldPanoramaSwap.apply(client, null);
            currentKey = null;
        }
        // Arm the handover for the locked world once fully faded in.
        PanoramaAlign.arm(alpha >= 1f ? lockedKey : null);
    }

    /** True while any of the crossfade shows. */
    public static boolean isBlending() {
        return alpha > 0f || currentKey != null;
    }

    /** Dim alpha at either end of the crossfade. */
    private static final int DIM_BASE_ALPHA = 77;

    /**
     * Dim applied over the menu, as ARGB: {@link #DIM_BASE_ALPHA} at either end
     * of the crossfade, rising by up to 150 toward the midpoint.
     */
    public static int dimColor() {
        // mid is 0 at either end and 1 at alpha 0.5, where the dim peaks at 77 + 150 = 227.
        float mid = 1f - Math.abs(2f * alpha - 1f);
        int a = java.lang.Math.min(255, DIM_BASE_ALPHA + (int) (mid * 150f));
        return a << 24;
    }
}
