package elvifen.util;

/**
 * Marks a shift-click transfer (quickMoveStack) in progress, so the extra armour, offhand and bin
 * slots can refuse it in mayPlace.
 *
 * <p>The client thread and the integrated server thread both run quick-moves, so the mark is kept
 * per thread: one thread's transfer never blocks a plain placement on the other. It is a depth
 * count, so a quickMoveStack that calls another (a subclass calling super) stays marked until the
 * outermost one returns.
 */
public final class QuickMoveContext {
    private static final ThreadLocal<int[]> DEPTH = ThreadLocal.withInitial(() -> new int[1]);

    private QuickMoveContext() {
    }

    /**
     * Called at the head of quickMoveStack.
     */
    public static void push() {
        DEPTH.get()[0]++;
    }

    /**
     * Called at each return of quickMoveStack. Never goes below zero, so an unpaired pop cannot
     * leave the thread marked for later pushes.
     */
    public static void pop() {
        int[] depth = DEPTH.get();
        if (depth[0] > 0) {
            depth[0]--;
        }
    }

    /**
     * True while this thread is inside a quickMoveStack.
     */
    public static boolean isActive() {
        return DEPTH.get()[0] > 0;
    }
}
