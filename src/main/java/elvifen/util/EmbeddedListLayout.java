/*
 * Arranges list screens that carry a search box in their header, where a header search box is any
 * visible EditBox whose top edge lies above y 48. placeSearchBox pins these boxes to y 6, listTop
 * and bottomBand give the space a list must leave above and below, and clearSearchFocusOutside
 * drops their focus on a click elsewhere. isSearchBoxPlaced checks whether pinning has happened,
 * and sinkLists reorders the screen's widget lists so selection lists are drawn first and reached
 * last for input.
 */
package elvifen.util;

import java.util.ArrayList;
import java.util.List;

import elvifen.mixin.client.ScreenAccessor;

import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

public final class EmbeddedListLayout {

    private static final int PAD = 6;

    private static final int PAD_BELOW = 2;

    /**
     * EditBoxes with y of 48 or more are not treated as header search boxes.
     */
    private static final int HEADER_ZONE = 48;

    private static final int BOTTOM_BAND = 72;

    private EmbeddedListLayout() {
    }

    public static int bottomBand(Screen screen) {
        // The band is reserved only when a header search box exists, which is exactly when listTop
        // is non-zero.
        return listTop(screen) > 0 ? BOTTOM_BAND : 0;
    }

    public static void placeSearchBox(Screen screen) {
        if (screen == null) {
            return;
        }
        for (GuiEventListener child : screen.children()) {
            if (!(child instanceof EditBox box)) {
                continue;
            }
            if (!box.visible) {
                continue;
            }
            int y = box.getY();
            if (y >= HEADER_ZONE) {
                continue;
            }
            // Moving to 6 keeps the box inside the header zone, so the other methods still find it
            // afterwards.
            box.setY(PAD);
        }
    }

    public static void clearSearchFocusOutside(Screen screen, double mouseX, double mouseY) {
        if (screen == null) {
            return;
        }
        for (GuiEventListener child : screen.children()) {
            if (!(child instanceof EditBox box)) {
                continue;
            }
            if (!box.visible) {
                continue;
            }
            int y = box.getY();
            if (y >= HEADER_ZONE) {
                continue;
            }
            // Half-open bounds: for a box at x 10 with width 100, mouseX 110 counts as outside.
            boolean inside = mouseX >= box.getX()
                    && mouseX < box.getX() + box.getWidth()
                    && mouseY >= box.getY()
                    && mouseY < box.getY() + box.getHeight();
            if (!inside && box.isFocused()) {
                box.setFocused(false);
                // Screen focus is cleared only when it pointed at this box, so focus held by
                // another widget is kept.
                if (screen.getFocused() == box) {
                    screen.setFocused(null);
                }
            }
        }
    }

    public static boolean isSearchBoxPlaced(Screen screen) {
        if (screen == null) {
            // A null screen, or one with no header search box, counts as already placed.
            return true;
        }
        for (GuiEventListener child : screen.children()) {
            if (!(child instanceof EditBox box)) {
                continue;
            }
            if (!box.visible) {
                continue;
            }
            int y = box.getY();
            if (y >= HEADER_ZONE) {
                continue;
            }
            if (y != PAD) {
                return false;
            }
        }
        return true;
    }

    public static void sinkLists(Screen screen) {
        if (!(screen instanceof ScreenAccessor acc)) {
            return;
        }
        List<GuiEventListener> children = acc.elvifen$getChildren();
        List<GuiEventListener> lists = new ArrayList<>();
        for (GuiEventListener child : children) {
            if (child instanceof AbstractSelectionList) {
                lists.add(child);
            }
        }
        // Appending puts the lists after all other children, keeping their relative order, so
        // widgets visited earlier in the list get input events first.
        if (children.removeAll(lists)) {
            children.addAll(lists);
        }
        List<Renderable> renderables = acc.elvifen$getRenderables();
        List<Renderable> drawn = new ArrayList<>();
        for (Renderable r : renderables) {
            if (r instanceof AbstractSelectionList) {
                drawn.add(r);
            }
        }
        // Inserting at index 0 draws the lists before everything else, so other widgets paint over
        // them.
        if (renderables.removeAll(drawn)) {
            renderables.addAll(0, drawn);
        }
    }

    public static int listTop(Screen screen) {
        if (screen == null) {
            return 0;
        }
        int tallest = 0;
        for (GuiEventListener child : screen.children()) {
            if (!(child instanceof EditBox box)) {
                continue;
            }
            if (!box.visible) {
                continue;
            }
            int y = box.getY();
            if (y >= HEADER_ZONE) {
                continue;
            }
            int h = box.getHeight();
            if (h > tallest) {
                tallest = h;
            }
        }
        // Example: a tallest header box of height 20 gives 6 + 20 + 2 = 28; with no header box the
        // result is 0.
        return tallest > 0 ? PAD + tallest + PAD_BELOW : 0;
    }
}
