/*
 * Builds the world and server lists the way the screen's tabs build them and drives them with
 * simulated clicks. It checks the search filter, grid card selection and its play button, joining
 * a server, and deleting a server through a confirm dialog. clean runs before and after each test:
 * it removes the saves folder, servers.json and the mod's config, then reloads the config so every
 * test sees default settings. loaded repeatedly draws a world list until its background load fills
 * it, and click sends a left press followed by a release.
 */
package elvifen.screen;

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

import elvifen.config.ElviFenConfigManager;
import elvifen.util.ListScale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CustomWorldSelectionList;
import net.minecraft.client.gui.screens.worldselection.GridWorldSelectionList;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The lists are built as the Worlds and Servers tabs build them (same sizes, same callbacks).
 */
class ServerAndWorldListsTest {
    /**
     * Game directory of the running client; saves and servers.json are resolved against it in both
     * the setup and the tests.
     */
    private static final Path GAME = FabricLoader.getInstance().getGameDir();
    private static final int WIDTH = 640;
    /**
     * TOP becomes the world lists' Y in loaded and is passed straight to the server list's
     * constructor.
     */
    private static final int TOP = 86;
    private static final int HEIGHT = 274;

    private final Minecraft minecraft = Minecraft.getInstance();

    @BeforeEach
    @AfterEach
    void clean() throws IOException {
        minecraft.gui.setScreen(null);
        Path saves = GAME.resolve("saves");
        if (Files.exists(saves)) {
            try (Stream<Path> paths = Files.walk(saves)) {
                for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(path);
                }
            }
        }
        Files.deleteIfExists(GAME.resolve("servers.json"));
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("elvifen.json"));
        // Reload after deleting the file so the in-memory settings match a fresh config, which
        // getLastServerAddress is later checked against.
        ElviFenConfigManager.load();
    }

    @Test
    void savedWorldsAreListedAndFilteredByTheSearch() throws IOException {
        makeWorlds("Alpha", "Alpine", "Beta");
        CustomSelectWorldScreen screen = new CustomSelectWorldScreen(null);
        WorldSelectionList list = loaded(new CustomWorldSelectionList(screen, minecraft, WIDTH, HEIGHT, "", null,
                screen::updateWorldButtonStatus, WorldSelectionList.WorldListEntry::joinWorld,
                WorldSelectionList.EntryType.SINGLEPLAYER));
        // Names are compared after sorting in names, so the order in which the worlds load does
        // not matter.
        assertEquals(List.of("Alpha", "Alpine", "Beta"), names(list));

        // What the Worlds tab's search box does with each change of its text.
        list.updateFilter("ALP");

        assertEquals(List.of("Alpha", "Alpine"), names(list));
    }

    @Test
    void choosingAGridCardThenItsPlayButtonOpensTheWorld() throws IOException {
        makeWorlds("Gamma", "Delta");
        CustomSelectWorldScreen screen = new CustomSelectWorldScreen(null);
        WorldSelectionList list = loaded(new GridWorldSelectionList(screen, minecraft, WIDTH, HEIGHT, "", null,
                screen::updateWorldButtonStatus, WorldSelectionList.WorldListEntry::joinWorld,
                WorldSelectionList.EntryType.SINGLEPLAYER));
        WorldSelectionList.Entry gamma = list.children().stream()
                .filter(e -> ((WorldSelectionList.WorldListEntry) e).getLevelSummary().getLevelId().equals("Gamma"))
                .findFirst().orElseThrow();
        // With exactly two cards at indexes 0 and 1, 1 minus Gamma's index gives the other card's
        // index.
        WorldSelectionList.Entry other = list.children().get(1 - list.children().indexOf(gamma));
        assertEquals(gamma.getY(), other.getY(), "the cards sit side by side");

        // The click is 4 px in from the card's bottom-left corner, away from the centred play
        // button, so it only selects the card.
        click(list, gamma.getX() + 4, gamma.getY() + gamma.getHeight() - 4, false);
        assertSame(gamma, list.getSelected());

        // Cleared first so the assertion below can only pass if this click opened the world.
        WorldOpenFlows.lastOpenedLevelId = null;
        // The play button is in the middle of the card's picture, which is 16:9 of the card's width.
        click(list, gamma.getX() + gamma.getWidth() / 2, gamma.getY() + gamma.getWidth() * 9 / 32, false);
        assertEquals("Gamma", WorldOpenFlows.lastOpenedLevelId);
    }

    @Test
    void joiningAServerConnectsAndOffersItsAddressToTheTitleScreen() {
        ServerList servers = new ServerList(minecraft);
        servers.add(new ServerData("Home", "home.example.test:25570", ServerData.Type.OTHER), false);
        ServerSelectionList list = new ServerSelectionList(
                new CustomSelectWorldScreen(null, CustomSelectWorldScreen.TAB_SERVERS), minecraft, WIDTH, HEIGHT, TOP, 58);
        list.updateOnlineServers(servers);
        ServerSelectionList.Entry home = list.children().get(0);

        ConnectScreen.lastServerData = null;
        // A double click a third of the way across the row, 4 px below its top, joins the server.
        click(list, home.getX() + home.getWidth() / 3, home.getY() + 4, true);

        assertEquals("home.example.test:25570", ConnectScreen.lastServerData.ip);
        // The joined address is also written to the mod config for the title screen to offer.
        assertEquals("home.example.test:25570", ElviFenConfigManager.getLastServerAddress());
    }

    /** Through the whole Servers tab. */
    @Test
    void aDeletedServerLeavesTheList() {
        ServerList servers = new ServerList(minecraft);
        servers.add(new ServerData("Old", "old.example.test", ServerData.Type.OTHER), false);
        servers.add(new ServerData("Kept", "kept.example.test", ServerData.Type.OTHER), false);
        // Saved so that the screen, which builds its own server list, reads both entries from
        // servers.json.
        servers.save();
        CustomSelectWorldScreen screen = new CustomSelectWorldScreen(null, CustomSelectWorldScreen.TAB_SERVERS);
        minecraft.gui.setScreen(screen);
        // The first row is Old, the first server added.
        ServerSelectionList.Entry old = child(screen, ServerSelectionList.class).children().get(0);

        // Delete is the third button from the right: 28 px buttons, 8 px apart, scaled to the window.
        float scale = ListScale.forWidth(screen.width);
        int button = ListScale.at(28, scale);
        // For buttons b wide with gaps g, the third button from the right starts 3 × (b + g)
        // before the row's right edge. With b = 28 and g = 8 that is 108 px, and the click goes b
        // / 2 = 14 px further to hit its centre.
        int deleteX = old.getX() + old.getWidth() - 3 * (button + ListScale.at(8, scale));
        click(screen, deleteX + button / 2, old.getY() + old.getHeight() / 2, false);
        ConfirmScreen confirm = assertInstanceOf(ConfirmScreen.class, minecraft.gui.screen());
        // The confirm screen's first child is taken to be its confirming button.
        AbstractWidget yes = (AbstractWidget) confirm.children().get(0);
        click(confirm, yes.getX() + 2, yes.getY() + 2, false);

        // After the confirmation the same tab screen instance is shown again rather than a new
        // one.
        assertSame(screen, minecraft.gui.screen());
        List<String> shown = child(screen, ServerSelectionList.class).children().stream()
                .map(e -> ((ServerSelectionList.OnlineServerEntry) e).getServerData().name).toList();
        assertEquals(List.of("Kept"), shown);
        // Reloading from disk shows that the deletion was saved, not just dropped from the list on
        // screen.
        servers.load();
        assertEquals(1, servers.size());
    }

    private static void makeWorlds(String... names) throws IOException {
        for (String name : names) {
            // Only empty world folders are created; the list is expected to show one entry for
            // each.
            Files.createDirectories(GAME.resolve("saves").resolve(name));
        }
    }

    /** The level source answers off-thread; frames are drawn until the list has filled. */
    private static WorldSelectionList loaded(WorldSelectionList list) {
        list.setY(TOP);
        // Up to 250 draws 20 ms apart give the background load about 5 seconds; the loop stops as
        // soon as entries appear.
        for (int i = 0; i < 250 && list.children().isEmpty(); i++) {
            list.extractRenderState(new GuiGraphicsExtractor(), -1, -1, 0.0F);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final draw runs even when the loop ended on a filled list, so the list has been drawn
        // at least once with its entries before tests read their positions.
        list.extractRenderState(new GuiGraphicsExtractor(), -1, -1, 0.0F);
        assertTrue(!list.children().isEmpty(), "the worlds loaded");
        return list;
    }

    private static List<String> names(WorldSelectionList list) {
        // Level names, sorted so the comparison does not depend on load order.
        return list.children().stream()
                .map(e -> ((WorldSelectionList.WorldListEntry) e).getLevelSummary().getLevelName())
                .sorted().toList();
    }

    private static <T> T child(Screen screen, Class<T> type) {
        for (GuiEventListener child : screen.children()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        // Throws instead of returning null, so a missing widget fails at the lookup rather than
        // later.
        throw new AssertionError("no " + type.getSimpleName() + " on " + screen);
    }

    private static void click(GuiEventListener target, int x, int y, boolean doubleClick) {
        MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0));
        // Press and release at the same point with the left button, the way a real click arrives.
        target.mouseClicked(event, doubleClick);
        target.mouseReleased(event);
    }
}
