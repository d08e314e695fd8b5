/*
 * Builds 256x256 thumbnails from each world's front panorama face, loaded lazily. get returns null
 * until a background thread has decoded and resized the face and the client thread has registered
 * it; after that it returns the cached id. READY, PENDING and MISSING record each level's state,
 * so get does not restart a load that is done or in flight until clear releases the textures and
 * resets all three.
 */
package elvifen.util;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import elvifen.compat.Tex;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public final class WorldPanoramaThumb {

	private static final int FRONT_FACE = 0;
	private static final int THUMB_SIZE = 256;

	private static final Map<String, Identifier> READY = new ConcurrentHashMap<>();
	private static final Set<String> PENDING = ConcurrentHashMap.newKeySet();
	private static final Set<String> MISSING = ConcurrentHashMap.newKeySet();

	private WorldPanoramaThumb() {
	}

	public static @Nullable Identifier get(@Nullable String levelId) {
		if (levelId == null || levelId.isEmpty())
			return null;
		Identifier ready = READY.get(levelId);
		if (ready != null)
			return ready;
		if (MISSING.contains(levelId) || PENDING.contains(levelId))
			return null;
		// A missing panorama is cached, so later calls skip the file checks until clear.
		if (!WorldPanorama.hasPanorama(levelId)) {
			MISSING.add(levelId);
			return null;
		}
		if (PENDING.add(levelId))
			load(levelId);
		return null;
	}

	public static void clear() {
		Minecraft mc = Minecraft.getInstance();
		for (Identifier id : READY.values()) {
			try {
				mc.getTextureManager().release(id);
			} catch (RuntimeException ignored) {

			}
		}
		READY.clear();
		PENDING.clear();
		MISSING.clear();
	}

	private static void load(String levelId) {
		Minecraft mc = Minecraft.getInstance();
		Thread loader = new Thread(() -> {
			NativeImage thumb;
			try (InputStream in = Files.newInputStream(WorldPanorama.facePath(levelId, FRONT_FACE))) {
				NativeImage full = NativeImage.read(in);
				try {
					thumb = new NativeImage(THUMB_SIZE, THUMB_SIZE, false);
					// The whole face is scaled into the square, so a non-square face is squeezed,
					// not cropped.
					full.resizeSubRectTo(0, 0, full.getWidth(), full.getHeight(), thumb);
				} finally {
					full.close();
				}
			} catch (IOException | RuntimeException e) {
				// A failed read counts as missing, so get will not retry it.
				MISSING.add(levelId);
				PENDING.remove(levelId);
				return;
			}
			mc.execute(() -> {
				Identifier id = textureId(levelId);
				mc.getTextureManager().register(id, Tex.dynamic("world_panorama_thumb", thumb));
				READY.put(levelId, id);
				PENDING.remove(levelId);
			});
		}, "ElviFen world panorama thumbnail");
		loader.setDaemon(true);
		loader.start();
	}

	private static Identifier textureId(String levelId) {
		// The hex hash keeps ids apart when sanitising merges names; for example, My World and
		// my_world both become my_world.
		String safe = levelId.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z0-9_.-]", "_");
		return Identifier.parse("elvifen:world_panorama_thumb/" + safe + "_"
				+ Integer.toHexString(levelId.hashCode()));
	}
}
