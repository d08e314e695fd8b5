/*
 * Tests four menu mods on the title, pause, worlds and servers screens, using Play to open screens
 * and click labelled widgets. clean runs before and after every test: it closes the screen and
 * deletes the saves folder and all its contents, so each test starts with only the worlds it
 * creates. The tests cover Mod Menu returning to the screen that opened it, Auto Reauth refreshing
 * on the title and worlds screens, Cherished Worlds' favourite star, and the place and drag of
 * AuthMe's relogin button.
 */
package elvifen.withmods;

import static elvifen.withmods.Play.MC;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import com.connorcode.autoreauth.Reauth;
import com.illusivesoulworks.cherishedworlds.client.favorites.FavoriteButton;
import com.illusivesoulworks.cherishedworlds.client.favorites.FavoritesList;
import com.terraformersmc.modmenu.gui.ModsScreen;
import elvifen.screen.CustomSelectWorldScreen;
import me.axieum.mcmod.authme.api.Config;
import me.axieum.mcmod.authme.api.gui.screen.AuthMethodScreen;
import me.axieum.mcmod.authme.api.gui.widget.AuthButtonWidget;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** Mod Menu, Auto Reauth, Cherished Worlds and AuthMe on the title, pause, worlds and servers screens. */
@Tag("with-mods")
class ModsOnMenusTest {
    /**
     * The game folder as Fabric Loader reports it; the saves folder is resolved from here.
     */
    private static final Path GAME = FabricLoader.getInstance().getGameDir();

    @BeforeEach
    @AfterEach
    void clean() throws IOException {
        MC.gui.setScreen(null);
        Path saves = GAME.resolve("saves");
        if (Files.exists(saves)) {
            try (Stream<Path> paths = Files.walk(saves)) {
                // Reverse order puts every path before its parent folder, because Files.walk gives
                // a folder before its contents and Files.delete only removes an empty folder.
                for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(path);
            }
        }
    }

    @Test
    void theTitleAndThePauseMenuOpenTheModsScreenOverThemselves() {
        Screen title = Play.title();
        Play.clickLabel("Mods");
        assertInstanceOf(ModsScreen.class, MC.gui.screen());
        assertTrue(Play.frames(1).contains("cherishedworlds 1.0.0"), "the loaded mods are listed");
        Play.clickLabel("Done");
        // assertSame requires the very title screen instance that opened Mod Menu, not a rebuilt
        // one.
        assertSame(title, MC.gui.screen());

        MC.gui.setScreen(new PauseScreen(true));
        Screen pause = MC.gui.screen();
        Play.clickLabel("Mods");
        assertInstanceOf(ModsScreen.class, MC.gui.screen());
        Play.clickLabel("Done");
        assertSame(pause, MC.gui.screen());
    }

    @Test
    void theTitleAndTheWorldsScreenRefreshTheSessionBeforeTheyBuild() {
        // Compared as counts, not exact values, so the test holds however many refreshes earlier
        // tests made.
        int before = Reauth.refreshes;
        Play.title();
        int atTitle = Reauth.refreshes;
        assertTrue(atTitle > before);
        Play.clickLabel("Worlds");
        assertTrue(Reauth.refreshes > atTitle);
        assertEquals("unverified", Reauth.status);
    }

    @Test
    void theFavouritesStarTogglesTheSelectedWorldAndSavesIt() throws IOException {
        // A save folder named Keep gives the world list one entry; clean deletes it afterwards.
        Files.createDirectories(GAME.resolve("saves").resolve("Keep"));
        Play.title();
        Play.clickLabel("Worlds");
        CustomSelectWorldScreen screen = assertInstanceOf(CustomSelectWorldScreen.class, MC.gui.screen());
        // Cherished Worlds adds its star after init; the rebuilt Worlds tab gets one that ElviFen registers instead.
        Play.clickLabel("Servers");
        Play.clickLabel("Worlds");
        List<FavoriteButton> stars = Play.children(screen, FavoriteButton.class);
        // Exactly one star: none, or a second star added beside the registered one, fails here.
        assertEquals(1, stars.size());
        WorldSelectionList list = Play.children(screen, WorldSelectionList.class).get(0);
        // Up to 250 frames of about 16 ms each, roughly 4 seconds, for the world list to fill.
        for (int i = 0; i < 250 && list.children().isEmpty(); i++) Play.frames(1);
        WorldSelectionList.Entry world = list.children().get(0);
        // The click lands 4 pixels in from the entry's left and bottom edges.
        Play.click(screen, world.getX() + 4, world.getY() + world.getHeight() - 4);
        assertSame(world, list.getSelected());

        // Read before the click, so the test holds whether Keep started as a favourite or not.
        boolean was = FavoritesList.contains("Keep");

        Play.click(screen, stars.get(0).getX() + 2, stars.get(0).getY() + 2);

        assertEquals(!was, FavoritesList.contains("Keep"));
        // Also read back from cherishedworlds.txt in the config folder, so the toggle must have
        // been written to disk.
        assertEquals(!was, Files.readAllLines(FabricLoader.getInstance().getConfigDir().resolve("cherishedworlds.txt")).contains("Keep"));
    }

    @Test
    void theReloginButtonSitsWhereConfiguredAndADragSavesWhereItWent() {
        // The configured place is kept and restored in finally, because the drag below writes new
        // values into Config.
        int x = Config.AuthButton.x;
        int y = Config.AuthButton.y;
        try {
            Play.title();
            Play.clickLabel("Servers");
            Screen servers = MC.gui.screen();
            AuthButtonWidget button = Play.children(servers, AuthButtonWidget.class).get(0);
            assertEquals(x, button.getX());
            assertEquals(y, button.getY());

            int fromX = button.getX() + 10;
            int fromY = button.getY() + 10;
            // Press 10 pixels inside the button, drag by 50 and 30 and release there; the saved
            // place must move by exactly those amounts.
            servers.mouseClicked(new MouseButtonEvent(fromX, fromY, new MouseButtonInfo(0, 0)), false);
            MouseButtonEvent to = new MouseButtonEvent(fromX + 50, fromY + 30, new MouseButtonInfo(0, 0));
            servers.mouseDragged(to, 50, 30);
            servers.mouseReleased(to);
            assertEquals(x + 50, Config.AuthButton.x);
            assertEquals(y + 30, Config.AuthButton.y);

            // A press and release at one point, with no drag between, must open the method screen,
            // and Back must return to the same servers screen.
            Play.click(servers, button.getX() + 10, button.getY() + 10);
            assertInstanceOf(AuthMethodScreen.class, MC.gui.screen());
            Play.clickLabel("Back");
            assertSame(servers, MC.gui.screen());
        } finally {
            Config.AuthButton.x = x;
            Config.AuthButton.y = y;
        }
    }
}
