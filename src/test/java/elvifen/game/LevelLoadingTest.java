package elvifen.game;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import elvifen.util.PanoramaAlign;

import net.minecraft.client.gui.screens.LevelLoadingScreen;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** LevelLoadingTextMixin, LevelLoadingChunkMaskMixin and LevelHandoffMixin on the game's loading screen. */
class LevelLoadingTest {
    @AfterEach
    void leave() {
        PanoramaAlign.cancel();
        InGame.leave();
    }

    @Test
    void anArmedHandoverHoldsTheLoadedScreenPausedUntilTheSwingGivesUp() throws Exception {
        Files.createDirectories(Path.of(InGame.MC.gameDirectory.getPath(), "saves", "Handover"));
        PanoramaAlign.arm("Handover");
        InGame.MC.createWorldOpenFlows().openWorld("Handover", () -> { });
        String line = "";
        for (int i = 0; i <= LevelLoadingScreen.LOAD_FRAMES + 5; i++) {
            line = InGame.frame().drawnText().getLast();
        }
        // Loaded, but the swing holds the screen: it stays, pausing the game, with the chunk count drawn.
        LevelLoadingScreen screen = assertInstanceOf(LevelLoadingScreen.class, InGame.MC.gui.screen());
        assertTrue(screen.isPauseScreen(), "paused during the swing");
        assertTrue(line.matches("Loading 317/\\d+ Chunks"), "every chunk in the circle of radius 10: " + line);
        assertTrue(Integer.parseInt(line.split("[ /]")[2]) >= 317, "the estimate is never below the count");

        // No panorama turns here, so the swing stalls after 2 s and hands over to the game.
        long start = System.nanoTime();
        while (InGame.MC.gui.screen() != null && System.nanoTime() - start < 3_000_000_000L) {
            InGame.frame();
            Thread.sleep(20);
        }
        assertNull(InGame.MC.gui.screen(), "in game");
        assertTrue(System.nanoTime() - start > 1_500_000_000L, "held until the stall");
    }
}
