// Stand-in for Realms' RealmsServerList: the Realms an account can see.
package com.mojang.realmsclient.dto;

import java.util.List;

public record RealmsServerList(List<RealmsServer> servers) {
}
