// Stand-in for Minecraft's SharedConstants: only what ElviFen calls.
package net.minecraft;

public final class SharedConstants {
    private static final WorldVersion CURRENT = () -> "26.2";

    public static WorldVersion getCurrentVersion() {
        return CURRENT;
    }
}
