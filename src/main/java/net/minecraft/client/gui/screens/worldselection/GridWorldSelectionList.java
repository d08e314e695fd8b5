package net.minecraft.client.gui.screens.worldselection;

import java.util.function.Consumer;

import elvifen.compat.Draw;
import elvifen.util.EntryPositioner;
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
 * ElviFen's world list as one grid: a card per world, its panorama's front face above its name and
 * game mode, as many columns as fit the row. A click selects a card and shows its play button; the
 * play button or a double click plays the world. WorldSelectionList keeps loading, filtering and
 * selecting the worlds; this class places, draws and clicks the cards. It lives in the vanilla
 * package to reach WorldSelectionList's package members.
 */
@Environment(EnvType.CLIENT)
public class GridWorldSelectionList extends WorldSelectionList implements EntryPositioner {
    private static final Identifier PLAY_ICON = Identifier.parse("elvifen:textures/gui/icons/play.png");

    private static final int DESIGN_ROW_WIDTH = 538;
    private static final int DESIGN_MIN_CARD_WIDTH = 170;
    private static final int DESIGN_GAP = 8;
    private static final int DESIGN_TEXT_BAND = 32;
    private static final int DESIGN_BUTTON_SIZE = 28;
    private static final int DESIGN_ICON_SIZE = 20;
    private static final int BOTTOM_PADDING = 62;

    private static final int CARD_COLOR = 0xC0101010;
    private static final int IMAGE_PLACEHOLDER_COLOR = 0xFF2A2A2A;
    private static final int SELECTION_OUTLINE_COLOR = 0x80FFFFFF;
    private static final int INFO_COLOR = 0xFF9A9A9A;

    private final Consumer<WorldListEntry> onJoin;

    public GridWorldSelectionList(Screen screen, Minecraft minecraft, int width, int height, String filter,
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

    /** At full scale, 538 px hold three cards of 174 px. */
    private int columns() {
        int gap = scaled(DESIGN_GAP);
        return Math.max(1, (this.getRowWidth() + gap) / (scaled(DESIGN_MIN_CARD_WIDTH) + gap));
    }

    private int cardWidth() {
        int columns = columns();
        return (this.getRowWidth() - (columns - 1) * scaled(DESIGN_GAP)) / columns;
    }

    /** The picture keeps the panorama face's 16:9 crop. */
    private int imageHeight() {
        return cardWidth() * 9 / 16;
    }

    private int cardHeight() {
        return imageHeight() + scaled(DESIGN_TEXT_BAND);
    }

    /** Top of the grid row that holds the entry at this index. */
    @Override
    public int getRowTop(int index) {
        return this.getY() - (int) this.scrollAmount() + (index / columns()) * (cardHeight() + scaled(DESIGN_GAP));
    }

    @Override
    public int getRowBottom(int index) {
        return this.getRowTop(index) + cardHeight() + scaled(DESIGN_GAP);
    }

    @Override
    protected int contentHeight() {
        int rows = (this.children().size() + columns() - 1) / columns();
        return rows * (cardHeight() + scaled(DESIGN_GAP)) + BOTTOM_PADDING;
    }

    /**
     * Puts every entry in its cell, left to right, then down. Runs after the list's own placement
     * (AbstractSelectionListRepositionMixin), before each frame and before a click is matched.
     */
    @Override
    public void elvifen$positionEntries() {
        int columns = columns();
        int cardWidth = cardWidth();
        int gap = scaled(DESIGN_GAP);
        for (int i = 0; i < this.children().size(); i++) {
            Entry entry = this.children().get(i);
            entry.setX(this.getRowLeft() + (i % columns) * (cardWidth + gap));
            entry.setY(this.getRowTop(i));
            entry.setWidth(cardWidth);
            entry.setHeight(cardHeight());
        }
    }

    /**
     * Draws the cards that show inside the list. Not left to the list's own pass, which would put
     * the entries back in a single column first.
     */
    @Override
    protected void extractListItems(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        elvifen$positionEntries();
        for (Entry entry : this.children()) {
            if (entry.getY() + entry.getHeight() >= this.getY() && entry.getY() <= this.getBottom()) {
                extractItem(guiGraphics, mouseX, mouseY, partialTick, entry);
            }
        }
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
            // Anything that is not a world (a loading or status line) draws itself in its cell.
            entry.extractContent(guiGraphics, mouseX, mouseY, inside(entry, mouseX, mouseY), partialTick);
            return;
        }
        LevelSummary summary = world.getLevelSummary();
        Font font = this.minecraft.font;
        int x = entry.getX();
        int y = entry.getY();
        int w = entry.getWidth();
        int h = entry.getHeight();
        int imageHeight = imageHeight();
        guiGraphics.fill(x, y, x + w, y + h, CARD_COLOR);

        // The middle band of the 256 px face, cropped to the picture's 16:9.
        Identifier thumb = WorldPanoramaThumb.get(summary.getLevelId());
        if (thumb != null) {
            int bandHeight = 256 * 9 / 16;
            Draw.texStretch(guiGraphics, thumb, x, y, w, imageHeight, 0, (256 - bandHeight) / 2, 256, bandHeight, 256, 256);
        } else {
            guiGraphics.fill(x, y, x + w, y + imageHeight, IMAGE_PLACEHOLDER_COLOR);
        }
        int maxWidth = Math.max(1, w - 8);
        guiGraphics.text(font, font.plainSubstrByWidth(summary.getLevelName(), maxWidth), x + 4, y + imageHeight + 5, 0xFFFFFFFF);
        guiGraphics.text(font, font.plainSubstrByWidth(summary.getGameMode().getLongDisplayName().getString(), maxWidth),
                x + 4, y + imageHeight + 5 + font.lineHeight + 3, INFO_COLOR);

        if (entry == this.getSelected()) {
            int buttonSize = scaled(DESIGN_BUTTON_SIZE);
            int iconSize = scaled(DESIGN_ICON_SIZE);
            int playX = playX(entry);
            int playY = playY(entry);
            guiGraphics.fill(playX, playY, playX + buttonSize, playY + buttonSize,
                    overPlay(entry, mouseX, mouseY) ? 0xC0000000 : 0x80000000);
            int inset = (buttonSize - iconSize) / 2;
            Draw.tex(guiGraphics, PLAY_ICON, playX + inset, playY + inset, 0.0f, 0.0f, iconSize, iconSize, iconSize, iconSize);

            guiGraphics.fill(x, y, x + w, y + 1, SELECTION_OUTLINE_COLOR);
            guiGraphics.fill(x, y + h - 1, x + w, y + h, SELECTION_OUTLINE_COLOR);
            guiGraphics.fill(x, y + 1, x + 1, y + h - 1, SELECTION_OUTLINE_COLOR);
            guiGraphics.fill(x + w - 1, y + 1, x + w, y + h - 1, SELECTION_OUTLINE_COLOR);
        }
    }

    private static boolean inside(Entry entry, double mouseX, double mouseY) {
        return mouseX >= entry.getX() && mouseX < entry.getX() + entry.getWidth()
                && mouseY >= entry.getY() && mouseY < entry.getY() + entry.getHeight();
    }

    /** The play button sits in the middle of the picture. */
    private int playX(Entry entry) {
        return entry.getX() + (entry.getWidth() - scaled(DESIGN_BUTTON_SIZE)) / 2;
    }

    private int playY(Entry entry) {
        return entry.getY() + (imageHeight() - scaled(DESIGN_BUTTON_SIZE)) / 2;
    }

    private boolean overPlay(Entry entry, double mouseX, double mouseY) {
        int x = playX(entry);
        int y = playY(entry);
        int size = scaled(DESIGN_BUTTON_SIZE);
        return mouseX >= x && mouseX < x + size && mouseY >= y && mouseY < y + size;
    }

    /**
     * A click on a card selects it (the screen hears of it through onSelect); the selected card's
     * play button or a double click plays the world through onJoin.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
        double mouseX = mouseButtonEvent.x();
        double mouseY = mouseButtonEvent.y();
        if (this.isMouseOver(mouseX, mouseY)) {
            elvifen$positionEntries();
            for (Entry entry : this.children()) {
                if (entry instanceof WorldListEntry world && inside(entry, mouseX, mouseY)) {
                    if (doubleClick || (entry == this.getSelected() && overPlay(entry, mouseX, mouseY))) {
                        onJoin.accept(world);
                    } else {
                        this.setSelected(entry);
                    }
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseButtonEvent, doubleClick);
    }
}
