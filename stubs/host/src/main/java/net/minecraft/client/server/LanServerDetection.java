// Stand-in for Minecraft's LanServerDetection: finds no LAN worlds, since no socket is ever opened.
package net.minecraft.client.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

public final class LanServerDetection {
    private LanServerDetection() {
    }

    /** The LAN worlds found so far. */
    public static class LanServerList {
        private final List<LanServer> servers = new ArrayList<>();
        private boolean dirty;

        public synchronized void addServer(LanServer server) {
            this.servers.add(server);
            this.dirty = true;
        }

        /** The whole list if it changed since the last call, else null. */
        public synchronized @Nullable List<LanServer> takeDirtyServers() {
            if (!this.dirty) {
                return null;
            }
            this.dirty = false;
            return new ArrayList<>(this.servers);
        }
    }

    /** The listening thread; with no network it listens to nothing and ends at once. */
    public static class LanServerDetector extends Thread {
        private final LanServerList serverList;

        public LanServerDetector(LanServerList serverList) throws IOException {
            super("LanServerDetector");
            this.serverList = serverList;
            setDaemon(true);
        }

        @Override
        public void run() {
        }
    }
}
