/*
 * Checks two drawing helpers by recording blits instead of rendering them. TooltipPanel's frame
 * must cover exactly the padded content box in nine pieces, and WidgetSkin may replace a toast
 * sprite only when both the custom HUD and toast text settings are on and the colour is opaque
 * white. Blits is a GuiGraphicsExtractor whose stretched-blit override stores each texture and its
 * x, y, width and height. Both tests change the saved config, so resetConfig deletes the config
 * file and reloads it after each test.
 */
package elvifen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import elvifen.config.ElviFenConfigManager;
import elvifen.util.TooltipPanel;
import elvifen.util.WidgetSkin;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** TooltipBackgroundMixin's panel, and the toast re-skin that goes with the toast text colours. */
class PanelsTest {
    /** Keeps the texture and rectangle of every stretched blit. */
    private static final class Blits extends GuiGraphicsExtractor {
        final List<String> textures = new ArrayList<>();
        final List<int[]> rects = new ArrayList<>();

        Blits() {
            super(480, 270);
        }

        /**
         * Only this 12-argument blit overload is overridden, so the lists see just the blits drawn
         * through it.
         */
        @Override
        public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
            textures.add(texture.toString());
            // Width and height are the on-screen size; region and texture sizes are dropped
            // because the assertions only check coverage.
            rects.add(new int[] {x, y, width, height});
        }
    }

    @AfterEach
    void resetConfig() throws Exception {
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("elvifen.json"));
        ElviFenConfigManager.load();
    }

    @Test
    void tooltipPanelTilesItsFrameAroundTheContent() {
        Blits g = new Blits();
        TooltipPanel.draw(g, 10, 20, 100, 20);
        // 6 px out on every side and 4 more below: (4, 14) to (116, 50), covered once.
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, area = 0;
        // The loop takes the bounding box of all pieces and sums their areas. For content at (10,
        // 20) sized 100 x 20, the box is 4 to 116 by 14 to 50, which is 112 x 36 = 4032.
        for (int[] r : g.rects) {
            minX = Math.min(minX, r[0]);
            minY = Math.min(minY, r[1]);
            maxX = Math.max(maxX, r[0] + r[2]);
            maxY = Math.max(maxY, r[1] + r[3]);
            area += r[2] * r[3];
        }
        assertEquals(List.of(4, 14, 116, 50), List.of(minX, minY, maxX, maxY));
        assertEquals(112 * 36, area, "no gap and no overlap");
        assertEquals(9, g.rects.size());
        assertTrue(g.textures.stream().allMatch("elvifen:textures/gui/tooltip.png"::equals));
    }

    @Test
    void toastsAreReskinnedOnlyWithToastTextOn() {
        Identifier toast = Identifier.parse("minecraft:toast/recipe");
        // Both toggles are on, which is the one case here where draw returns true and blits the
        // mod's sprite at exactly the requested position and size.
        ElviFenConfigManager.setCustomHud(true);
        ElviFenConfigManager.setToastText(true);
        Blits g = new Blits();
        assertTrue(WidgetSkin.draw(g, toast, 5, 6, 160, 32, 0xFFFFFFFF));
        assertEquals(List.of("elvifen:textures/gui/sprites/toast/recipe.png"), g.textures);
        assertEquals(List.of(5, 6, 160, 32), List.of(g.rects.get(0)[0], g.rects.get(0)[1], g.rects.get(0)[2], g.rects.get(0)[3]));
        assertFalse(WidgetSkin.draw(g, toast, 5, 6, 160, 32, 0x80FFFFFF), "a tinted sprite stays vanilla");

        // The same g is shared by the three declined calls below, so the single texture counted at
        // the end shows that none of them blitted anything.
        ElviFenConfigManager.setToastText(false);
        assertFalse(WidgetSkin.draw(g, toast, 5, 6, 160, 32, 0xFFFFFFFF));
        ElviFenConfigManager.setToastText(true);
        // Toast text stays on but the HUD master is off; useToastText then reads false, so the HUD
        // switch gates the toast one.
        ElviFenConfigManager.setCustomHud(false);
        assertFalse(ElviFenConfigManager.useToastText(), "the toast colours follow the HUD master");
        assertFalse(WidgetSkin.draw(g, toast, 5, 6, 160, 32, 0xFFFFFFFF));
        assertEquals(1, g.textures.size(), "nothing drawn when declined");
    }
}
