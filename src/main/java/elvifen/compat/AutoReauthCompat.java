package elvifen.compat;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs Auto Reauth's session check, reached by reflection so the game runs unchanged when
 * Auto Reauth is absent.
 */
public final class AutoReauthCompat {
    private static final Logger LOGGER = LoggerFactory.getLogger("elvifen");

    private static boolean resolveAttempted;
    private static Method refreshAuthStatus;

    private AutoReauthCompat() {}

    public static void refreshAuthStatus() {
        if (!resolveAttempted) {
            // Set before the lookup, so a missing class is searched for only once per run.
            resolveAttempted = true;
            try {
                refreshAuthStatus = Class.forName("com.connorcode.autoreauth.Reauth")
                        .getMethod("refreshAuthStatus");
            } catch (ReflectiveOperationException ignored) {
                // Auto Reauth not installed
            }
        }
        // Null when Auto Reauth is absent or an earlier call failed.
        if (refreshAuthStatus == null) return;
        try {
            // A static method, so the receiver is null.
            refreshAuthStatus.invoke(null);
        } catch (ReflectiveOperationException e) {
            refreshAuthStatus = null; // stop trying after a failure
            LOGGER.warn("Auto Reauth session check failed; joining a server may crash inside auto-reauth", e);
        }
    }
}
