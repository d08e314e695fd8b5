// Stand-in for Blaze3D's InputConstants: keys, and key state (no keyboard here, so nothing is held).
package com.mojang.blaze3d.platform;

public final class InputConstants {
    /** Whether the key with this GLFW code is held down; no keyboard is attached, so never. */
    public static boolean isKeyDown(Window window, int key) {
        return false;
    }

    /** A key by its GLFW code. */
    public static final class Key {
        private final int value;

        public Key(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
