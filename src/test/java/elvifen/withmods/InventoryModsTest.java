/*
 * Tests three inventory mods inside a running game. join opens a saved world, optionally in
 * creative, and draws frames until loading ends. frame draws one GUI frame and returns its drawn
 * text. leave closes the screen and disconnects after every test. The tests check Item Groups'
 * collapsed groups on the Search tab, the Profiles Next lock mark against HotbarGeometry's slot
 * position, and Smooth Scroll's creative smoothness after E.
 */
package elvifen.withmods;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.bizcub.inventoryItemGroups.Group;
import com.bizcub.inventoryItemGroups.Main;
import elvifen.util.HotbarGeometry;
import org.anti_ad.mc.common.math2d.Point;
import org.anti_ad.mc.ipnext.event.LockSlotsHandler;
import smsk.smoothscroll.cfg.SmScCfg;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** Inventory Item Groups, Inventory Profiles Next and Smooth Scroll in game: the creative inventory (E) and the hotbar. */
@Tag("with-mods")
class InventoryModsTest {
    private static final Minecraft MC = Minecraft.getInstance();

    @AfterEach
    void leave() {
        MC.gui.setScreen(null);
        MC.disconnectFromWorld(Component.empty());
    }

    /** Opens a saved world as the world list does and plays until the game shows. */
    private static void join(boolean creative) throws Exception {
        // The folder must exist so openWorld finds a save named Mods.
        Files.createDirectories(Path.of(MC.gameDirectory.getPath(), "saves", "Mods"));
        MC.createWorldOpenFlows().openWorld("Mods", () -> { });
        // Only the creative tests replace the game mode.
        if (creative) MC.gameMode = new MultiPlayerGameMode(GameType.CREATIVE);
        // Capped at 200 frames so a stuck load fails a later assertion rather than hanging.
        for (int i = 0; i < 200 && MC.gui.screen() instanceof LevelLoadingScreen; i++) frame();
    }

    private static List<String> frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        graphics.beginFrame();
        MC.extractGui(graphics, -1, -1);
        return graphics.drawnText();
    }

    @Test
    void theSearchTabShowsGroupsMadeFromTheCategoryTabs() throws Exception {
        join(true);
        MC.keyboardHandler.keyPress(new KeyEvent(69, 0, 0));
        CreativeModeInventoryScreen screen = assertInstanceOf(CreativeModeInventoryScreen.class, MC.gui.screen());
        List<ItemStack> shown = screen.getMenu().items;
        assertFalse(Main.groups.isEmpty(), "the creative screen opens on the Search tab with an empty query");
        for (Group group : Main.groups) {
            assertEquals(CreativeModeTab.Type.SEARCH, group.getTab().getType());
            assertTrue(group.getItems().size() >= 3);
            // Collapsed: the icon stays on the page, the other members leave it.
            for (ItemStack member : group.getItems()) {
                // Stacks are matched by identity, and the two booleans must agree: the icon must
                // be on the page and every other member must be absent from it.
                assertEquals(member == group.getIcon(), shown.stream().anyMatch(stack -> stack == member), member.toString());
            }
        }
        // Only the first group is checked, and only that its name is among the strings drawn in a
        // fresh frame.
        assertTrue(frame().contains(Main.groups.get(0).getName().getString()), "the group's name on its icon's slot");
    }

    @Test
    void aLockMarkSitsOnTheModsHotbarSlot() throws Exception {
        join(false);
        // The same index 2 goes to HotbarGeometry.itemX below; finally empties the set so later
        // tests see no locked slots.
        LockSlotsHandler.INSTANCE.lockedSlots.add(2);
        try {
            frame();
            // The frame must have drawn at least one mark. The first mark is compared with slot
            // 2's rounded item position for the current GUI-scaled window size.
            Point mark = LockSlotsHandler.INSTANCE.drawnMarks.get(0);
            assertEquals(Math.round(HotbarGeometry.itemX(2, MC.getWindow().getGuiScaledWidth())), mark.x());
            assertEquals(Math.round(HotbarGeometry.itemY(MC.getWindow().getGuiScaledHeight())), mark.y());
        } finally {
            LockSlotsHandler.INSTANCE.lockedSlots.clear();
        }
    }

    @Test
    void choosingACreativeTabTurnsSmoothScrollsGlideOff() throws Exception {
        // A non-zero start value, so the check for 0.0 below passes only if opening the screen
        // changed it.
        SmScCfg.creativeScreenSmoothness = 0.5f;
        join(true);
        // The creative screen chooses its first tab as it opens.
        MC.keyboardHandler.keyPress(new KeyEvent(69, 0, 0));
        assertEquals(0.0f, SmScCfg.creativeScreenSmoothness);
    }
}
