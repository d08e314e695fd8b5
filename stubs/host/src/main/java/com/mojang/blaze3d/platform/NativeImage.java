// Stand-in for Blaze3D's NativeImage: an ARGB pixel array in memory, read from PNG with javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Invalid image size " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) {
            throw new IOException("Not a readable image");
        }
        NativeImage result = new NativeImage(image.getWidth(), image.getHeight(), false);
        image.getRGB(0, 0, result.width, result.height, result.pixels, 0, result.width);
        return result;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Colour at (x, y) as ARGB. */
    private int getPixel(int x, int y) {
        checkOpen();
        return pixels[y * width + x];
    }

    /** Sets the colour at (x, y), as ARGB. */
    private void setPixel(int x, int y, int argb) {
        checkOpen();
        pixels[y * width + x] = argb;
    }

    /** Copies a w x h block from (srcX, srcY) here to (dstX, dstY) in {@code target}, optionally mirrored. */
    public void copyRect(NativeImage target, int srcX, int srcY, int dstX, int dstY, int w, int h,
                         boolean flipX, boolean flipY) {
        checkOpen();
        for (int dy = 0; dy < h; dy++) {
            for (int dx = 0; dx < w; dx++) {
                int sx = srcX + (flipX ? w - 1 - dx : dx);
                int sy = srcY + (flipY ? h - 1 - dy : dy);
                target.setPixel(dstX + dx, dstY + dy, getPixel(sx, sy));
            }
        }
    }

    /** Scales the w x h block at (x, y) to fill all of {@code target} (nearest pixel). */
    public void resizeSubRectTo(int x, int y, int w, int h, NativeImage target) {
        checkOpen();
        for (int ty = 0; ty < target.height; ty++) {
            for (int tx = 0; tx < target.width; tx++) {
                int sx = x + tx * w / target.width;
                int sy = y + ty * h / target.height;
                target.setPixel(tx, ty, getPixel(sx, sy));
            }
        }
    }

    private void checkOpen() {
        if (pixels == null) {
            throw new IllegalStateException("Image is not allocated.");
        }
    }

    @Override
    public void close() {
        pixels = null;
    }
}
