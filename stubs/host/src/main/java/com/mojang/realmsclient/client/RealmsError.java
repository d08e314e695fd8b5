// Stand-in for Realms' RealmsError: what went wrong with a Realms request, as text to show.
package com.mojang.realmsclient.client;

import net.minecraft.network.chat.Component;

public interface RealmsError {
    Component errorMessage();

    /** The Realms service could not be reached. */
    static RealmsError unreachable() {
        return () -> Component.translatable("mco.errorMessage.connectionFailure");
    }
}
