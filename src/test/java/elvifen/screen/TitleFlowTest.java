/*
 * Exercises the title screen flow: the first title screen plays an intro before the custom title
 * screen, Continue offers the world last left through Save and Quit, the Worlds, Servers and
 * Realms buttons open the matching tabs, and Report a Bug copies a report and opens a page. clean
 * runs before and after each test. It leaves any world, closes the screen, deletes saves and the
 * config, and reloads the config. The frames helper draws frames and collects their text,
 * waitUntilAtRest waits for an animated widget to stop moving, and find searches nested containers
 * for a visible widget by its label.
 */
package elvifen.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import elvifen.config.ElviFenConfigManager;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Util;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The title screen as the mod opens it: the intro, the title's buttons to the world and server tabs, Continue after Save and Quit, and Report a Bug. */
class TitleFlowTest {
    private static final Path GAME = FabricLoader.getInstance().getGameDir();
    private final Minecraft minecraft = Minecraft.getInstance();

    @BeforeEach
    @AfterEach
    void clean() throws IOException {
        // The world is left before its saves folder is deleted, so no open world still uses those
        // files.
        minecraft.disconnectFromWorld(ClientLevel.DEFAULT_QUIT_MESSAGE);
        minecraft.gui.setScreen(null);
        Path saves = GAME.resolve("saves");
        if (Files.exists(saves)) {
            try (Stream<Path> paths = Files.walk(saves)) {
                for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(path);
                }
            }
        }
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("elvifen.json"));
        ElviFenConfigManager.load();
    }

    @Test
    void theFirstTitlePlaysTheIntroThenOpensTheCustomTitleScreen() throws Exception {
        // A game that has just started: its first title init is still to come.
        Field first = TitleScreen.class.getDeclaredField("elvifen$firstTitle");
        first.setAccessible(true);
        // The field is static, so it is written with a null target; true makes the next title init
        // act as the game's first.
        first.setBoolean(null, true);

        showTitleScreen();
        assertInstanceOf(IntroScreen.class, minecraft.gui.screen());
        // The text of the fifth frame must include the skip hint.
        assertTrue(frames(5).contains("Press Enter \u21b5 to skip intro"));
        // The 90 frames at 30 a second and the half-second fade: about 3.5 s.
        for (int i = 0; i < 500 && minecraft.gui.screen() instanceof IntroScreen; i++) {
            frames(1);
        }
        assertInstanceOf(CustomTitleScreen.class, minecraft.gui.screen());

        // Later title inits open the custom title screen at once.
        showTitleScreen();
        assertInstanceOf(CustomTitleScreen.class, minecraft.gui.screen());
    }

    @Test
    void saveAndQuitRemembersTheWorldThatContinueThenOffers() throws Exception {
        makeWorld("Older", 1000L);
        // Newer has the later lastPlayed, so Continue offering Older shows that it follows the
        // world last left rather than the most recent timestamp.
        makeWorld("Newer", 2000L);
        minecraft.createWorldOpenFlows().openWorld("Older", () -> { });
        assertTrue(minecraft.hasSingleplayerServer());

        minecraft.gui.setScreen(new PauseScreen(true));
        clickLabel("Save and Quit to Title");
        assertFalse(minecraft.hasSingleplayerServer());

        openCustomTitleScreen();
        // Continue is the first widget the title adds; it draws its label itself.
        AbstractWidget continueButton = (AbstractWidget) minecraft.gui.screen().children().get(0);
        // The button animates into place; its label is read only once it has stopped moving.
        waitUntilAtRest(continueButton);
        assertTrue(frames(1).stream().anyMatch(text -> text.contains("Older")));
        assertTrue(frames(1).stream().noneMatch(text -> text.contains("Newer")));

        // Cleared so the assertion below proves this click opened the world.
        WorldOpenFlows.lastOpenedLevelId = null;
        click(continueButton);
        assertEquals("Older", WorldOpenFlows.lastOpenedLevelId);
        assertTrue(minecraft.hasSingleplayerServer());
    }

    @Test
    void theTitlesWorldsServersAndRealmsButtonsOpenThoseTabs() throws Exception {
        // Each tab's own button: New World, Add Server, Add Realm.
        Map<String, String> tabs = Map.of("Worlds", "New World", "Servers", "Add Server", "Minecraft Realms", "Add Realm");
        for (Map.Entry<String, String> tab : tabs.entrySet()) {
            openCustomTitleScreen();
            clickLabel(tab.getKey());
            CustomSelectWorldScreen screen = assertInstanceOf(CustomSelectWorldScreen.class, minecraft.gui.screen());
            assertTrue(find(screen, tab.getValue()) != null, tab.getKey());
            for (String other : tabs.values()) {
                // Each tab maps to a different button, so exactly one of the three buttons, its
                // own, may be present; the other two must be missing.
                assertEquals(other.equals(tab.getValue()), find(screen, other) != null, tab.getKey() + " shows " + other);
            }
        }
    }

    @Test
    void reportABugCopiesAReportNamingTheModAndOpensTheBugPage() throws Exception {
        openCustomTitleScreen();
        clickLabel("Report a Bug");
        // The clipboard must hold JSON whose "mod" object gives the mod's id and version.
        JsonObject mod = JsonParser.parseString(minecraft.keyboardHandler.getClipboard()).getAsJsonObject().getAsJsonObject("mod");
        assertEquals("elvifen", mod.get("id").getAsString());
        assertEquals("1.0.0", mod.get("version").getAsString());
        // The URI recorded as last opened must be the bug page's.
        assertEquals("https://bugreports.example/clipboard", Util.OS.lastOpenedUri());
    }

    /** Shows the game's title screen; TitleScreenMixin's handler at the head of its init decides what opens. */
    private void showTitleScreen() {
        minecraft.gui.setScreen(new TitleScreen());
    }

    /** The custom title screen; a first title's intro is skipped with Enter. */
    private void openCustomTitleScreen() {
        // A title is shown only when neither the custom title screen nor the intro is already up,
        // so calling this repeatedly does not re-open the screen.
        if (!(minecraft.gui.screen() instanceof CustomTitleScreen || minecraft.gui.screen() instanceof IntroScreen)) {
            showTitleScreen();
        }
        if (minecraft.gui.screen() instanceof IntroScreen intro) {
            // 257 is GLFW's Enter key code.
            intro.keyPressed(new KeyEvent(257, 0, 0));
        }
        assertInstanceOf(CustomTitleScreen.class, minecraft.gui.screen());
    }

    private static void makeWorld(String name, long lastPlayed) throws IOException {
        Path folder = Files.createDirectories(GAME.resolve("saves").resolve(name));
        // Each world gets a level.json holding just its display name and lastPlayed value.
        Files.writeString(folder.resolve("level.json"), "{\"name\": \"" + name + "\", \"lastPlayed\": " + lastPlayed + "}");
    }

    /** Draws frames of the current screen about 60 a second; gives the text drawn in the last one. */
    private List<String> frames(int count) throws InterruptedException {
        List<String> text = List.of();
        for (int i = 0; i < count; i++) {
            // Queued client tasks run before drawing, so screen changes scheduled by the previous
            // frame take effect.
            minecraft.runTasks();
            // The screen is read again on each frame because a frame can replace it, for example
            // when the intro ends.
            Screen screen = minecraft.gui.screen();
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            screen.extractRenderStateWithTooltipAndSubtitles(graphics, -1, -1, 0.0F);
            text = graphics.drawnText();
            Thread.sleep(16);
        }
        return text;
    }

    /** Draws frames until the widget stands still inside the screen, as a player waits for a button to land. */
    private void waitUntilAtRest(AbstractWidget widget) throws InterruptedException {
        Screen screen = minecraft.gui.screen();
        // Starting at MIN_VALUE means the first frame can never count as at rest; the widget must
        // report the same Y on two frames in a row.
        int lastY = Integer.MIN_VALUE;
        for (int i = 0; i < 300; i++) {
            frames(1);
            // At rest also requires the widget to be fully inside the screen, from its top at 0 or
            // below to its bottom at the screen's height or above.
            if (widget.getY() == lastY && widget.getY() >= 0 && widget.getBottom() <= screen.height) {
                return;
            }
            lastY = widget.getY();
        }
        throw new AssertionError(widget.getMessage().getString() + " never came to rest on the screen");
    }

    private void clickLabel(String label) throws InterruptedException {
        AbstractWidget widget = find(minecraft.gui.screen(), label);
        if (widget == null) {
            throw new AssertionError("no widget labelled " + label + " on " + minecraft.gui.screen());
        }
        waitUntilAtRest(widget);
        click(widget);
    }

    private void click(AbstractWidget widget) {
        Screen screen = minecraft.gui.screen();
        // Clicking the widget's centre avoids its edges, which may be shared with neighbouring
        // widgets.
        MouseButtonEvent event = new MouseButtonEvent(widget.getX() + widget.getWidth() / 2, widget.getY() + widget.getHeight() / 2,
                new MouseButtonInfo(0, 0));
        screen.mouseClicked(event, false);
        screen.mouseReleased(event);
    }

    private static AbstractWidget find(ContainerEventHandler parent, String label) {
        for (GuiEventListener child : parent.children()) {
            // Hidden widgets are skipped, so a button on a tab that is not shown does not count as
            // present.
            if (child instanceof AbstractWidget widget && widget.visible && widget.getMessage().getString().equals(label)) {
                return widget;
            }
            // Searches depth-first into nested containers and returns the first match; null means
            // no visible widget has the label.
            AbstractWidget inner = child instanceof ContainerEventHandler container ? find(container, label) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
