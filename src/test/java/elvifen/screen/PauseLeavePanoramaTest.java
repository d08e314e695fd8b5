/*
 * Drives the pause menu's Disconnect button during a realm session and checks that leaving the
 * world writes a panorama under that realm's key, where a later title screen finds it. The clean
 * method runs before and after each test. It closes any screen and deletes the realm's panorama
 * folder, so the first assertion starts from nothing and no files are left for other tests. The
 * button helper finds a widget on the current screen by its displayed text.
 */
package elvifen.screen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;

import elvifen.util.WorldPanorama;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PauseLeavePanoramaTest {
    /**
     * The realm id is used both to mark the session's realm and, through realmKey, to name the
     * folder that clean deletes, so the two always point at the same place.
     */
    private static final long REALM = 4242L;
    private final Minecraft minecraft = Minecraft.getInstance();

    @BeforeEach
    @AfterEach
    void clean() throws IOException {
        minecraft.gui.setScreen(null);
        Path dir = WorldPanorama.worldDir(WorldPanorama.realmKey(REALM));
        if (Files.exists(dir)) {
            try (Stream<Path> paths = Files.walk(dir)) {
                // Reverse order puts every file ahead of the directory that holds it, because
                // Files.delete refuses a directory that still has entries.
                for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(path);
                }
            }
        }
    }

    @Test
    void leavingAWorldThroughThePauseMenuSavesThePanoramaTheTitleScreenLooksFor() {
        String key = WorldPanorama.realmKey(REALM);
        // In a realm's world: a level, its player, and the realm that the session joined.
        ClientLevel level = new ClientLevel(new ClientLevel.ClientLevelData(Difficulty.NORMAL, false), Level.OVERWORLD);
        minecraft.level = level;
        minecraft.player = new LocalPlayer(level, new GameProfile(UUID.randomUUID(), "Tester"), null, null);
        WorldPanorama.setCurrentRealm(REALM);
        // Precondition: with the folder just removed there is no panorama yet, so the later
        // assertTrue can only pass if leaving the world wrote one.
        assertFalse(WorldPanorama.hasPanorama(key));

        minecraft.setScreenAndShow(new CustomPauseScreen());
        Button leave = button(minecraft.gui.screen(), Component.translatableWithFallback("menu.disconnect", "Disconnect"));
        // The click lands 2 px inside the button's top-left corner with button index 0, the left
        // mouse button, and the pause screen routes it to the Disconnect button.
        minecraft.gui.screen().mouseClicked(
            new MouseButtonEvent(leave.getX() + 2, leave.getY() + 2, new MouseButtonInfo(0, 0)), false);

        assertNull(minecraft.level, "the world was left");
        assertTrue(Files.isRegularFile(WorldPanorama.pitchPath(key)), "the panorama folder was written");
        assertTrue(WorldPanorama.hasPanorama(key), "a later title screen finds the panorama");
    }

    private static Button button(Screen screen, Component label) {
        for (GuiEventListener child : screen.children()) {
            if (child instanceof Button b && b.getMessage().getString().equals(label.getString())) {
                return b;
            }
        }
        // fail always throws, so this return never completes normally; its generic return type
        // only lets the method compile.
        return fail("no button " + label.getString());
    }
}
