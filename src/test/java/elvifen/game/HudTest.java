package elvifen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import elvifen.util.HotbarGeometry;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The HUD as GuiHotbarMixin, GuiHudOffsetMixin and GuiEffectsMixin draw it in game. */
class HudTest {
    /** Keeps where items and text are drawn. */
    private static final class Drawn extends GuiGraphicsExtractor {
        final List<int[]> items = new ArrayList<>();
        final List<String> lines = new ArrayList<>();

        @Override
        public void item(ItemStack stack, int x, int y, int seed) {
            items.add(new int[] {x, y});
        }

        @Override
        public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
            super.text(font, text, x, y, color, shadow);
            lines.add(text.getString() + "@" + y);
        }
    }

    @AfterEach
    void leave() {
        InGame.leave();
    }

    @Test
    void hotbarItemsSitInTheHalfScaleBarAndTheItemNameRisesAboveIt() {
        LocalPlayer player = InGame.join("Hud", false);
        Drawn drawn = InGame.frame(new Drawn(), -1, -1);
        int width = drawn.guiWidth();
        int height = drawn.guiHeight();
        // The held slot 0 is drawn scaled about its centre; slots 1 to 3 hold the pickaxe, logs and apples.
        for (int slot = 1; slot <= 3; slot++) {
            int[] at = drawn.items.get(slot);
            assertEquals(Math.round(HotbarGeometry.itemX(slot, width)), at[0], "x of slot " + slot);
            assertEquals(Math.round(HotbarGeometry.itemY(height)), at[1], "y of slot " + slot);
        }
        String name = player.getInventory().getSelectedItem().getHoverName().getString();
        assertTrue(drawn.lines.contains(name + "@" + (height - 65)), "the name 6 px above vanilla's: " + drawn.lines);
    }

    @Test
    void effectRowsShowTheRemainingTime() {
        // The joined player has speed for three minutes and haste for just over an hour.
        InGame.join("Effects", false);
        List<String> text = InGame.frame().drawnText();
        assertTrue(text.contains("3:00"), "3600 ticks: " + text);
        assertTrue(text.contains("1:01:00"), "73200 ticks: " + text);
    }
}
