/*
 * Exercises CustomFriendsScreen as the pause screen's FriendsButton and the key sent by friendsKey
 * open it. The tests cover sending a typed name, copying the player's name, and toggling the rail.
 * A sent name lands in the PlayerSocialManager's requestedFriends list, which close empties along
 * with the screen after each test. Closing is a slide, so the tests sleep 200 ms and tick the rail
 * before checking which screen is shown.
 */
package elvifen.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.social.PlayerSocialManager;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The friends rail as the pause menu's Friends chip and the friends key open it. */
class FriendsRailTest {
    private final Minecraft minecraft = Minecraft.getInstance();
    private final PlayerSocialManager social = minecraft.getPlayerSocialManager();

    @AfterEach
    void close() {
        minecraft.gui.setScreen(null);
        // requestedFriends lives on the client's shared social manager, so it must be cleared or
        // the next test would see old names.
        social.requestedFriends.clear();
    }

    @Test
    void sendAsksTheFriendsServiceForTheTypedNameOnce() throws InterruptedException {
        minecraft.setScreenAndShow(new CustomPauseScreen());
        Screen pause = minecraft.gui.screen();
        CustomFriendsScreen.FriendsButton chip = child(pause, CustomFriendsScreen.FriendsButton.class);
        click(pause, chip.getX() + 2, chip.getY() + 2);
        CustomFriendsScreen rail = assertInstanceOf(CustomFriendsScreen.class, minecraft.gui.screen());

        EditBox name = child(rail, EditBox.class);
        click(rail, name.getX() + 2, name.getY() + 2);
        "  Alex_01 ".chars().forEach(c -> rail.charTyped(new CharacterEvent(c, 0)));
        minecraft.renderFrame(false);
        // Send sits right of the field: the field ends 9 px before it, and it is 46 px wide.
        int sendX = name.getX() + name.getWidth() + 9 + 23;
        // The x lands at Send's horizontal centre, since 23 = 46 / 2. The second, identical click
        // finds the field already emptied and must add nothing.
        click(rail, sendX, name.getY() + 4);
        click(rail, sendX, name.getY() + 4);

        assertEquals(List.of("Alex_01"), social.requestedFriends, "trimmed, and the emptied field sends nothing");
        assertEquals("", name.getValue());

        // A click beside the rail slides it out; a tick after the slide shows the pause menu again.
        click(rail, rail.width - 2, rail.height / 2);
        // The 200 ms wait outlasts the slide, and the tick after it swaps the screen back to the
        // pause menu.
        Thread.sleep(200);
        rail.tick();
        assertSame(pause, minecraft.gui.screen());
    }

    @Test
    void copyProfileNameCopiesThePlayersName() {
        minecraft.setScreenAndShow(new CustomFriendsScreen(null));
        Screen rail = minecraft.gui.screen();
        // The point 20, 50 is where the copy-name control is expected; the clipboard must then
        // hold the session user's name.
        click(rail, 20, 50);
        assertEquals(minecraft.getUser().getName(), minecraft.keyboardHandler.getClipboard());
    }

    @Test
    void theFriendsKeyOpensAndClosesTheRailButTypesIntoItsFocusedField() throws InterruptedException {
        minecraft.setScreenAndShow(new CustomPauseScreen());
        Screen pause = minecraft.gui.screen();
        friendsKey();
        CustomFriendsScreen rail = assertInstanceOf(CustomFriendsScreen.class, minecraft.gui.screen());
        friendsKey();
        Thread.sleep(200);
        rail.tick();
        assertSame(pause, minecraft.gui.screen(), "closed again");

        friendsKey();
        CustomFriendsScreen again = assertInstanceOf(CustomFriendsScreen.class, minecraft.gui.screen());
        EditBox name = child(again, EditBox.class);
        click(again, name.getX() + 2, name.getY() + 2);
        // The field has focus now, so this press must not close the rail; the wait and tick would
        // have finished a slide had one begun.
        friendsKey();
        again.charTyped(new CharacterEvent('y', 0));
        Thread.sleep(200);
        again.tick();
        assertSame(again, minecraft.gui.screen(), "still open");
        assertEquals("y", name.getValue());
    }

    /** Y, the friends key, pressed as a player does. */
    private void friendsKey() {
        // Sent through the keyboard handler rather than to a screen, so the key takes the game's
        // own input path.
        minecraft.keyboardHandler.keyPress(new KeyEvent(89, 0, 0));
    }

    private static <T> T child(Screen screen, Class<T> type) {
        // Returns the first child of the type in child order, and throws an AssertionError naming
        // the screen when none matches.
        for (GuiEventListener child : screen.children()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + screen);
    }

    private static void click(Screen screen, int x, int y) {
        MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0));
        screen.mouseClicked(event, false);
        screen.mouseReleased(event);
    }
}
