package elvifen.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import elvifen.mixin.client.SelectWorldScreenAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.client.input.CharacterEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The search box of the Realms tab on the world and server screen. */
class RealmsSearchTest {
    private final Minecraft minecraft = Minecraft.getInstance();

    /**
     * Every tab build hands the vanilla list and search box fields to SelectWorldScreenAccessor,
     * which Mixin adds in the game; nothing here reads those fields.
     */
    private static final class RealmsTabScreen extends CustomSelectWorldScreen implements SelectWorldScreenAccessor {
        RealmsTabScreen() {
            super(null, CustomSelectWorldScreen.TAB_REALMS);
        }

        @Override
        public void elvifen$setList(WorldSelectionList list) {
        }

        @Override
        public void elvifen$setSearchBox(EditBox box) {
        }
    }

    @AfterEach
    void close() {
        minecraft.gui.setScreen(null);
    }

    @Test
    void aRebuiltTabKeepsTheQueryInItsBox() {
        RealmsTabScreen screen = new RealmsTabScreen();
        minecraft.gui.setScreen(screen);
        EditBox search = search(screen);
        screen.setFocused(search);
        "castle".chars().forEach(c -> screen.charTyped(new CharacterEvent(c, 0)));

        // A window resize builds the tab's widgets anew.
        screen.resize(screen.width, screen.height);

        EditBox rebuilt = search(screen);
        assertNotSame(search, rebuilt);
        assertEquals("castle", rebuilt.getValue());
    }

    private static EditBox search(CustomSelectWorldScreen screen) {
        return (EditBox) screen.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow();
    }
}
