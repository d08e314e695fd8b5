/*
 * Runs only under the "development" tag in a development JVM, and drives the dev tools by keys and
 * clicks in a joined survival world. One test opens the harness from the pause menu and clicks its
 * double-chest entry. The other moves a chest slot in the slot editor, reads the saved file, and
 * checks that a newly opened chest uses the moved position.
 */
package elvifen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import elvifen.screen.CustomPauseScreen;
import elvifen.screen.DevHarnessScreen;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** The development tools, in a JVM started as a development environment (fabric.development=true). */
@Tag("development")
class DevToolsTest {
    private LocalPlayer player;

    @BeforeEach
    void join() {
        // The player is kept because openChest() builds every menu over this player's inventory.
        player = InGame.join("Development", false);
    }

    @AfterEach
    void leave() {
        InGame.leave();
    }

    @Test
    void f7OnThePauseMenuOpensTheHarnessWhoseEntryOpensItsContainer() {
        // Escape in game brings up the mod's pause screen, which has to be open before F7 can
        // reach the harness.
        InGame.key(256);
        assertInstanceOf(CustomPauseScreen.class, InGame.MC.gui.screen());
        InGame.key(296);
        DevHarnessScreen harness = assertInstanceOf(DevHarnessScreen.class, InGame.MC.gui.screen());
        AbstractWidget chest = null;
        // Scans every child widget by its label. If several share the label, the last one found is
        // used.
        for (GuiEventListener child : harness.children()) {
            if (child instanceof AbstractWidget widget && widget.getMessage().getString().equals("Double chest (9x6)")) chest = widget;
        }
        // Two pixels inside the widget's top-left corner is enough to land on the button.
        InGame.click(chest.getX() + 2, chest.getY() + 2);
        ContainerScreen screen = assertInstanceOf(ContainerScreen.class, InGame.MC.gui.screen());
        // Six rows confirm that the harness opened the 9x6 double chest and not the 9x3 chest used
        // elsewhere.
        assertEquals(6, assertInstanceOf(ChestMenu.class, screen.getMenu()).getRowCount());
    }

    @Test
    void theSlotEditorSavesAMovedSlotThatTheNextChestTakes() throws Exception {
        ContainerScreen screen = openChest();
        Slot first = screen.getMenu().slots.get(0);
        // The original position is saved before the edit, because the asserts compare against it
        // plus one.
        int x = first.x;
        int y = first.y;
        // The first press of key 295 opens the slot editor, and the click then picks the first
        // chest slot.
        InGame.key(295);
        InGame.click(screen, first);
        // Between the two presses of key 295, the keys 262, 264 and 80 leave the slot saved one
        // pixel right and one pixel down, which is what the asserts below expect.
        InGame.key(262);
        InGame.key(264);
        InGame.key(80);
        InGame.key(295);
        Path saved = FabricLoader.getInstance().getConfigDir().resolve("elvifen/container_slot_offset.json");
        // The check matches the exact spacing of the written entry, so changing how the file is
        // formatted would break it even with the right numbers.
        assertTrue(Files.readString(saved).contains("{ \"x\": " + (x + 1) + ", \"y\": " + (y + 1) + " }"), "saved");

        // Escape closes the edited chest so that a new screen can be opened.
        InGame.key(256);
        // A new menu and screen are built, so the shifted position can only come from the saved
        // file.
        Slot reopened = openChest().getMenu().slots.get(0);
        assertEquals(x + 1, reopened.x);
        assertEquals(y + 1, reopened.y);
    }

    private ContainerScreen openChest() {
        // It uses the same 9x3 chest setup as ContainerScreensTest.
        ChestMenu menu = new ChestMenu(MenuType.GENERIC_9x3, 1, player.getInventory(), new SimpleContainer(27), 3);
        return InGame.open(menu, new ContainerScreen(menu, player.getInventory(), Component.translatable("container.chest")));
    }
}
