// Stand-in for Inventory Profiles Next's locked slots: a plain set of locked hotbar slots, each marked on the HUD's hotbar.
package org.anti_ad.mc.ipnext.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.anti_ad.mc.common.math2d.Point;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class LockSlotsHandler {
    public static final LockSlotsHandler INSTANCE = new LockSlotsHandler();
    private static final Identifier LOCK_SPRITE = Identifier.parse("inventoryprofilesnext:lock");

    /** Hotbar slots 0 to 8 that are locked. */
    public final Set<Integer> lockedSlots = new TreeSet<>();
    /** Where the marks were drawn in the last hotbar drawing. */
    public final List<Point> drawnMarks = new ArrayList<>();

    public void onHotbar(GuiGraphicsExtractor graphics, int guiWidth, int guiHeight) {
        this.drawnMarks.clear();
        for (int slot : this.lockedSlots) {
            drawHotSprite(graphics, slot, guiWidth, guiHeight);
        }
    }

    /** Draws the lock mark on a hotbar slot, at the slot's item position on the game's hotbar. */
    public void drawHotSprite(GuiGraphicsExtractor graphics, int slot, int guiWidth, int guiHeight) {
        Point at = new Point(guiWidth / 2 - 88 + slot * 20, guiHeight - 19);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, LOCK_SPRITE, at.x(), at.y(), 16, 16);
        this.drawnMarks.add(at);
    }
}
