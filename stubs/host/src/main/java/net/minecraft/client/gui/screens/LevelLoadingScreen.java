// Stand-in for Minecraft's LevelLoadingScreen: the screen shown while a world loads; nothing is generated, so its chunks count up over a few frames.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.progress.ChunkLoadStatusView;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class LevelLoadingScreen extends Screen {
    /** Frames the plain load takes. */
    public static final int LOAD_FRAMES = 30;
    private static final int RADIUS = 10;

    private int frames;
    private float smoothedProgress;
    private final ChunkLoadStatusView chunks = new ChunkLoadStatusView() {
        @Override
        public int radius() {
            return RADIUS;
        }

        /** Cells fill row by row as the load goes on. */
        @Override
        public ChunkStatus get(int x, int z) {
            int cells = RADIUS * 2 + 1;
            return x * cells + z < progress() * cells * cells ? ChunkStatus.FULL : null;
        }
    };

    public LevelLoadingScreen() {
        super(Component.translatable("connect.joining"));
    }

    private float progress() {
        return Math.min(1.0F, this.frames / (float) LOAD_FRAMES);
    }

    /** Each frame the load moves on; once done the screen closes to the game. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        this.frames++;
        this.smoothedProgress += (progress() - this.smoothedProgress) * 0.5F;
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        extractChunksForRendering(guiGraphics, centerX, centerY, 2, 0, this.chunks);
        guiGraphics.centeredText(this.font, Component.literal(Math.round(this.smoothedProgress * 100.0F) + "%"), centerX, centerY + 30, 0xFFFFFFFF);
        if (this.frames > LOAD_FRAMES) {
            this.onClose();
        }
    }

    /** Draws one cell per chunk around the centre, filled once the chunk has loaded. */
    public static void extractChunksForRendering(GuiGraphicsExtractor guiGraphics, int centerX, int centerY, int cellSize, int spacing,
            ChunkLoadStatusView view) {
        int cells = view.radius() * 2 + 1;
        int step = cellSize + spacing;
        int left = centerX - cells * step / 2;
        int top = centerY - cells * step / 2;
        for (int x = 0; x < cells; x++) {
            for (int z = 0; z < cells; z++) {
                if (view.get(x, z) == ChunkStatus.FULL) {
                    guiGraphics.fill(left + x * step, top + z * step, left + x * step + cellSize, top + z * step + cellSize, 0xFF00FF00);
                }
            }
        }
    }

    /** Closes to the game. */
    @Override
    public void onClose() {
        super.onClose();
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
