// Stand-in for Minecraft's WorldVersion: only what ElviFen calls.
package net.minecraft;

public interface WorldVersion {
    String name();
}
