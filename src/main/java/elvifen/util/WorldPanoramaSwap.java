/*
 * Swaps the title panorama texture between the vanilla cube map and one stitched from a world's
 * saved faces. File and resource reads run on a daemon thread, and registration runs on the client
 * thread through mc.execute. Each apply bumps requestSeq, and a finished load is registered only
 * if no later apply has started; stale contents are closed instead. worldActive flips at request
 * time, while pendingSwap stays true until the latest request registers or fails.
 */
package elvifen.util;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import elvifen.ElviFen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.CubeMapTexture;
import net.minecraft.client.renderer.texture.MipmapStrategy;
import net.minecraft.client.renderer.texture.TextureContents;
import net.minecraft.client.resources.metadata.texture.TextureMetadataSection;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public final class WorldPanoramaSwap {

	private static final String VANILLA_BASE = "textures/gui/title/background/panorama";

	private static boolean worldActive = false;
	private static volatile long requestSeq = 0;
	private static volatile boolean pendingSwap = false;

	private WorldPanoramaSwap() {
	}

	public static boolean isWorldActive() {
		return worldActive;
	}

	public static boolean isPendingSwap() {
		return pendingSwap;
	}

	public static void apply(Minecraft mc, String levelId) {
		String key = (levelId != null && WorldPanorama.hasPanorama(levelId)) ? levelId : null;
		// There is nothing to undo when no world panorama is available and vanilla is already in
		// place.
		if (key == null && !worldActive)
			return;
		worldActive = key != null;
		final long seq = ++requestSeq;
		pendingSwap = true;
		Thread loader = new Thread(() -> {
			try {
				// Both branches register under the vanilla panorama id.
				Identifier base = Identifier.parse("minecraft:" + VANILLA_BASE);
				if (key != null) {
					TextureContents contents = stitchFromDisk(key);
					mc.execute(() -> {
						if (seq != requestSeq) {
							contents.close();
							return;
						}
						mc.getTextureManager().registerAndLoad(base,
								new DiskCubeMapTexture(base, key, contents));
						pendingSwap = false;
					});
				} else {
					CubeMapTexture vanilla = new CubeMapTexture(base);
					TextureContents contents = vanilla.loadContents(mc.getResourceManager());
					mc.execute(() -> {
						if (seq != requestSeq) {
							contents.close();
							return;
						}
						mc.getTextureManager().register(base, vanilla);
						vanilla.apply(contents);
						pendingSwap = false;
					});
				}
			} catch (Exception e) {
				ElviFen.LOGGER.warn("panorama swap failed", e);
				// Only the latest request may clear the flag, so a failing stale one leaves a
				// newer load pending.
				if (seq == requestSeq)
					pendingSwap = false;
			}
		}, "elvifen-panorama-swap");
		loader.setDaemon(true);
		loader.start();
	}

	private static TextureContents stitchFromDisk(String levelId) throws IOException {
		// Disk faces 1, 3, 5, 4, 0, 2 become strips 0 to 5 of the stacked image.
		int[] faceOrder = {1, 3, 5, 4, 0, 2};
		NativeImage[] faces = new NativeImage[6];
		try {
			for (int i = 0; i < 6; i++) {
				Path path = WorldPanorama.facePath(levelId, faceOrder[i]);
				try (InputStream is = Files.newInputStream(path)) {
					faces[i] = squared(NativeImage.read(is));
				}
			}
			// Every cropped face must match the first. With 1024-pixel faces the result is 1024
			// wide and 6144 tall, and face i starts at y = i * 1024.
			int size = faces[0].getWidth();
			for (NativeImage face : faces)
				if (face.getWidth() != size || face.getHeight() != size)
					throw new IOException("world panorama face size mismatch");
			NativeImage panorama = new NativeImage(size, size * 6, false);
			for (int i = 0; i < 6; i++)
				faces[i].copyRect(panorama, 0, 0, 0, i * size, size, size, false, true);
			return new TextureContents(panorama,
					new TextureMetadataSection(true, false, MipmapStrategy.MEAN, 0.0F));
		} finally {
			// Faces are closed on success too, since their pixels were already copied into the
			// panorama.
			for (NativeImage face : faces)
				if (face != null)
					face.close();
		}
	}

	/**
	 * Centre-crops to the shorter side; for example, 1920x1080 copies from x 420, y 0. A square
	 * input is returned as is; otherwise the input is closed and a new image returned.
	 */
	private static NativeImage squared(NativeImage image) {
		int w = image.getWidth();
		int h = image.getHeight();
		if (w == h)
			return image;
		int size = Math.min(w, h);
		NativeImage square = new NativeImage(size, size, false);
		image.copyRect(square, (w - size) / 2, (h - size) / 2, 0, 0, size, size, false, false);
		image.close();
		return square;
	}

	/**
	 * Hands the contents loaded by apply to the first loadContents call, then drops them, so any
	 * later call restitches from disk instead of handing out the same contents twice.
	 */
	private static final class DiskCubeMapTexture extends CubeMapTexture {

		private final String levelId;
		private TextureContents preloaded;

		DiskCubeMapTexture(Identifier id, String levelId, TextureContents preloaded) {
			super(id);
			this.levelId = levelId;
			this.preloaded = preloaded;
		}

		@Override
		public TextureContents loadContents(ResourceManager resourceManager) throws IOException {
			if (preloaded != null) {
				TextureContents contents = preloaded;
				preloaded = null;
				return contents;
			}
			return stitchFromDisk(levelId);
		}
	}
}
