/*
 * Takes over vanilla's chunk-map drawing on the loading screen. It copies the view's grid into a
 * flat array of "chunk is FULL" flags and counts the loaded chunks inside the circular radius for
 * ChunkProgress. It then stretches only the central part of the grid over the whole screen and
 * fills each unloaded cell with black, faded in by ChunkProgress.fadeIn().
 */
package elvifen.mixin.client;

import elvifen.util.ChunkProgress;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.server.level.progress.ChunkLoadStatusView;
import net.minecraft.world.level.chunk.status.ChunkStatus;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the vanilla chunk map with a full-screen black mask over the central chunks that are not loaded yet.
 */
@Mixin(LevelLoadingScreen.class)
public class LevelLoadingChunkMaskMixin {

    @Unique private static final int MASK = 0xFF000000;

    /**
     * Only about 1/SCALE of the grid's width is shown, enlarged over the full screen.
     */
    @Unique private static final int SCALE = 4;

    @Inject(method = "extractChunksForRendering", at = @At("HEAD"), cancellable = true)
    private static void elvifen$chunkMask(GuiGraphicsExtractor guiGraphics, int centerX, int centerY, int cellSize,
                                         int spacing, ChunkLoadStatusView view, CallbackInfo ci) {
        // For example, radius 10 gives a 21-by-21 grid. Cells are indexed x * cells + z
        // throughout.
        int cells = view.radius() * 2 + 1;
        boolean[] loaded = new boolean[cells * cells];
        for (int x = 0; x < cells; x++) {
            for (int z = 0; z < cells; z++) {
                loaded[x * cells + z] = view.get(x, z) == ChunkStatus.FULL;
            }
        }
        elvifen$paintMask(guiGraphics, cells, view.radius(), loaded);
        // Cancelling suppresses vanilla's own chunk map entirely.
        ci.cancel();
    }

    @Unique
    private static void elvifen$paintMask(GuiGraphicsExtractor guiGraphics, int cells, int radius, boolean[] loaded) {
        // Counts full chunks that lie inside the circular radius.
        int done = 0;
        for (int x = 0; x < cells; x++) {
            for (int z = 0; z < cells; z++) {
                int dx = x - radius;
                int dz = z - radius;
                // This is a circle test on squared distances. With radius 10, corner (0,0) has 200
                // > 100 and is never counted, even if it is loaded.
                if (dx * dx + dz * dz <= radius * radius && loaded[x * cells + z]) {
                    done++;
                }
            }
        }
        ChunkProgress.setLoaded(done);

        // Black, with its alpha following the fade-in.
        int mask = Math.round(ChunkProgress.fadeIn() * 255.0f) << 24;

        // The central cells are stretched over the whole screen; each unloaded one is filled.
        int width = guiGraphics.guiWidth();
        int height = guiGraphics.guiHeight();
        // With 21 cells this gives shown = 5 and offset = 8, so cells 8 to 12 on each axis fill
        // the screen. max(1, …) keeps at least one cell when the grid is smaller than SCALE.
        int shown = Math.max(1, cells / SCALE);
        int offset = (cells - shown) / 2;
        for (int x = 0; x < shown; x++) {
            // Computing both edges with integer division makes neighbouring cells share an edge,
            // so there are no gaps and the last cell ends exactly at width.
            int left = x * width / shown;
            int right = (x + 1) * width / shown;
            for (int z = 0; z < shown; z++) {
                if (!elvifen$loaded(loaded, cells, x + offset, z + offset, radius)) {
                    guiGraphics.fill(left, z * height / shown,
                            right, (z + 1) * height / shown, mask);
                }
            }
        }
    }

    @Unique
    private static boolean elvifen$loaded(boolean[] loaded, int cells, int x, int z, int radius) {
        // Cells outside the circle read the chunk at the nearest point on its edge.
        int dx = x - radius;
        int dz = z - radius;
        double distance = Math.sqrt(dx * dx + dz * dz);
        // The distance > 0 check guards the division. Example: radius 10, dx = dz = 10 gives
        // distance 14.14, and each coordinate maps to 10 + round(7.07) = 17.
        if (distance > radius && distance > 0) {
            x = radius + (int) Math.round(dx * radius / distance);
            z = radius + (int) Math.round(dz * radius / distance);
        }
        // Clamping keeps the index inside the array even after rounding.
        x = Math.clamp(x, 0, cells - 1);
        z = Math.clamp(z, 0, cells - 1);
        return loaded[x * cells + z];
    }
}
