// Stand-in for Minecraft's LevelStorageSource: the world folders under <game>/saves, read as level summaries.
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

import net.minecraft.world.level.GameType;

public class LevelStorageSource {
    /** An optional small file in a world folder: {"name": "...", "gameMode": 0, "lastPlayed": millis}. */
    private static final String LEVEL_FILE = "level.json";

    private final Path baseDir;

    public LevelStorageSource(Path baseDir) {
        this.baseDir = baseDir;
    }

    /** Every folder under the saves folder, sorted by name. */
    public LevelCandidates findLevelCandidates() throws LevelStorageException {
        if (!Files.isDirectory(this.baseDir)) {
            return new LevelCandidates(List.of());
        }
        List<LevelDirectory> dirs = new ArrayList<>();
        // Every subfolder becomes a candidate here, whether or not it holds world data, while
        // Minecraft keeps only folders that hold a level data file.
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
        // The name, game mode and last-played time come from an optional level.json read by this
        // stub, while Minecraft reads them from each world's NBT level.dat. Without that file the
        // folder name is used as the name, Survival as the mode and the folder's modified time as
        // the last-played time.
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
}
