/*
 * Runs an in-game slot layout editor for container screens, available only in a development
 * environment, that moves a menu's slots live and saves their coordinates as JSON. The screen
 * passes key, click, drag and release events to the handle methods and calls extractRenderState
 * each frame. All of them share the static selection, drag snapshot and marquee box, and do
 * nothing while the editor is off. A click starts either a drag of the selection or a box-select;
 * release ends both.
 */
package elvifen.util;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import elvifen.mixin.client.AbstractContainerScreenAccessor;
import elvifen.mixin.client.SlotAccessor;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;

/**
 * Visual slot layout editor for container screens. Dev-environment only.
 *
 * <ul>
 *   <li>F6 toggles edit mode.</li>
 *   <li>Click a slot, <kbd>Ctrl</kbd>-click to toggle it in the selection,
 *       <kbd>[</kbd>/<kbd>]</kbd> cycle one slot.</li>
 *   <li>Drag a selected slot to move the whole selection; drag an empty area
 *       to box-select; <kbd>Ctrl</kbd>+<kbd>A</kbd> selects all.</li>
 *   <li>Arrow keys nudge by 1px, <kbd>Shift</kbd>=5px, <kbd>Ctrl</kbd>=10px.</li>
 *   <li>P prints and saves {@code config/elvifen/<name>.json}
 *       named after the live container (double chest / row count)
 *       so the layout is picked up on the next open — no rebuild needed.</li>
 * </ul>
 */
public final class ContainerSlotEditor {

    /**
     * Read once at class load; when false, handleKey ignores every key including F6, so active
     * stays false and the mouse handlers and renderer always return early.
     */
    private static final boolean ENABLED = FabricLoader.getInstance().isDevelopmentEnvironment();
    private static boolean active = false;

    /**
     * Menu slot indices in insertion order; the renderer and the bracket keys treat a size of
     * exactly one as a single slot and read its only element.
     */
    private static final Set<Integer> selection = new LinkedHashSet<>();

    private static boolean dragging = false;
    private static double dragStartMouseX;
    private static double dragStartMouseY;
    /**
     * Slot positions captured at press, as {x, y} keyed by slot index; a drag adds the total mouse
     * offset to these, not to current positions, so rounding never accumulates across drag events.
     */
    private static final Map<Integer, int[]> dragStartPos = new HashMap<>();

    private static boolean marquee = false;
    /**
     * Box corners in panel-local coordinates (mouse minus leftPos/topPos), the same space as slot
     * x/y.
     */
    private static double marqueeStartX, marqueeStartY, marqueeEndX, marqueeEndY;

    private ContainerSlotEditor() {}

    public static boolean isActive() {
        return active;
    }

    /**
     * Handle a key press. F6 (key 295) toggles the editor; the other keys are
     * only handled while it is active.
     */
    public static boolean handleKey(AbstractContainerScreen<?> screen, int key, boolean shift, boolean ctrl) {
        if (!ENABLED) return false;

        // Toggling either way clears the selection, drag and marquee, so nothing carries into the
        // next session.
        if (key == 295) {
            active = !active;
            reset();
            System.out.println("[elvifen] Container slot editor: " + (active ? "ON" : "OFF"));
            return true;
        }
        if (!active) return false;

        AbstractContainerMenu menu = screen.getMenu();
        int n = menu.slots.size();

        if (key == 91 || key == 93) {
            int dir = (key == 93) ? 1 : -1;
            // With anything but one selected slot, cur is -1: ] gives floorMod(0, n) = slot 0 and
            // [ gives floorMod(-2, n), e.g. 61 on a 63-slot menu; with slot 0 selected, [ wraps to
            // n - 1.
            int cur = (selection.size() == 1) ? selection.iterator().next() : -1;
            selection.clear();
            selection.add(Math.floorMod(cur + dir, n));
            return true;
        }
        if (key == 80) {
            export(menu);
            return true;
        }
        if (key == 65 /* A */ && ctrl) {
            selection.clear();
            // Slots of type JuxtTrashSlot are left out, so select-all never moves them with arrows
            // or drags.
            for (int i = 0; i < n; i++) if (!isBin(menu.slots.get(i))) selection.add(i);
            return true;
        }

        // Ctrl is checked first, so Ctrl+Shift nudges by 10.
        int step = ctrl ? 10 : shift ? 5 : 1;
        int dx = 0, dy = 0;
        if (key == 263) dx = -step;
        else if (key == 262) dx = step;
        else if (key == 265) dy = -step;
        else if (key == 264) dy = step;
        if ((dx != 0 || dy != 0) && !selection.isEmpty()) {
            for (int idx : selection) {
                // The selection is not tied to one menu, so each index is bounds-checked against
                // this one before use.
                if (idx < 0 || idx >= n) continue;
                SlotAccessor s = (SlotAccessor) menu.slots.get(idx);
                s.elvifen$setX(s.elvifen$getX() + dx);
                s.elvifen$setY(s.elvifen$getY() + dy);
            }
            return true;
        }
        return key != 256; // consume everything except Esc
    }

    public static boolean handleMouseClicked(AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
        if (!active) return false;

        // Slot x/y are relative to the panel's top-left corner, so the mouse is shifted by
        // leftPos/topPos before hit-testing.
        double localX = mouseX - leftPos(screen);
        double localY = mouseY - topPos(screen);
        AbstractContainerMenu menu = screen.getMenu();

        int hit = -1;
        // Scans from the highest index down, so where slots overlap the later one wins; the 16x16
        // box is half-open, e.g. a slot at x=8 covers local x from 8 up to but not including 24.
        for (int i = menu.slots.size() - 1; i >= 0; i--) {
            Slot s = menu.slots.get(i);
            if (isBin(s)) continue;
            if (localX >= s.x && localX < s.x + 16 && localY >= s.y && localY < s.y + 16) {
                hit = i;
                break;
            }
        }

        boolean ctrl = isCtrlDown();
        if (hit >= 0) {
            if (ctrl) {
                // Ctrl-click toggles: remove returns false when the slot was not selected, and
                // only then is it added.
                if (!selection.remove(hit)) selection.add(hit);
            } else if (!selection.contains(hit)) {
                selection.clear();
                selection.add(hit);
            }
            // A Ctrl-click that just deselected the slot starts no drag.
            if (selection.contains(hit)) {
                dragging = true;
                dragStartMouseX = mouseX;
                dragStartMouseY = mouseY;
                dragStartPos.clear();
                for (int idx : selection) {
                    if (idx < 0 || idx >= menu.slots.size()) continue;
                    Slot s = menu.slots.get(idx);
                    dragStartPos.put(idx, new int[]{s.x, s.y});
                }
            }
        } else {
            // Without Ctrl the box replaces the selection; with Ctrl, release adds the boxed slots
            // to those already selected.
            if (!ctrl) selection.clear();
            marquee = true;
            marqueeStartX = marqueeEndX = localX;
            marqueeStartY = marqueeEndY = localY;
        }
        return true;
    }

    public static boolean handleMouseDragged(AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
        if (!active) return false;
        if (dragging) {
            // Offset from the press point, rounded to whole pixels: a mouse move of 3.6 px right
            // places each snapshot slot 4 px right of where it started.
            int dx = (int) Math.round(mouseX - dragStartMouseX);
            int dy = (int) Math.round(mouseY - dragStartMouseY);
            AbstractContainerMenu menu = screen.getMenu();
            for (Map.Entry<Integer, int[]> e : dragStartPos.entrySet()) {
                int idx = e.getKey();
                if (idx < 0 || idx >= menu.slots.size()) continue;
                SlotAccessor s = (SlotAccessor) menu.slots.get(idx);
                s.elvifen$setX(e.getValue()[0] + dx);
                s.elvifen$setY(e.getValue()[1] + dy);
            }
        } else if (marquee) {
            // Only the end corner follows the mouse; the start stays at the press point.
            marqueeEndX = mouseX - leftPos(screen);
            marqueeEndY = mouseY - topPos(screen);
        }
        return true;
    }

    public static boolean handleMouseReleased(AbstractContainerScreen<?> screen) {
        if (!active) return false;
        if (marquee) {
            double minX = Math.min(marqueeStartX, marqueeEndX);
            double maxX = Math.max(marqueeStartX, marqueeEndX);
            double minY = Math.min(marqueeStartY, marqueeEndY);
            double maxY = Math.max(marqueeStartY, marqueeEndY);
            AbstractContainerMenu menu = screen.getMenu();
            for (int i = 0; i < menu.slots.size(); i++) {
                Slot s = menu.slots.get(i);
                if (isBin(s)) continue;
                // Strict comparisons mean a slot only touching the box edge is not taken; slots
                // already selected stay selected.
                if (s.x + 16 > minX && s.x < maxX && s.y + 16 > minY && s.y < maxY) selection.add(i);
            }
            marquee = false;
        }
        // Cleared on every release whichever gesture ran, so later drag events move nothing until
        // the next press on a selected slot.
        dragging = false;
        dragStartPos.clear();
        return true;
    }

    public static void extractRenderState(AbstractContainerScreen<?> screen,
                                          GuiGraphicsExtractor guiGraphics,
                                          int mouseX, int mouseY) {
        if (!active) return;
        int left = leftPos(screen);
        int top = topPos(screen);
        AbstractContainerMenu menu = screen.getMenu();

        // Every slot is outlined, bin slots included.
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot s = menu.slots.get(i);
            int sx = left + s.x;
            int sy = top + s.y;
            boolean sel = selection.contains(i);
            // ARGB colours: opaque red for selected slots, half-transparent green for the rest.
            int border = sel ? 0xFFFF5555 : 0x8000FF00;
            // Four 1-px strips form a border just outside the 16x16 slot, from sx-1 to sx+17,
            // leaving the slot area for the selection tint.
            guiGraphics.fill(sx - 1, sy - 1, sx + 17, sy, border);
            guiGraphics.fill(sx - 1, sy + 16, sx + 17, sy + 17, border);
            guiGraphics.fill(sx - 1, sy, sx, sy + 16, border);
            guiGraphics.fill(sx + 16, sy, sx + 17, sy + 16, border);
            if (sel) guiGraphics.fill(sx, sy, sx + 16, sy + 16, 0x40FF5555);
        }

        if (marquee) {
            // The stored local box is turned back into screen space by adding the panel origin;
            // the double corners are truncated to ints.
            int mx1 = left + (int) Math.min(marqueeStartX, marqueeEndX);
            int mx2 = left + (int) Math.max(marqueeStartX, marqueeEndX);
            int my1 = top + (int) Math.min(marqueeStartY, marqueeEndY);
            int my2 = top + (int) Math.max(marqueeStartY, marqueeEndY);
            guiGraphics.fill(mx1, my1, mx2, my2, 0x3055AAFF);
            guiGraphics.fill(mx1, my1, mx2, my1 + 1, 0xFF55AAFF);
            guiGraphics.fill(mx1, my2 - 1, mx2, my2, 0xFF55AAFF);
            guiGraphics.fill(mx1, my1, mx1 + 1, my2, 0xFF55AAFF);
            guiGraphics.fill(mx2 - 1, my1, mx2, my2, 0xFF55AAFF);
        }

        Font font = Minecraft.getInstance().font;
        String header = "Slot Editor [F6 off]  drag / box-select / Ctrl+click add / "
                + "Ctrl+A all / arrows (Shift=5 Ctrl=10) / [ ] cycle / P export";
        guiGraphics.text(font, header, 4, 4, 0xFFFFFF55, true);
        if (selection.size() == 1) {
            int idx = selection.iterator().next();
            // Guards against a selected index beyond this menu's slot count.
            if (idx < menu.slots.size()) {
                Slot s = menu.slots.get(idx);
                guiGraphics.text(font, "slot " + idx + "  x=" + s.x + " y=" + s.y, 4, 16, 0xFFFFFFFF, true);
            }
        } else if (selection.size() > 1) {
            guiGraphics.text(font, selection.size() + " slots selected", 4, 16, 0xFFFFFFFF, true);
        }
    }

    private static void reset() {
        selection.clear();
        dragging = false;
        marquee = false;
        dragStartPos.clear();
    }

    /**
     * Slots of this type are skipped by click hit-testing, select-all and the marquee.
     */
    private static boolean isBin(Slot s) {
        return s instanceof JuxtTrashSlot;
    }

    /**
     * Reads live keyboard state for either Control key, since the mouse handlers receive no
     * modifier flags.
     */
    private static boolean isCtrlDown() {
        return InputConstants.isKeyDown(Minecraft.getInstance().getWindow(), 341)
                || InputConstants.isKeyDown(Minecraft.getInstance().getWindow(), 345);
    }

    /**
     * Export the live menu's slot coordinates to a runtime override JSON named
     * after the active container, e.g. {@code container_slot_offset.json}
     * (rows 3), {@code container_slot_offset_9x1.json} (rows 1), or
     * {@code double_container_slot_offset.json} (double chest). Files land in
     * {@code config/elvifen/}, which {@link ContainerSlotOffsetLayout} reads at
     * runtime, so the layout applies on the next screen open — no rebuild.
     */
    private static void export(AbstractContainerMenu menu) {
        // Menus that are not a ChestMenu count as 3 rows and so export under the single-chest file
        // name.
        int rows = menu instanceof ChestMenu cm ? cm.getRowCount() : 3;
        String file;
        if (rows == 6) file = ContainerSlotOffsetLayout.DOUBLE_NAME;
        else if (rows == 3) file = ContainerSlotOffsetLayout.SINGLE_NAME;
        else file = "container_slot_offset_9x" + rows + ".json";
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        // absolute=true makes the loader set each slot to these x/y values directly instead of
        // adding them as offsets, which is why both offsets are written as 0.
        sb.append("  \"absolute\": true,\n");
        sb.append("  \"offsetX\": 0,\n");
        sb.append("  \"offsetY\": 0,\n");
        sb.append("  \"slots\": [\n");
        // Every slot is written in menu order, bin slots included, so entry i matches slot index i
        // when loaded.
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot s = menu.slots.get(i);
            sb.append("    { \"x\": ").append(s.x).append(", \"y\": ").append(s.y).append(" }");
            if (i < menu.slots.size() - 1) sb.append(',');
            sb.append('\n');
        }
        sb.append("  ]\n}\n");
        String json = sb.toString();
        System.out.println("[elvifen] " + file + ":\n" + json);
        try {
            // Directories are created first so an export works before config/elvifen exists; any
            // failure is only printed, and the caches are then left as they were.
            Path dir = FabricLoader.getInstance().getConfigDir().resolve("elvifen");
            Files.createDirectories(dir);
            Path target = dir.resolve(file);
            Files.writeString(target, json);
            // Drop caches so the layout is re-read on the next menu open.
            ContainerSlotOffsetLayout.reload();
            System.out.println("[elvifen] Exported to " + target.toAbsolutePath()
                    + " (applies on next open; copy into assets/elvifen/ when final)");
        } catch (Exception e) {
            System.out.println("[elvifen] Export failed: " + e);
        }
    }

    /**
     * Panel origin read through the screen accessor; together with topPos it converts between
     * screen and slot coordinates.
     */
    private static int leftPos(AbstractContainerScreen<?> screen) {
        return ((AbstractContainerScreenAccessor) screen).elvifen$getLeftPos();
    }

    private static int topPos(AbstractContainerScreen<?> screen) {
        return ((AbstractContainerScreenAccessor) screen).elvifen$getTopPos();
    }
}
