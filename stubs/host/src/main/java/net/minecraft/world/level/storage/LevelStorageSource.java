// Stand-in for Minecraft's LevelStorageSource: the world folders under <game>/saves; opening one records it and loads nothing.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.level.GameType;

public class LevelStorageSource {
    /** An optional small file in a world folder: {"name": "...", "gameMode": 0, "lastPlayed": millis}. */
    private static final String LEVEL_FILE = "level.json";

    private final Path baseDir;
    private volatile String openedLevelId;

    public LevelStorageSource(Path baseDir) {
        this.baseDir = baseDir;
    }

    /** Every folder under the saves folder, sorted by name. */
    public LevelCandidates findLevelCandidates() throws LevelStorageException {
        if (!Files.isDirectory(this.baseDir)) {
            return new LevelCandidates(List.of());
        }
        List<LevelDirectory> dirs = new ArrayList<>();
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(this.baseDir, Files::isDirectory)) {
            for (Path dir : stream) {
                dirs.add(new LevelDirectory(dir));
            }
        } catch (IOException e) {
            throw new LevelStorageException("Failed to list " + this.baseDir + ": " + e.getMessage());
        }
        dirs.sort((a, b) -> a.directoryName().compareTo(b.directoryName()));
        return new LevelCandidates(dirs);
    }

    /** A summary for each candidate, newest first; a folder's name is its level name unless its level file says otherwise. */
    public CompletableFuture<List<LevelSummary>> loadLevelSummaries(LevelCandidates candidates) {
        return CompletableFuture.supplyAsync(() -> {
            List<LevelSummary> summaries = new ArrayList<>();
            for (LevelDirectory dir : candidates) {
                summaries.add(readSummary(dir));
            }
            Collections.sort(summaries);
            return summaries;
        });
    }

    private static LevelSummary readSummary(LevelDirectory dir) {
        String id = dir.directoryName();
        String name = id;
        GameType mode = GameType.SURVIVAL;
        long lastPlayed;
        try {
            lastPlayed = Files.getLastModifiedTime(dir.path()).toMillis();
        } catch (IOException e) {
            lastPlayed = 0L;
        }
        Path file = dir.path().resolve(LEVEL_FILE);
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                JsonElement root = JsonParser.parseReader(reader);
                if (root.isJsonObject()) {
                    JsonObject o = root.getAsJsonObject();
                    if (o.has("name")) {
                        name = o.get("name").getAsString();
                    }
                    if (o.has("gameMode")) {
                        mode = GameType.byId(o.get("gameMode").getAsInt());
                    }
                    if (o.has("lastPlayed")) {
                        lastPlayed = o.get("lastPlayed").getAsLong();
                    }
                }
            } catch (IOException | RuntimeException ignored) {
                // An unreadable level file leaves the folder's own name and time.
            }
        }
        return new LevelSummary(id, name, lastPlayed, mode, dir.iconFile());
    }

    /** Opens a world: records which one and loads nothing. */
    public LevelStorageAccess createAccess(String levelId) throws IOException {
        Path dir = this.baseDir.resolve(levelId);
        if (!Files.isDirectory(dir)) {
            throw new IOException("No world folder " + dir);
        }
        this.openedLevelId = levelId;
        return new LevelStorageAccess(levelId);
    }

    /** The folder name of the world opened last, or null. */
    public String getOpenedLevelId() {
        return this.openedLevelId;
    }

    public record LevelDirectory(Path path) {
        public String directoryName() {
            return this.path.getFileName().toString();
        }

        public Path iconFile() {
            return this.path.resolve("icon.png");
        }
    }

    public static final class LevelCandidates implements Iterable<LevelDirectory> {
        private final List<LevelDirectory> levels;

        public LevelCandidates(List<LevelDirectory> levels) {
            this.levels = List.copyOf(levels);
        }

        public boolean isEmpty() {
            return this.levels.isEmpty();
        }

        @Override
        public Iterator<LevelDirectory> iterator() {
            return this.levels.iterator();
        }
    }

    /** An opened world folder. */
    public static final class LevelStorageAccess implements AutoCloseable {
        private final String levelId;

        private LevelStorageAccess(String levelId) {
            this.levelId = levelId;
        }

        public String getLevelId() {
            return this.levelId;
        }

        @Override
        public void close() {
        }
    }
}
