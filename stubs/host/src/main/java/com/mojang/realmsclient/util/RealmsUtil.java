// Stand-in for Realms' RealmsUtil: only what ElviFen calls.
package com.mojang.realmsclient.util;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class RealmsUtil {
    /** Draws a player's face (draw calls draw nothing here). */
    public static void extractPlayerFace(GuiGraphicsExtractor guiGraphics, int x, int y, int size, UUID playerId) {
    }
}
