/*
 * Draws a row of six sample items in dark wells inside a tooltip panel, after passing the pending
 * percent to ItemBrightness. The sample stacks are built on demand once a level exists and then
 * kept in a static field. Until a level exists, or if building the stacks fails, nothing is drawn
 * for that frame. width() and height() give the panel size, which is used both to clamp the
 * position and to draw the panel.
 */
package elvifen.widget;

import java.util.List;

import elvifen.util.ItemBrightness;
import elvifen.util.TooltipPanel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Floating preview of a row of sample items, drawn at a pending brightness
 * percent inside a tooltip-style panel kept on screen.
 */
public final class ItemBrightnessPreview {
    private static final int WELL_COLOR = 0xFF3E3937;
    private static final int ITEM_SIZE = 16;
    private static final int WELL_PADDING = 2;
    private static final int WELL_SIZE = ITEM_SIZE + WELL_PADDING * 2;
    private static final int WELL_GAP = 4;
    private static final int SCREEN_MARGIN = 16;

    private static final List<Item> SAMPLE_ITEMS = List.of(
        Items.IRON_INGOT,
        Items.OBSIDIAN,
        Items.OAK_LOG,
        Items.DIAMOND_SWORD,
        Items.COOKED_BEEF,
        Items.REDSTONE
    );

    private static List<ItemStack> samples;

    private ItemBrightnessPreview() {
    }

    public static int width() {
        int count = SAMPLE_ITEMS.size();
        // A gap sits only between neighbouring wells: with 6 items that is 6*20 + 5*4 = 140
        // pixels.
        return count * WELL_SIZE + (count - 1) * WELL_GAP;
    }

    public static int height() {
        return WELL_SIZE;
    }

    public static void extractRenderState(GuiGraphicsExtractor guiGraphics, int x, int y, int pendingPercent) {
        List<ItemStack> stacks = samples();
        if (stacks.isEmpty()) {
            return;
        }

        // Called before any item is drawn, and only when there are stacks to draw.
        ItemBrightness.setPreview(pendingPercent);

        int screenWidth = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        int screenHeight = Minecraft.getInstance().getWindow().getGuiScaledHeight();
        // Keeps the panel 16 pixels inside each edge; max is applied last, so on a screen too
        // small for the panel and both margins, the left margin wins.
        int left = Math.max(SCREEN_MARGIN, Math.min(x, screenWidth - width() - SCREEN_MARGIN));
        int top = Math.max(SCREEN_MARGIN, Math.min(y, screenHeight - height() - SCREEN_MARGIN));

        TooltipPanel.draw(guiGraphics, left, top, width(), height());

        for (int i = 0; i < stacks.size(); i++) {
            // Wells step by 24 pixels, and each 16-pixel item sits 2 pixels inside its 20-pixel
            // well.
            int wellX = left + i * (WELL_SIZE + WELL_GAP);
            int wellY = top;
            guiGraphics.fill(wellX, wellY, wellX + WELL_SIZE, wellY + WELL_SIZE, WELL_COLOR);
            guiGraphics.item(stacks.get(i), wellX + WELL_PADDING, wellY + WELL_PADDING);
        }

    }

    private static List<ItemStack> samples() {
        if (samples != null) {
            return samples;
        }
        // Returns without caching, so a later frame tries again once a level is loaded.
        if (Minecraft.getInstance().level == null) {
            return List.of();
        }
        // Creating the stacks can fail; skip this frame's preview if it does.
        try {
            // The field is set only when every stack was created, so a failure is retried on the
            // next call.
            samples = SAMPLE_ITEMS.stream().map(ItemStack::new).toList();
        } catch (RuntimeException ignored) {
            return List.of();
        }
        return samples;
    }
}
