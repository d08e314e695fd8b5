package elvifen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.inventory.Slot;

/** The layout files' data, for comparing the slots the mixins placed. */
public final class Slots {
    private Slots() {
    }

    static JsonObject json(String file) {
        return read("assets/elvifen/" + file);
    }

    /** A JSON object from the class path. */
    static JsonObject read(String path) {
        try (Reader reader = new InputStreamReader(Slots.class.getClassLoader().getResourceAsStream(path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** The positions a layout file gives, in the order of the keys: a list gives all its entries, armour its four pieces. */
    static List<int[]> positions(String file, String... keys) {
        JsonObject root = json(file);
        List<int[]> out = new ArrayList<>();
        for (String key : keys) {
            JsonElement value = root.get(key);
            if (key.equals("armor")) {
                for (String piece : new String[] {"helmet", "chest", "legs", "boots"}) {
                    out.add(xy(value.getAsJsonObject().get(piece)));
                }
            } else if (value instanceof JsonArray list) {
                list.forEach(entry -> out.add(xy(entry)));
            } else {
                out.add(xy(value));
            }
        }
        return out;
    }

    static int[] xy(JsonElement entry) {
        JsonObject pos = entry.getAsJsonObject();
        return new int[] {pos.get("x").getAsInt(), pos.get("y").getAsInt()};
    }

    static void assertAt(Slot slot, int x, int y, String what) {
        assertEquals(x + "," + y, slot.x + "," + slot.y, what);
    }

    /** Slot i sits at positions[i], for every given slot. */
    static void assertFollows(List<Slot> slots, List<int[]> positions) {
        assertEquals(positions.size(), slots.size(), "slots against entries");
        for (int i = 0; i < positions.size(); i++) {
            assertAt(slots.get(i), positions.get(i)[0], positions.get(i)[1], "slot " + i);
        }
    }
}
