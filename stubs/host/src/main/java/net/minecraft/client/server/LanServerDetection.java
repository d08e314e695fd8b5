// Stand-in for Minecraft's LanServerDetection: finds no LAN worlds, since no socket is ever opened.
package net.minecraft.client.server;

import java.io.IOException;
import java.util.List;

import org.jspecify.annotations.Nullable;

public final class LanServerDetection {
    /** The LAN worlds found so far: none, ever. */
    public static class LanServerList {
        /** The whole list if it changed since the last call, else null; it never changes. */
        public synchronized @Nullable List<LanServer> takeDirtyServers() {
            return null;
        }
    }

    /** The listening thread; with no network it listens to nothing and ends at once. */
    public static class LanServerDetector extends Thread {
        public LanServerDetector(LanServerList serverList) throws IOException {
            super("LanServerDetector");
            setDaemon(true);
        }

        @Override
        public void run() {
        }
    }
}
