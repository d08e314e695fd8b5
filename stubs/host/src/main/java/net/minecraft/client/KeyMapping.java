// Stand-in for Minecraft's KeyMapping: a named action bound to a key, with its default.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;

    public KeyMapping(String name, int defaultKeyCode) {
        this.name = name;
        this.defaultKey = new InputConstants.Key(defaultKeyCode);
        this.key = this.defaultKey;
    }

    /** Refreshes the lookup from keys to mappings; each mapping holds its own key here, so nothing is cached. */
    public static void resetMapping() {
    }

    public String getName() {
        return this.name;
    }

    public InputConstants.Key getDefaultKey() {
        return this.defaultKey;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public InputConstants.Key getKey() {
        return this.key;
    }
}
