/*
 * Checks that two settings pages reporting an unreachable screen draw their notice fully opaque.
 * Colours replaces the graphics sink and records each drawn string with its colour. alpha makes a
 * screen current, extracts one render pass into a recorder and returns the top byte of the
 * notice's colour. close clears the screen after each test.
 */
package elvifen.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The notices the settings pages show when the mod behind them can't be reached. */
class UnavailableNoticeTest {
    private final Minecraft minecraft = Minecraft.getInstance();

    /** Keeps the colour each string was drawn in. */
    private static final class Colours extends GuiGraphicsExtractor {
        /**
         * Keyed by the drawn string, so a string drawn more than once keeps only its last colour.
         */
        final Map<String, Integer> colours = new HashMap<>();

        Colours() {
            super(480, 270);
        }

        @Override
        public void text(Font font, String text, int x, int y, int color, boolean shadow) {
            colours.put(text, color);
        }

        @Override
        public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
            // Components are stored by their plain string, so the lookup by translated notice text
            // also finds them.
            colours.put(text.getString(), color);
        }
    }

    @AfterEach
    void close() {
        minecraft.gui.setScreen(null);
    }

    @Test
    void noticesAreDrawnOpaque() throws Exception {
        // The hub's page for a shader mod whose screen can't be built, and the Sodium page without Sodium.
        Constructor<?> missing = Class.forName(CustomSettingsScreen.class.getName() + "$MissingExternalScreen")
                .getDeclaredConstructor(Screen.class, String.class);
        // Forces access so the test can build the nested class from outside it.
        missing.setAccessible(true);
        // A null parent and a translation key as the title; the notice is then found by the
        // translated elvifen.settings.unavailable text.
        Screen shaders = (Screen) missing.newInstance(null, "options.iris.shaderPackSelection.title");
        assertEquals(0xFF, alpha(shaders, Component.translatable("elvifen.settings.unavailable").getString()));
        assertEquals(0xFF, alpha(new CustomSodiumSettingsScreen(null), "Sodium config is unavailable."));
    }

    private int alpha(Screen screen, String notice) {
        minecraft.gui.setScreen(screen);
        Colours g = new Colours();
        // The pointer at -1, -1 lies off the screen; 0f is the partial tick.
        screen.extractRenderState(g, -1, -1, 0f);
        Integer colour = g.colours.get(notice);
        assertNotNull(colour, notice + " not drawn: " + g.colours.keySet());
        // The unsigned shift keeps the top byte as 0 to 255, so an opaque 0xFFRRGGBB gives 0xFF,
        // where a signed shift would give -1.
        return colour >>> 24;
    }
}
