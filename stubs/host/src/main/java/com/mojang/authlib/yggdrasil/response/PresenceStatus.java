// Stand-in for authlib's PresenceStatus: what a friend is doing.
package com.mojang.authlib.yggdrasil.response;

public enum PresenceStatus {
    ONLINE,
    PLAYING_OFFLINE,
    PLAYING_REALMS,
    PLAYING_SERVER,
    PLAYING_HOSTED_SERVER,
    OFFLINE
}
