/*
 * Keeps the item brightness percent within 100–200. The value comes from a live preview when one
 * is set, and otherwise from the saved config. It is turned into an additive grey tint or a
 * multiplier.
 */
package elvifen.util;

import elvifen.config.ElviFenConfigManager;

public final class ItemBrightness {
    public static final int MIN_PERCENT = 100;
    public static final int MAX_PERCENT = 200;

    public static final boolean SUPPORTED = true;

    /**
     * -1 means no preview. setPreview always stores at least 100, so percent() can tell the two
     * cases apart with >= 0.
     */
    private static int preview = -1;

    private ItemBrightness() {}

    public static void setPreview(int percent) {
        preview = Math.max(MIN_PERCENT, Math.min(MAX_PERCENT, percent));
    }

    public static void clearPreview() {
        preview = -1;
    }

    public static int savedPercent() {
        int stored = ElviFenConfigManager.get().itemBrightness;
        return Math.max(MIN_PERCENT, Math.min(MAX_PERCENT, stored));
    }

    public static int percent() {
        return preview >= 0 ? preview : savedPercent();
    }

    public static void setPercent(int percent) {
        int clamped = Math.max(MIN_PERCENT, Math.min(MAX_PERCENT, percent));
        // Compares against the raw stored value and saves only on a change, so an out-of-range
        // stored value is rewritten even when it clamps to the same percent.
        if (clamped == ElviFenConfigManager.get().itemBrightness) return;
        ElviFenConfigManager.get().itemBrightness = clamped;
        ElviFenConfigManager.save();
    }

    public static boolean isNeutral() {
        return percent() <= MIN_PERCENT;
    }

    public static int additiveTint() {
        if (isNeutral()) return 0;
        int extra = percent() - MIN_PERCENT;
        // Maps 100–200 onto 0–255 for each RGB channel, with full alpha. For example, 150 gives 50
        // × 255 / 100 = 127.5, which rounds to 128, so the tint is 0xFF808080.
        int level = Math.round(extra * 255f / (MAX_PERCENT - MIN_PERCENT));
        level = Math.max(0, Math.min(255, level));
        return 0xFF000000 | (level << 16) | (level << 8) | level;
    }

    public static float multiplier() {
        return isNeutral() ? 1f : percent() / 100f;
    }
}
