package elvifen.util;

// chunk loading progress: the loaded count over a smoothed estimate of the target count, derived from
// the reported progress ratio
public final class ChunkProgress {
	// progress ratios below this don't update the target estimate
	private static final float MIN_PROGRESS = 0.15f;

	// each new loading window fades its bar in over this duration
	private static final long FADE_IN_MS = 400L;

	private static int loaded;
	private static int target;
	private static long startNs;

	private ChunkProgress() {
	}

	public static void setLoaded(int loadedCells) {
		// a falling count means a new load started, so the estimate and the fade start over
		if (loadedCells < loaded) {
			target = 0;
			startNs = 0L;
		}
		loaded = loadedCells;
		// 0 marks no loading window, so the next count starts the fade
		if (startNs == 0L) {
			startNs = System.nanoTime();
		}
	}

	// 0→1 over the first FADE_IN_MS of the current loading window
	public static float fadeIn() {
		if (startNs == 0L) {
			return 0.0f;
		}
		// nanoseconds to milliseconds
		long elapsed = (System.nanoTime() - startNs) / 1_000_000L;
		return Math.min(1.0f, elapsed / (float) FADE_IN_MS);
	}

	public static int loaded() {
		return loaded;
	}

	public static int target(float progress) {
		if (progress >= MIN_PROGRESS) {
			// e.g. 300 loaded at progress 0.25 estimates 1200; the threshold also keeps zero
			// progress out of the division
			int estimate = Math.round(loaded / progress);
			// exponential smoothing of the estimate
			target = target == 0 ? estimate : Math.round(target * 0.9f + estimate * 0.1f);
		}
		// the target is never shown below the loaded count
		return Math.max(target, loaded);
	}
}
