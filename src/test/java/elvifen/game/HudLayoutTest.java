package elvifen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;

import java.util.Map;

import elvifen.util.ArmorRowExtent;
import elvifen.util.ChunkProgress;
import elvifen.util.EffectHudLayout;
import elvifen.util.HotbarGeometry;

import org.junit.jupiter.api.Test;

/** The HUD helpers that GuiEffectsMixin, GuiHotbarMixin, IpnHotbarMarksMixin and the level-loading mixins draw with. */
class HudLayoutTest {
    @Test
    void effectHudTakesEveryValueFromItsFile() throws Exception {
        for (Map.Entry<String, JsonElement> entry : Slots.json("effect_layout.json").entrySet()) {
            String key = entry.getKey();
            Object value = EffectHudLayout.class.getMethod("get" + Character.toUpperCase(key.charAt(0)) + key.substring(1))
                    .invoke(null);
            assertEquals(entry.getValue().getAsFloat(), ((Number) value).floatValue(), key);
        }
    }

    @Test
    void hotbarIsCentredOnTheBottomEdgeWithNineCellsInside() {
        // A 400 x 300 GUI: the 176 x 29.5 bar spans x 112..288, y 270.5..300.
        assertEquals(112f, HotbarGeometry.left(400));
        assertEquals(270.5f, HotbarGeometry.top(300));
        assertEquals(112f + 3f, HotbarGeometry.cellX(0, 400));
        assertEquals(112f + 153f, HotbarGeometry.cellX(8, 400));
        assertTrue(HotbarGeometry.cellX(8, 400) + HotbarGeometry.SELECTION_SIZE <= 288f, "last cell inside the bar");
        assertEquals(112f + 3f + 1.75f, HotbarGeometry.itemX(0, 400));
        assertEquals(270.5f + 3f + 1.75f, HotbarGeometry.itemY(300));
        assertEquals(30, HotbarGeometry.HEIGHT_INT);
    }

    @Test
    void armorRowWidthReadsZeroOnceNotRepublished() throws Exception {
        ArmorRowExtent.publish(81.5f, true);
        assertEquals(81.5f, ArmorRowExtent.width());
        assertTrue(ArmorRowExtent.onLeft());
        Thread.sleep(300);
        assertEquals(0f, ArmorRowExtent.width(), "stale after 250 ms");
    }

    @Test
    void chunkTargetIsASmoothedEstimateNeverBelowTheLoadedCount() throws Exception {
        ChunkProgress.setLoaded(0);
        ChunkProgress.setLoaded(300);
        assertEquals(1200, ChunkProgress.target(0.25f), "300 at a quarter");
        assertEquals(1200, ChunkProgress.target(0.1f), "progress under 0.15 keeps the estimate");
        assertEquals(1140, ChunkProgress.target(0.5f), "a tenth of the way to 600");
        ChunkProgress.setLoaded(1500);
        assertEquals(1500, ChunkProgress.target(0f), "never below the loaded count");
        Thread.sleep(450);
        assertEquals(1f, ChunkProgress.fadeIn(), "faded in after 400 ms");

        // A falling count is a new load: the estimate and the fade start over.
        ChunkProgress.setLoaded(10);
        assertTrue(ChunkProgress.fadeIn() < 0.5f, "fade restarts");
        assertEquals(40, ChunkProgress.target(0.25f), "a fresh estimate, not smoothed toward the old one");
    }
}
