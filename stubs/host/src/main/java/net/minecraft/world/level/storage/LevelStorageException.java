// Stand-in for Minecraft's LevelStorageException: the saves folder could not be read.
package net.minecraft.world.level.storage;

public class LevelStorageException extends Exception {
    public LevelStorageException(String message) {
        super(message);
    }
}
