// Stand-in for Minecraft's Util: only what ElviFen calls. Opening a link starts no browser: the platform keeps the last link asked for.
package net.minecraft.util;

public final class Util {
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }

    public static OS getPlatform() {
        String name = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT);
        if (name.contains("win")) {
            return OS.WINDOWS;
        }
        if (name.contains("mac")) {
            return OS.OSX;
        }
        if (name.contains("linux") || name.contains("unix")) {
            return OS.LINUX;
        }
        return OS.UNKNOWN;
    }

    public enum OS {
        LINUX, WINDOWS, OSX, UNKNOWN;

        private static String lastOpened;

        /** No browser or program is started here: the link is kept as the last one opened. */
        public void openUri(String uri) {
            lastOpened = uri;
        }

        public static String lastOpenedUri() {
            return lastOpened;
        }
    }
}
