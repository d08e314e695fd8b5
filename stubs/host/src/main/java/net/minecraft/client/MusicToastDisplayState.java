// Stand-in for Minecraft's music toast option values: where the now-playing toast shows.
package net.minecraft.client;

public enum MusicToastDisplayState {
    NEVER(false),
    PAUSE(true),
    PAUSE_AND_WORLD(true);

    private final boolean inPauseScreen;

    MusicToastDisplayState(boolean inPauseScreen) {
        this.inPauseScreen = inPauseScreen;
    }

    public boolean renderInPauseScreen() {
        return this.inPauseScreen;
    }
}
