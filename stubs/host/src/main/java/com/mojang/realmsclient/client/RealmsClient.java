// Stand-in for Realms' RealmsClient: the Realms service can't be reached here, so every request fails with RealmsServiceException.
package com.mojang.realmsclient.client;

import com.mojang.realmsclient.dto.RealmsServerList;
import com.mojang.realmsclient.exception.RealmsServiceException;

import net.minecraft.client.Minecraft;

public class RealmsClient {
    private static RealmsClient instance;

    private RealmsClient() {
    }

    public static synchronized RealmsClient getOrCreate(Minecraft minecraft) {
        if (instance == null) {
            instance = new RealmsClient();
        }
        return instance;
    }

    public RealmsServerList listRealms() throws RealmsServiceException {
        throw new RealmsServiceException(RealmsError.unreachable());
    }

    public Boolean trialAvailable() throws RealmsServiceException {
        throw new RealmsServiceException(RealmsError.unreachable());
    }
}
