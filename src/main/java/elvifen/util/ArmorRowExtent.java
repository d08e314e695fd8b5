/*
 * Shares the armor row's width and side through volatile statics. A width not republished within
 * 250 ms reads as zero.
 */
package elvifen.util;

public final class ArmorRowExtent {
	private static final long STALE_NS = 250_000_000L;
	private static volatile float width;
	private static volatile boolean onLeft;
	private static volatile long publishedNs;

	private ArmorRowExtent() {
	}

	public static void publish(float rowWidth, boolean leftOfHotbar) {
		width = rowWidth;
		onLeft = leftOfHotbar;
		publishedNs = System.nanoTime();
	}

	public static float width() {
		long at = publishedNs;
		// A zero timestamp means publish was never called.
		if (at == 0L || System.nanoTime() - at > STALE_NS) {
			return 0.0f;
		}
		return width;
	}

	public static boolean onLeft() {
		return onLeft;
	}
}
