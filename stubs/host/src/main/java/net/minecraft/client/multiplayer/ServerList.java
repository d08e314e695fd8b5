// Stand-in for Minecraft's ServerList: the saved servers, kept in <game>/servers.json.
package net.minecraft.client.multiplayer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;

public class ServerList {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path file;
    private final List<ServerData> servers = new ArrayList<>();

    public ServerList(Minecraft minecraft) {
        // Minecraft keeps this list in servers.dat as NBT, but this stub reads and writes JSON
        // instead.
        this.file = minecraft.gameDirectory.toPath().resolve("servers.json");
    }

    /** Replaces the entries with those saved in servers.json; a missing file means no servers. */
    public void load() {
        this.servers.clear();
        if (!Files.isRegularFile(this.file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(this.file, StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            if (!root.isJsonArray()) {
                return;
            }
            for (JsonElement element : root.getAsJsonArray()) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject entry = element.getAsJsonObject();
                String name = entry.has("name") ? entry.get("name").getAsString() : "";
                String ip = entry.has("ip") ? entry.get("ip").getAsString() : "";
                ServerData data = new ServerData(name, ip, ServerData.Type.OTHER);
                if (entry.has("icon")) {
                    try {
                        data.setIconBytes(Base64.getDecoder().decode(entry.get("icon").getAsString()));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                this.servers.add(data);
            }
        } catch (IOException e) {
            // A read error escapes here as UncheckedIOException, whereas Minecraft's list logs it
            // and carries on.
            throw new UncheckedIOException(e);
        } catch (JsonParseException | IllegalStateException e) {
            this.servers.clear();
        }
    }

    /** Writes the entries to servers.json. */
    public void save() {
        JsonArray array = new JsonArray();
        for (ServerData data : this.servers) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", data.name);
            entry.addProperty("ip", data.ip);
            byte[] icon = data.getIconBytes();
            if (icon != null) {
                entry.addProperty("icon", Base64.getEncoder().encodeToString(icon));
            }
            array.add(entry);
        }
        try {
            Files.createDirectories(this.file.getParent());
            try (Writer writer = Files.newBufferedWriter(this.file, StandardCharsets.UTF_8)) {
                GSON.toJson(array, writer);
            }
        } catch (IOException e) {
            // A write error is likewise thrown here rather than logged.
            throw new UncheckedIOException(e);
        }
    }

    public ServerData get(int index) {
        return this.servers.get(index);
    }

    public int size() {
        return this.servers.size();
    }

    /** Adds an entry; a hidden one is kept for this session but not listed. */
    public void add(ServerData server, boolean hidden) {
        // A hidden entry is simply dropped here, unlike Minecraft, which keeps it in a separate
        // hidden list.
        if (!hidden) {
            this.servers.add(server);
        }
    }

    public void remove(ServerData server) {
        this.servers.remove(server);
    }
}
