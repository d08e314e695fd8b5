/*
 * Walks the Servers tab's Add Server flow through real clicks and typed characters. The Add Server
 * button must open DirectConnectOrAddScreen, its two edit boxes take a name and then an address,
 * and both Done and Cancel must return to the same CustomSelectWorldScreen. Results are checked in
 * the screen's ServerSelectionList and also by loading a fresh ServerList, so the saved
 * servers.json is part of each assertion. clean runs before and after every test, clearing the
 * screen and deleting servers.json so that no test sees another's servers.
 */
package elvifen.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.network.chat.CommonComponents;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Add Server on the Servers tab of the world and server screen. */
class AddServerScreenTest {
    private final Minecraft minecraft = Minecraft.getInstance();

    @BeforeEach
    @AfterEach
    void clean() throws IOException {
        minecraft.gui.setScreen(null);
        Files.deleteIfExists(minecraft.gameDirectory.toPath().resolve("servers.json"));
    }

    @Test
    void doneAddsTheServerThatTheListThenHolds() {
        CustomSelectWorldScreen servers = open();
        Screen add = addServer(servers);
        // Boxes are taken in child order: the first is the name and the second is the address.
        EditBox name = boxes(add).get(0);
        EditBox address = boxes(add).get(1);
        type(add, name, "Home");
        type(add, address, "home.example.test:25570");
        // A frame is rendered between typing and Done, so any per-frame update of the screen
        // happens before the click.
        minecraft.renderFrame(false);
        click(add, widget(add, CommonComponents.GUI_DONE.getString()));

        // Done must return to the same screen instance, not a new one.
        assertSame(servers, minecraft.gui.screen());
        ServerSelectionList list = child(servers, ServerSelectionList.class);
        // The added server must be the list's first child and an online entry.
        ServerSelectionList.OnlineServerEntry entry = assertInstanceOf(ServerSelectionList.OnlineServerEntry.class, list.children().get(0));
        assertEquals("Home", entry.getServerData().name);
        // A separate ServerList reads servers.json again, which checks the saved file and not only
        // the screen's copy.
        ServerList saved = new ServerList(minecraft);
        saved.load();
        assertEquals(1, saved.size());
        assertEquals("home.example.test:25570", saved.get(0).ip);
    }

    @Test
    void cancelAddsNothing() {
        CustomSelectWorldScreen servers = open();
        Screen add = addServer(servers);
        // Only the address is typed, and Cancel must still leave no servers in the saved file.
        type(add, boxes(add).get(1), "gone.example.test");
        click(add, widget(add, CommonComponents.GUI_CANCEL.getString()));

        assertSame(servers, minecraft.gui.screen());
        ServerList saved = new ServerList(minecraft);
        saved.load();
        assertEquals(0, saved.size());
    }

    private CustomSelectWorldScreen open() {
        // The screen opens on its Servers tab with no parent screen.
        CustomSelectWorldScreen screen = new CustomSelectWorldScreen(null, CustomSelectWorldScreen.TAB_SERVERS);
        minecraft.gui.setScreen(screen);
        return screen;
    }

    private Screen addServer(Screen servers) {
        click(servers, widget(servers, "Add Server"));
        // assertInstanceOf fails the test if the click opened any other screen, and returns the
        // screen already cast.
        return assertInstanceOf(DirectConnectOrAddScreen.class, minecraft.gui.screen());
    }

    private static List<EditBox> boxes(Screen screen) {
        return screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
    }

    private static void type(Screen screen, EditBox box, String text) {
        click(screen, box);
        // Presses key 259 until the box is empty, at most 64 times, so the typed text replaces any
        // prefilled value instead of adding to it.
        for (int i = 0; i < 64 && !box.getValue().isEmpty(); i++) {
            screen.keyPressed(new KeyEvent(259, 0, 0));
        }
        // Each character goes through the screen's charTyped and reaches whichever box the click
        // focused.
        text.chars().forEach(c -> screen.charTyped(new CharacterEvent(c, 0)));
    }

    private static <T> T child(Screen screen, Class<T> type) {
        // fail's generic return type lets it serve as the fallback value; it throws before any
        // value is returned.
        return screen.children().stream().filter(type::isInstance).map(type::cast).findFirst()
                .orElseGet(() -> fail("no " + type.getSimpleName()));
    }

    private static AbstractWidget widget(Screen screen, String label) {
        for (GuiEventListener child : screen.children()) {
            // The label must match the widget's message text exactly, and the first match in child
            // order wins.
            if (child instanceof AbstractWidget w && w.getMessage().getString().equals(label)) {
                return w;
            }
        }
        return fail("no widget " + label);
    }

    private static void click(Screen screen, AbstractWidget widget) {
        // A press lands 2 px inside the widget's top-left corner and a release follows, the same
        // pair a real click gives.
        MouseButtonEvent event = new MouseButtonEvent(widget.getX() + 2, widget.getY() + 2, new MouseButtonInfo(0, 0));
        screen.mouseClicked(event, false);
        screen.mouseReleased(event);
    }
}
