/*
 * Types a query into the Realms tab's search box, resizes the screen so the tab rebuilds its
 * widgets, and checks that the new box still shows the query. close clears the screen after the
 * test.
 */
package elvifen.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The search box of the Realms tab on the world and server screen. */
class RealmsSearchTest {
    private final Minecraft minecraft = Minecraft.getInstance();

    @AfterEach
    void close() {
        minecraft.gui.setScreen(null);
    }

    @Test
    void aRebuiltTabKeepsTheQueryInItsBox() {
        CustomSelectWorldScreen screen = new CustomSelectWorldScreen(null, CustomSelectWorldScreen.TAB_REALMS);
        minecraft.gui.setScreen(screen);
        EditBox search = search(screen);
        // Characters reach the box only if it holds focus; without this the typed text would go
        // nowhere and the test would compare two empty boxes.
        screen.setFocused(search);
        "castle".chars().forEach(c -> screen.charTyped(new CharacterEvent(c, 0)));

        // A window resize builds the tab's widgets anew.
        screen.resize(screen.width, screen.height);

        EditBox rebuilt = search(screen);
        // A different instance proves the rebuild really happened, so the equality check below
        // cannot pass just because the old box survived.
        assertNotSame(search, rebuilt);
        assertEquals("castle", rebuilt.getValue());
    }

    private static EditBox search(CustomSelectWorldScreen screen) {
        // Takes the first EditBox among the screen's children; orElseThrow fails the test if the
        // tab shows none.
        return (EditBox) screen.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow();
    }
}
