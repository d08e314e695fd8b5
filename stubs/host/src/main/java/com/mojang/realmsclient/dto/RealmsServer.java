// Stand-in for Realms' RealmsServer: one Realm as the service describes it.
package com.mojang.realmsclient.dto;

import java.util.UUID;

public class RealmsServer {
    public long id;
    public String name;
    public String owner;
    public UUID ownerUUID;
    public State state = State.CLOSED;
    public boolean expired;
    public boolean expiredTrial;
    public boolean isHardcore;
    public int daysLeft;
    public int gameMode;
    public String activeVersion;
    public String minigameName;
    public boolean snapshotRealm;
    public boolean compatible = true;

    public String getName() {
        return this.name;
    }

    public boolean isSnapshotRealm() {
        return this.snapshotRealm;
    }

    public boolean isMinigameActive() {
        return this.minigameName != null;
    }

    public String getMinigameName() {
        return this.minigameName;
    }

    public boolean isCompatible() {
        return this.compatible;
    }

    /** Joinable: open, not expired and of a compatible version. */
    public boolean shouldPlayButtonBeActive() {
        return this.state == State.OPEN && !this.expired && this.compatible;
    }

    public enum State {
        CLOSED,
        OPEN,
        UNINITIALIZED
    }
}
