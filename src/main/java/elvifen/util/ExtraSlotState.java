/*
 * Global on/off switch, on by default; volatile, so each write is seen by other threads.
 */
package elvifen.util;

public final class ExtraSlotState {
    private static volatile boolean enabled = true;

    private ExtraSlotState() {
    }

    public static boolean enabled() {
        return enabled;
    }

    public static void set(boolean value) {
        enabled = value;
    }
}
