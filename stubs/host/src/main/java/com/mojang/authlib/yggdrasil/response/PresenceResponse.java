// Stand-in for authlib's PresenceResponse: the friends' presence entries.
package com.mojang.authlib.yggdrasil.response;

import java.util.List;

public record PresenceResponse(List<PresenceStatusDto> presence) {
}
