package elvifen.util;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.DispenserScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.HopperScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.inventory.ChestMenu;

/**
 * Title placement for container screens. Each recognized screen maps to a key
 * with its own panel-relative y offset; titles are centered horizontally in the
 * panel width, with optional per-key label and colour overrides.
 */
public final class TitleLayout {
    /**
     * Panel width the titles are centered in.
     */
    private static final int PANEL_WIDTH = 212;

    /**
     * Panel-relative title y per screen key.
     */
    private static final Map<String, Integer> titleOffsets = new LinkedHashMap<>();

    static {
        // Offsets can change at runtime through nudge(); the map's insertion order is the order
        // dump() prints.
        titleOffsets.put("inventory", 8);
        titleOffsets.put("crafting", 18);
        titleOffsets.put("furnace", 8);
        titleOffsets.put("enchant", 14);
        titleOffsets.put("chest", 20);
        titleOffsets.put("doublechest", 20);
        titleOffsets.put("shulker", 23);
        titleOffsets.put("hopper", 20);
        titleOffsets.put("dispenser", 20);
    }

    /**
     * Display-label overrides; absent keys fall back to the container's own title.
     */
    private static final Map<String, String> LABEL = new LinkedHashMap<>();

    /**
     * Per-screen title tint (ARGB), absent keys fall back to {@link #DEFAULT_COLOR}
     * (opaque white).
     */
    private static final Map<String, Integer> COLOR = new LinkedHashMap<>();
    private static final int DEFAULT_COLOR = 0xFFFFFFFF;

    static {
        LABEL.put("inventory", "Crafting Inventory");
        COLOR.put("enchant", 0xFF666666);
    }

    private static int color(String key) {
        Integer c = COLOR.get(key);
        return c != null ? c : DEFAULT_COLOR;
    }

    private TitleLayout() {
    }

    /**
     * Classify a screen into its layout key, or {@code null} for screens whose
     * title is not managed here.
     */
    public static String keyFor(AbstractContainerScreen<?> screen) {
        // The first matching check wins, so a screen matching two checks gets the earlier key.
        if (screen instanceof InventoryScreen) return "inventory";
        if (screen instanceof CraftingScreen) return "crafting";
        if (screen instanceof AbstractFurnaceScreen) return "furnace";
        if (screen instanceof EnchantmentScreen) return "enchant";
        if (screen instanceof ContainerScreen container) {
            // double chest when the menu has 6 rows
            boolean doubleChest = container.getMenu() instanceof ChestMenu chest && chest.getRowCount() == 6;
            return doubleChest ? "doublechest" : "chest";
        }
        if (screen instanceof ShulkerBoxScreen) return "shulker";
        if (screen instanceof HopperScreen) return "hopper";
        if (screen instanceof DispenserScreen) return "dispenser";
        return null;
    }

    /**
     * Display label for a screen/key pair (override or fallback to the container's
     * own title).
     */
    public static String title(AbstractContainerScreen<?> screen, String key) {
        // Generic shulker titles name the current box variant;
        // renamed boxes keep their own.
        if ("shulker".equals(key) && isGenericShulkerTitle(screen.getTitle())) {
            String variant = ShulkerBoxVariant.current();
            // "base" maps to the plain box key; a variant such as "red" gives
            // block.minecraft.red_shulker_box.
            String blockKey = ShulkerBoxVariant.BASE.equals(variant)
                    ? "block.minecraft.shulker_box"
                    : "block.minecraft." + variant + "_shulker_box";
            return Component.translatable(blockKey).getString();
        }
        String override = LABEL.get(key);
        // An empty result makes draw() and rect() return null.
        return override != null ? override : screen.getTitle().getString();
    }

    /**
     * True when the title still wears translation key {@code container.shulkerBox};
     * renamed titles become literal contents, dropping the key.
     */
    private static boolean isGenericShulkerTitle(Component title) {
        return title.getContents() instanceof TranslatableContents translatable
                && "container.shulkerBox".equals(translatable.getKey());
    }

    public static int y(String key) {
        // Unboxing throws for a key not in the map, so pass only keys that keyFor() returns.
        return titleOffsets.get(key);
    }

    /**
     * Nudge a title's y by {@code dy} (+down/−up).
     */
    public static void nudge(String key, int dy) {
        // Unknown keys are ignored rather than added.
        titleOffsets.computeIfPresent(key, (k, v) -> v + dy);
    }

    /**
     * Draw the title for a screen, if we recognize it.
     *
     * @return Exact drawn rect: {@code [x, y, w, h]}; or {@code null} if the screen
     *         is unrecognized or the title is empty.
     */
    public static int[] draw(AbstractContainerScreen<?> screen, GuiGraphicsExtractor guiGraphics, Font font, int leftPos, int topPos) {
        String key = keyFor(screen);
        if (key == null) return null;
        String title = title(screen, key);
        if (title.isEmpty()) return null;
        int w = font.width(title);
        // Integer halving: a title 101 px wide gives x = leftPos + 55. A title wider than 212 px
        // starts left of leftPos.
        int x = leftPos + (PANEL_WIDTH - w) / 2;
        int y = topPos + y(key);
        // The shadow is off only for the enchanting title.
        guiGraphics.text(font, title, x, y, color(key), !"enchant".equals(key));
        // Height is fixed at 9 px, regardless of the font passed.
        return new int[]{x, y, w, 9};
    }

    /**
     * Where the title draws, without drawing it.
     */
    public static int[] rect(AbstractContainerScreen<?> screen, Font font, int leftPos, int topPos) {
        String key = keyFor(screen);
        if (key == null) return null;
        String title = title(screen, key);
        if (title.isEmpty()) return null;
        int w = font.width(title);
        // Must stay in step with draw() so the reported rect matches what is drawn.
        return new int[]{leftPos + (PANEL_WIDTH - w) / 2, topPos + y(key), w, 9};
    }

    /**
     * Current title offsets as text, one key per line.
     */
    public static String dump() {
        StringBuilder sb = new StringBuilder("TITLES (y, centered):");
        for (Map.Entry<String, Integer> e : titleOffsets.entrySet())
            sb.append("\n  ").append(e.getKey()).append(" = ").append(e.getValue());
        return sb.toString();
    }
}
