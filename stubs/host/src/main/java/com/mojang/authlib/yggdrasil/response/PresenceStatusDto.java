// Stand-in for authlib's PresenceStatusDto: one friend's presence.
package com.mojang.authlib.yggdrasil.response;

import java.util.UUID;

public record PresenceStatusDto(UUID profileId, PresenceStatus status) {
}
