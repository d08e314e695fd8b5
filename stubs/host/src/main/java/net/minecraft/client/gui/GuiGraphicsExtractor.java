// Stand-in for Minecraft's GuiGraphicsExtractor: draw calls draw nothing; the text drawn since the frame began is kept.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.cursor.CursorType;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class GuiGraphicsExtractor {
    private final int guiWidth;
    private final int guiHeight;
    private final Pose pose = new Pose();
    private final List<String> drawnText = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public GuiGraphicsExtractor() {
        this(Minecraft.getInstance().getWindow().getGuiScaledWidth(),
                Minecraft.getInstance().getWindow().getGuiScaledHeight());
    }

    /** Starts a new frame: forgets the text drawn so far. */
    public void beginFrame() {
        drawnText.clear();
    }

    /** The strings drawn since the frame began, in drawing order. */
    public List<String> drawnText() {
        return List.copyOf(drawnText);
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public Pose pose() {
        return pose;
    }

    public void nextStratum() {
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }

    public void requestCursor(CursorType cursor) {
    }

    public void text(Font font, String text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    /**
     * Keeps only the string and ignores font, position, colour and shadow, whereas the game draws
     * the text at that spot; every other text and centeredText overload ends here.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text != null) {
            drawnText.add(text);
        }
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        if (text != null) {
            drawnText.add(text.getString());
        }
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        if (text != null) {
            drawnText.add(text.getString());
        }
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void textWithWordWrap(Font font, FormattedText text, int x, int y, int width, int color, boolean shadow) {
        int lineY = y;
        for (FormattedCharSequence line : font.split(text, width)) {
            text(font, line, x, lineY, color, shadow);
            lineY += font.lineHeight;
        }
    }

    /**
     * Empty, so no tooltip is ever queued or shown; in the game this sets a tooltip to be drawn
     * over the screen.
     */
    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
    }

    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<?> image, int x, int y) {
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight, int color) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
    }

    public void item(ItemStack stack, int x, int y) {
    }

    public void item(ItemStack stack, int x, int y, int seed) {
    }

    public void fakeItem(ItemStack stack, int x, int y) {
    }

    /** The 2D transform stack: kept as a depth count only, since nothing is drawn. */
    public static final class Pose {
        private int depth;

        public Pose pushMatrix() {
            depth++;
            return this;
        }

        public Pose popMatrix() {
            if (depth == 0) {
                throw new IllegalStateException("pose stack underflow");
            }
            depth--;
            return this;
        }

        /**
         * Ignores its arguments and returns the same pose, while the game's pose stack shifts
         * everything drawn afterwards by them.
         */
        public Pose translate(float x, float y) {
            return this;
        }

        public Pose scale(float x, float y) {
            return this;
        }
    }
}
