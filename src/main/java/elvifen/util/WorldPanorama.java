/*
 * Stores one panorama per world, server or realm under config/elvifen/panoramas. Each directory
 * holds six face screenshots plus text files for the capture pitch and origin. capture writes the
 * player's dimension and position to origin.txt and clears the moved marker. evaluateArrival later
 * compares the player against that origin and sets or clears the marker, and hasPanorama reports
 * false while the marker exists or any face is missing.
 */
package elvifen.util;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public final class WorldPanorama {

	private WorldPanorama() {
	}

	public static Path baseDir() {
		return FabricLoader.getInstance().getConfigDir().resolve("elvifen").resolve("panoramas");
	}

	/**
	 * Characters other than letters, digits, underscore, dot and hyphen become underscores, so My
	 * World! maps to My_World_.
	 */
	public static Path worldDir(String levelId) {
		return baseDir().resolve(levelId.replaceAll("[^a-zA-Z0-9_.-]", "_"));
	}

	public static String serverKey(String address) {
		return "server_" + address;
	}

	public static String realmKey(long realmId) {
		return "realm_" + realmId;
	}

	/**
	 * 0 means no realm; captureCurrent uses the id for one capture and then resets it to 0.
	 */
	private static long currentRealmId = 0;

	public static void setCurrentRealm(long realmId) {
		currentRealmId = realmId;
	}

	public static long currentRealm() {
		return currentRealmId;
	}

	private static final double ARRIVAL_TOLERANCE = 24.0;

	public static Path originPath(String levelId) {
		return worldDir(levelId).resolve("origin.txt");
	}

	private static Path movedPath(String levelId) {
		return worldDir(levelId).resolve("moved");
	}

	/**
	 * origin.txt must hold four space-separated fields, the dimension then x y z. A player in the
	 * same dimension within 24 blocks counts as arrived; for example, origin 0 64 0 against 20 64
	 * 10 gives about 22.4. Any read or parse failure leaves the marker as it was.
	 */
	public static void evaluateArrival(Minecraft mc, String levelId) {
		if (mc.player == null)
			return;
		try {
			Path origin = originPath(levelId);
			if (!Files.exists(origin))
				return;
			String[] parts = Files.readString(origin).trim().split(" ");
			if (parts.length != 4)
				return;
			String dim = mc.player.level().dimension().identifier().toString();
			double dx = Double.parseDouble(parts[1]) - mc.player.getX();
			double dy = Double.parseDouble(parts[2]) - mc.player.getY();
			double dz = Double.parseDouble(parts[3]) - mc.player.getZ();
			boolean arrivedHere = parts[0].equals(dim)
					&& Math.sqrt(dx * dx + dy * dy + dz * dz) <= ARRIVAL_TOLERANCE;
			if (arrivedHere)
				Files.deleteIfExists(movedPath(levelId));
			else
				Files.writeString(movedPath(levelId), dim);
		} catch (Exception e) {
			// keep whatever verdict we already have
		}
	}

	private static final int FACE_SIZE = 1024;

	public static Path facePath(String levelId, int side) {
		return worldDir(levelId).resolve("screenshots").resolve("panorama_" + side + ".png");
	}

	public static Path pitchPath(String levelId) {
		return worldDir(levelId).resolve("pitch.txt");
	}

	/**
	 * Yields 0 when the file is absent or not a number.
	 */
	public static float pitch(String levelId) {
		try {
			return Float.parseFloat(Files.readString(pitchPath(levelId)).trim());
		} catch (Exception e) {
			return 0.0f;
		}
	}

	public static boolean hasPanorama(String levelId) {
		if (Files.exists(movedPath(levelId)))
			return false;
		for (int i = 0; i < 6; i++)
			if (!Files.exists(facePath(levelId, i)))
				return false;
		return true;
	}

	public static void captureCurrent(Minecraft mc) {
		if (mc.level == null)
			return;
		try {
			// Integrated-server worlds are keyed by their save folder name; failing that, a
			// pending realm id is used, then the server address.
			MinecraftServer server = mc.getSingleplayerServer();
			if (mc.isLocalServer() && server != null) {
				capture(mc, server.getWorldPath(LevelResource.ROOT).toAbsolutePath().normalize().getFileName().toString());
			} else if (currentRealmId != 0) {
				capture(mc, realmKey(currentRealmId));
				currentRealmId = 0;
			} else if (mc.getCurrentServer() != null) {
				capture(mc, serverKey(mc.getCurrentServer().ip));
			}
		} catch (Throwable t) {
			// capture failures are ignored
		}
	}

	public static void capture(Minecraft mc, String levelId) {
		try {
			Path dest = worldDir(levelId);
			Files.createDirectories(dest);
			Files.deleteIfExists(movedPath(levelId));
			// Without a player, pitch.txt and origin.txt keep whatever earlier capture wrote.
			if (mc.player != null) {
				Files.writeString(pitchPath(levelId), Float.toString(mc.player.getXRot()));
				Files.writeString(originPath(levelId),
						mc.player.level().dimension().identifier() + " "
								+ mc.player.getX() + " " + mc.player.getY() + " " + mc.player.getZ());
			}
			mc.grabPanoramixScreenshot(dest.toFile());
		} catch (Throwable t) {
			// capture failures are ignored
		}
	}
}
