// Stand-in for Realms' RealmsServiceException: a Realms request that failed, with the service's error.
package com.mojang.realmsclient.exception;

import com.mojang.realmsclient.client.RealmsError;

public class RealmsServiceException extends Exception {
    public final RealmsError realmsError;

    public RealmsServiceException(RealmsError realmsError) {
        super(realmsError.errorMessage().getString());
        this.realmsError = realmsError;
    }
}
