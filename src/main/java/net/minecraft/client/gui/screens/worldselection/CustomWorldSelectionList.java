package net.minecraft.client.gui.screens.worldselection;

import java.text.DateFormat;
import java.util.Date;
import java.util.function.Consumer;

import elvifen.compat.Draw;
import elvifen.util.ListScale;
import elvifen.util.WorldPanoramaThumb;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.LevelSummary;

import org.jspecify.annotations.Nullable;

/**
 * ElviFen's world list, "the accordion": one panel per world, and the selected world's panel opens
 * to show its folder, when it was last played and a play button. A double click also plays.
 * WorldSelectionList keeps loading, filtering and selecting the worlds; this class only lays them
 * out, draws them and takes the clicks. It lives in the vanilla package to reach
 * WorldSelectionList's package members.
 */
@Environment(EnvType.CLIENT)
public class CustomWorldSelectionList extends WorldSelectionList {
    private static final Identifier ROW_BG = Identifier.parse("elvifen:textures/gui/world_background.png");
    private static final int ROW_BG_TEX_WIDTH = 2150;
    private static final int ROW_BG_TEX_HEIGHT = 216;
    private static final float ROW_BG_SCALE = 0.25f;
    private static final Identifier PLAY_ICON = Identifier.parse("elvifen:textures/gui/icons/play.png");

    private static final int DESIGN_ROW_WIDTH = 538;
    private static final int DESIGN_ROW_HEIGHT = 54;
    private static final int DESIGN_OPEN_EXTRA = 36;
    private static final int DESIGN_ROW_GAP = 4;
    private static final int DESIGN_THUMB_SIZE = 40;
    private static final int DESIGN_BUTTON_SIZE = 28;
    private static final int DESIGN_ICON_SIZE = 20;
    private static final int DESIGN_PADDING = 8;
    private static final int BOTTOM_PADDING = 62;

    private static final int SELECTION_OUTLINE_COLOR = 0x80FFFFFF;
    private static final int INFO_COLOR = 0xFF6B6B6B;
    private static final int DETAIL_COLOR = 0xFFA0A0A0;

    private final Consumer<WorldListEntry> onJoin;

    public CustomWorldSelectionList(Screen screen, Minecraft minecraft, int width, int height, String filter,
                                    @Nullable WorldSelectionList oldList, Consumer<LevelSummary> onSelect,
                                    Consumer<WorldListEntry> onJoin, EntryType entryType) {
        super(screen, minecraft, width, height, filter, oldList, onSelect, onJoin, entryType);
        this.onJoin = onJoin;
    }

    /**
     * A design size at the window-width scale. Read from the list's width each time, since the
     * list may lay out entries while it is still being built.
     */
    private int scaled(int designValue) {
        return ListScale.at(designValue, ListScale.forWidth(this.width));
    }

    @Override
    public int getRowWidth() {
        return Math.min(scaled(DESIGN_ROW_WIDTH), this.width - 32);
    }

    /** Only the selected world's panel is open. */
    private int panelHeight(Entry entry) {
        int rowHeight = scaled(DESIGN_ROW_HEIGHT);
        return entry == this.getSelected() ? rowHeight + scaled(DESIGN_OPEN_EXTRA) : rowHeight;
    }

    @Override
    public int getRowTop(int index) {
        int top = this.getY() - (int) this.scrollAmount();
        for (int i = 0; i < index && i < this.children().size(); i++) {
            top += panelHeight(this.children().get(i)) + scaled(DESIGN_ROW_GAP);
        }
        return top;
    }

    @Override
    public int getRowBottom(int index) {
        return this.getRowTop(index) + panelHeight(this.children().get(index)) + scaled(DESIGN_ROW_GAP);
    }

    @Override
    protected int contentHeight() {
        int total = BOTTOM_PADDING;
        for (Entry entry : this.children()) {
            total += panelHeight(entry) + scaled(DESIGN_ROW_GAP);
        }
        return total;
    }

    /**
     * Stacks the panels, the open one taller, so clicks find a panel where it is drawn.
     */
    private void placeRows() {
        int top = this.getY() - (int) this.scrollAmount();
        for (Entry entry : this.children()) {
            entry.setX(this.getRowLeft());
            entry.setY(top);
            entry.setWidth(this.getRowWidth());
            entry.setHeight(panelHeight(entry));
            top += panelHeight(entry) + scaled(DESIGN_ROW_GAP);
        }
    }

    @Override
    protected void extractListItems(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        placeRows();
        super.extractListItems(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void extractListBackground(GuiGraphicsExtractor guiGraphics) {
    }

    @Override
    protected void extractListSeparators(GuiGraphicsExtractor guiGraphics) {
    }

    @Override
    protected void extractItem(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Entry entry) {
        if (!(entry instanceof WorldListEntry world) || world.getLevelSummary() == null) {
            // Anything that is not a world (a loading or status line) draws itself.
            entry.extractContent(guiGraphics, mouseX, mouseY, inside(entry, mouseX, mouseY), partialTick);
            return;
        }
        LevelSummary summary = world.getLevelSummary();
        Font font = this.minecraft.font;
        int x = entry.getX();
        int y = entry.getY();
        int w = entry.getWidth();
        int h = entry.getHeight();
        Draw.nineSlice(guiGraphics, ROW_BG, x, y, w, h, ROW_BG_TEX_WIDTH, ROW_BG_TEX_HEIGHT, 8, 8, 8, 16, ROW_BG_SCALE);
        int rowHeight = scaled(DESIGN_ROW_HEIGHT);
        int openExtra = scaled(DESIGN_OPEN_EXTRA);
        int thumbSize = scaled(DESIGN_THUMB_SIZE);
        int buttonSize = scaled(DESIGN_BUTTON_SIZE);
        int iconSize = scaled(DESIGN_ICON_SIZE);
        int padding = scaled(DESIGN_PADDING);

        // The front face of the world's saved panorama, once loaded; otherwise the space stays empty.
        int thumbY = y + (rowHeight - thumbSize) / 2;
        Identifier thumb = WorldPanoramaThumb.get(summary.getLevelId());
        if (thumb != null) {
            Draw.texStretch(guiGraphics, thumb, x + padding, thumbY, thumbSize, thumbSize, 0, 0, 256, 256, 256, 256);
        }
        int textX = x + padding + thumbSize + padding;
        int maxWidth = Math.max(1, x + w - padding - textX);
        guiGraphics.text(font, font.plainSubstrByWidth(summary.getLevelName(), maxWidth), textX, y + 6, 0xFFFFFFFF);
        guiGraphics.text(font, font.plainSubstrByWidth(summary.getGameMode().getLongDisplayName().getString(), maxWidth),
                textX, y + (rowHeight - font.lineHeight) / 2, INFO_COLOR);

        if (entry == this.getSelected()) {
            // The open part: folder and last-played time beside the play button.
            int bandY = y + rowHeight;
            int detailWidth = Math.max(1, playX(entry) - padding - textX);
            guiGraphics.text(font, font.plainSubstrByWidth(detailLine(summary), detailWidth),
                    textX, bandY + (openExtra - font.lineHeight) / 2, DETAIL_COLOR);
            int playX = playX(entry);
            int playY = playY(entry);
            if (overPlay(entry, mouseX, mouseY)) {
                guiGraphics.fill(playX, playY, playX + buttonSize, playY + buttonSize, 0x40FFFFFF);
            }
            int inset = (buttonSize - iconSize) / 2;
            Draw.tex(guiGraphics, PLAY_ICON, playX + inset, playY + inset, 0.0f, 0.0f, iconSize, iconSize, iconSize, iconSize);

            guiGraphics.fill(x, y, x + w, y + 1, SELECTION_OUTLINE_COLOR);
            guiGraphics.fill(x, y + h - 1, x + w, y + h, SELECTION_OUTLINE_COLOR);
            guiGraphics.fill(x, y + 1, x + 1, y + h - 1, SELECTION_OUTLINE_COLOR);
            guiGraphics.fill(x + w - 1, y + 1, x + w, y + h - 1, SELECTION_OUTLINE_COLOR);
        }
    }

    /** "folder - last played", the date left out for a world never played. */
    private static String detailLine(LevelSummary summary) {
        if (summary.getLastPlayed() <= 0L) {
            return summary.getLevelId();
        }
        String played = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(summary.getLastPlayed()));
        return summary.getLevelId() + " - " + played;
    }

    private static boolean inside(Entry entry, double mouseX, double mouseY) {
        return mouseX >= entry.getX() && mouseX < entry.getX() + entry.getWidth()
                && mouseY >= entry.getY() && mouseY < entry.getY() + entry.getHeight();
    }

    private int playX(Entry entry) {
        return entry.getX() + entry.getWidth() - scaled(DESIGN_PADDING) - scaled(DESIGN_BUTTON_SIZE);
    }

    private int playY(Entry entry) {
        return entry.getY() + scaled(DESIGN_ROW_HEIGHT) + (scaled(DESIGN_OPEN_EXTRA) - scaled(DESIGN_BUTTON_SIZE)) / 2;
    }

    private boolean overPlay(Entry entry, double mouseX, double mouseY) {
        int x = playX(entry);
        int y = playY(entry);
        int size = scaled(DESIGN_BUTTON_SIZE);
        return mouseX >= x && mouseX < x + size && mouseY >= y && mouseY < y + size;
    }

    /**
     * A click on a world opens its panel and selects it (the screen hears of it through onSelect);
     * the open panel's play button or a double click plays it through onJoin.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
        double mouseX = mouseButtonEvent.x();
        double mouseY = mouseButtonEvent.y();
        if (this.isMouseOver(mouseX, mouseY)) {
            placeRows();
            for (Entry entry : this.children()) {
                if (entry instanceof WorldListEntry world && inside(entry, mouseX, mouseY)) {
                    if (doubleClick || (entry == this.getSelected() && overPlay(entry, mouseX, mouseY))) {
                        onJoin.accept(world);
                    } else {
                        this.setSelected(entry);
                        placeRows();
                    }
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseButtonEvent, doubleClick);
    }
}
