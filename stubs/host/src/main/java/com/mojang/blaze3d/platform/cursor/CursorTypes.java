// Stand-in for Blaze3D's CursorTypes: the cursor shapes that ElviFen requests.
package com.mojang.blaze3d.platform.cursor;

public final class CursorTypes {
    public static final CursorType POINTING_HAND = new CursorType("pointing_hand");
}
