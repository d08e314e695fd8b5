/*
 * Draws a footer strip along the bottom of a screen, backs the bottom-corner buttons with bordered
 * panels, and then draws those buttons again over them. draw collects visible buttons from the
 * screen and, if one is given, from an embedded screen whose widgets sit embeddedTop pixels lower.
 * It splits them into left and right halves and keeps a half only if one of its buttons touches
 * that screen edge. It then paints the block row, the side panels and the kept buttons, in that
 * order. containerBottom and buttonY use the same geometry, so callers can place buttons inside
 * the footer zone.
 */
package elvifen.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

public final class FooterFrame {

    private static final int PAD_X = 8;
    private static final int PAD_Y = 5;
    private static final float ROW_VISIBLE_FRACTION = 0.18f;

    private static final float Z_ABOVE_TEXT = 10f;

    private FooterFrame() { }

    /**
     * Moves g to its next stratum before any footer drawing happens.
     */
    public static void beginAboveText(GuiGraphicsExtractor g) {

        g.nextStratum();
    }

    public static void endAboveText(GuiGraphicsExtractor g) {}

    public static int edgeInset() {
        return PAD_X;
    }

    /**
     * Leaves only a thin strip of the block row on screen. The row's top sits round(BLOCK × 0.18)
     * pixels above the bottom, and at least 1 pixel; a block of 32 gives height − 6.
     */
    public static int containerBottom(int screenHeight) {
        return screenHeight - Math.max(1, Math.round(TitleBorder.BLOCK * ROW_VISIBLE_FRACTION));
    }

    /**
     * Top of a button whose bottom edge sits PAD_Y above the row. For example, height 240 gives a
     * row top of 234, so a 20-tall button starts at 209.
     */
    public static int buttonY(int screenHeight, int buttonHeight) {
        return containerBottom(screenHeight) - PAD_Y - buttonHeight;
    }

    public static void draw(GuiGraphicsExtractor g, Screen screen, int mouseX, int mouseY, float partialTick) {
        draw(g, screen, null, 0, mouseX, mouseY, partialTick);
    }

    public static void draw(GuiGraphicsExtractor g, Screen screen, Screen embedded, int embeddedTop,
                            int mouseX, int mouseY, float partialTick) {
        final int width = screen.width;
        final int height = screen.height;
        final int block = TitleBorder.BLOCK;
        // A screen too small to hold the row and the panels gets nothing drawn.
        if (width < block * 4 || height < block * 3) return;

        final int rowTop = containerBottom(height);
        // Buttons that start within one and a half blocks above the row, and are no taller than
        // one block, count as footer buttons.
        final int zoneTop = rowTop - block - (block / 2);

        List<AbstractWidget> footer = new ArrayList<>();
        List<Integer> footerTop = new ArrayList<>();
        int sideReach = block / 2;
        boolean leftAtEdge = false, rightAtEdge = false;
        int leftEnd = -1, leftTop = height, rightStart = width + 1, rightTop = height;
        for (int pass = 0; pass < 2; pass++) {
            Screen source = (pass == 0) ? screen : embedded;
            // Embedded widgets keep their own y, so embeddedTop is added before comparing them
            // with this screen's rows; x is used unchanged.
            int top = (pass == 0) ? 0 : embeddedTop;
            if (source == null) continue;
            for (GuiEventListener child : source.children()) {
                if (!(child instanceof AbstractWidget w)) continue;
                if (!w.visible || !(w instanceof AbstractButton)
                        || w.getWidth() <= 0 || w.getHeight() <= 0) continue;
                int y = w.getY() + top;
                if (y < zoneTop || w.getHeight() > block) continue;
                footer.add(w);
                footerTop.add(top);
                // A button belongs to the left side when its centre is left of mid-screen. For
                // example, with width 400, a button at x 4 that is 60 wide has centre 34. leftEnd
                // becomes 64, and because 4 is within half a block of the edge, the left side
                // counts as touching it.
                int mid = w.getX() + w.getWidth() / 2;
                if (mid < width / 2) {
                    leftEnd = Math.max(leftEnd, w.getX() + w.getWidth());
                    leftTop = Math.min(leftTop, y);
                    leftAtEdge |= w.getX() <= sideReach;
                } else {
                    rightStart = Math.min(rightStart, w.getX());
                    rightTop = Math.min(rightTop, y);
                    rightAtEdge |= w.getX() + w.getWidth() >= width - sideReach;
                }
            }
        }

        // A side with no button reaching its screen edge gets no panel; if neither side qualifies,
        // nothing is drawn at all.
        if (!leftAtEdge) leftEnd = -1;
        if (!rightAtEdge) rightStart = width + 1;
        if (leftEnd < 0 && rightStart > width) return;

        boolean hasLeft = leftEnd >= 0, hasRight = rightStart <= width;
        // Walks backwards so removals do not shift indices still to be visited. It removes from
        // both lists together so footerTop stays paired with footer.
        for (int i = footer.size() - 1; i >= 0; i--) {
            AbstractWidget w = footer.get(i);
            boolean keep = (w.getX() + w.getWidth() / 2 < width / 2) ? hasLeft : hasRight;
            if (!keep) {
                footer.remove(i);
                footerTop.remove(i);
            }
        }

        beginAboveText(g);

        // Rounds up so the last block covers the right edge, even if it runs past it.
        int cols = (width + block - 1) / block;
        for (int c = 0; c < cols; c++) {
            TitleBorder.drawBlock(g, c * block, rowTop, block, block,
                    true, false, false, c, 1);
        }

        if (leftEnd >= 0) {
            // The left panel spans from the screen edge to PAD_X past the rightmost left button,
            // and from PAD_Y above the highest one down to the row.
            container(g, 0, leftTop - PAD_Y, Math.min(width, leftEnd + PAD_X), rowTop, block, 0);
        }
        if (rightStart <= width) {
            container(g, Math.max(0, rightStart - PAD_X), rightTop - PAD_Y, width, rowTop, block, cols);
        }

        for (int i = 0; i < footer.size(); i++) {
            int top = footerTop.get(i);
            // For embedded buttons, the pose is shifted down and the mouse y is shifted up by the
            // same amount. The widget then draws and checks hover in its own coordinates, and the
            // shift is undone right after.
            if (top != 0) g.pose().translate(0, top);
            footer.get(i).extractRenderState(g, mouseX, mouseY - top, partialTick);
            if (top != 0) g.pose().translate(0, -top);
        }

        endAboveText(g);
    }

    private static void container(GuiGraphicsExtractor g, int x0, int top, int x1, int bottom,
                                  int block, int seed) {
        // Skips empty or inverted rectangles.
        if (x1 <= x0 || bottom <= top) return;
        TitleBorder.drawBlock(g, x0, top, x1 - x0, bottom - top,
                true, false, false, seed, 0);
    }
}
