// Stand-in for Inventory Profiles Next's auto refill: a plain set of hotbar slots refilled when they run out, each marked on the HUD's hotbar.
package org.anti_ad.mc.ipnext.event.autorefill;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.anti_ad.mc.common.math2d.Point;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class AutoRefillHandler {
    public static final AutoRefillHandler INSTANCE = new AutoRefillHandler();
    private static final Identifier REFILL_SPRITE = Identifier.parse("inventoryprofilesnext:refill");

    /** Hotbar slots 0 to 8 that are refilled. */
    public final Set<Integer> refillSlots = new TreeSet<>();
    /** Where the marks were drawn in the last hotbar drawing. */
    public final List<Point> drawnMarks = new ArrayList<>();

    public void onHotbar(GuiGraphicsExtractor graphics, int guiWidth, int guiHeight) {
        this.drawnMarks.clear();
        for (int slot : this.refillSlots) {
            drawHotSprite(graphics, slot, guiWidth, guiHeight);
        }
    }

    /** Draws the refill mark on a hotbar slot, at the slot's item position on the game's hotbar. */
    public void drawHotSprite(GuiGraphicsExtractor graphics, int slot, int guiWidth, int guiHeight) {
        Point at = new Point(guiWidth / 2 - 88 + slot * 20, guiHeight - 19);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, REFILL_SPRITE, at.x(), at.y(), 16, 16);
        this.drawnMarks.add(at);
    }
}
