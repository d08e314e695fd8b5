// Stand-in for Fabric Loader's EnvType: only what ElviFen calls.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
