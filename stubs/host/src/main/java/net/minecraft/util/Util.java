// Stand-in for Minecraft's Util: only what ElviFen calls. Opening links records them and opens nothing.
package net.minecraft.util;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;

public final class Util {
    private Util() {
    }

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

        /** The last link or file handed to the platform; nothing is launched. */
        private static volatile String lastOpened;

        public static String lastOpened() {
            return lastOpened;
        }

        public void openUri(URI uri) {
            lastOpened = uri.toString();
        }

        public void openUri(String uri) {
            lastOpened = uri;
        }
    }
}
