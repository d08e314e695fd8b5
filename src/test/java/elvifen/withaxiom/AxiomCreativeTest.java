/*
 * Opens a saved world in creative mode, presses E and checks that the creative inventory keeps the
 * game's own layout. The first slots must hold the default tab's display items in order. The world
 * folder is created first so openWorld has a save to open. Frames are drawn until the loading
 * screen goes. The finally block closes the screen and leaves the world for later tests.
 */
package elvifen.withaxiom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** With Axiom installed (alone in this JVM), ElviFenMixinPlugin leaves the creative screen to the game. */
@Tag("with-axiom")
class AxiomCreativeTest {
    @Test
    void theCreativeScreenKeepsTheGamesGrid() throws Exception {
        Minecraft mc = Minecraft.getInstance();
        Files.createDirectories(Path.of(mc.gameDirectory.getPath(), "saves", "Axiom"));
        mc.createWorldOpenFlows().openWorld("Axiom", () -> { });
        mc.gameMode = new MultiPlayerGameMode(GameType.CREATIVE);
        // Capped at 200 frames, so a load that never ends fails the assertion below instead of
        // hanging.
        for (int i = 0; i < 200 && mc.gui.screen() instanceof LevelLoadingScreen; i++) {
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            graphics.beginFrame();
            mc.extractGui(graphics, -1, -1);
        }
        // 69 is GLFW's key code for E, the inventory key.
        mc.keyboardHandler.keyPress(new KeyEvent(69, 0, 0));
        CreativeModeInventoryScreen screen = assertInstanceOf(CreativeModeInventoryScreen.class, mc.gui.screen());
        try {
            // The game's 45-slot grid and hotbar (no 19-column grid, no trash slot), opened on the game's default tab.
            List<Slot> slots = screen.getMenu().slots;
            // 54 is the 45 grid slots plus the 9 hotbar slots.
            assertEquals(54, slots.size());
            List<ItemStack> tab = List.copyOf(CreativeModeTabs.getDefaultTab().getDisplayItems());
            for (int i = 0; i < tab.size(); i++) {
                // assertSame compares identity, so each grid slot must hold the tab's own stack
                // object, not a copy.
                assertSame(tab.get(i), slots.get(i).getItem(), "grid slot " + i);
            }
        } finally {
            mc.gui.setScreen(null);
            mc.disconnectFromWorld(Component.empty());
        }
    }
}
