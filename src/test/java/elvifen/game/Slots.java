package elvifen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import elvifen.mixin.client.SlotAccessor;
import elvifen.util.JuxtBinSlot;
import elvifen.util.JuxtCreativeSlot;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Menus whose slots move as they do once SlotAccessor is applied, and the layout files' data. */
public final class Slots {
    /** Where every test slot starts, so an untouched slot is told apart. */
    static final int START = -7;

    private Slots() {
    }

    /** Writes the slot's own fields, as the accessor mixin does. */
    public interface Moves extends SlotAccessor {
        default int elvifen$getX() {
            return ((Slot) this).x;
        }

        default int elvifen$getY() {
            return ((Slot) this).y;
        }

        default void elvifen$setX(int x) {
            write("x", x);
        }

        default void elvifen$setY(int y) {
            write("y", y);
        }

        default void elvifen$setIndex(int index) {
            ((Slot) this).index = index;
        }

        private void write(String name, int value) {
            try {
                Field field = Slot.class.getDeclaredField(name);
                field.setAccessible(true);
                field.setInt(this, value);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    static final class Plain extends Slot implements Moves {
        Plain() {
            super(new SimpleContainer(1), 0, START, START);
        }
    }

    static final class Bin extends JuxtBinSlot implements Moves {
        Bin() {
            super(START, START);
        }
    }

    static final class Picker extends JuxtCreativeSlot implements Moves {
        Picker() {
            super(new SimpleContainer(1), 0, START, START);
        }
    }

    static final class Menu extends AbstractContainerMenu {
        Menu(List<? extends Slot> slots) {
            super(null, 0);
            slots.forEach(this::addSlot);
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            return ItemStack.EMPTY;
        }

        @Override
        public boolean stillValid(Player player) {
            return true;
        }
    }

    static List<Slot> plain(int count) {
        List<Slot> slots = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            slots.add(new Plain());
        }
        return slots;
    }

    /** count plain slots, then the bin as the last slot. */
    static Menu withBin(int count) {
        List<Slot> slots = plain(count);
        slots.add(new Bin());
        return new Menu(slots);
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

    /** Slot i sits at positions[i], for every slot of the menu. */
    static void assertFollows(AbstractContainerMenu menu, List<int[]> positions) {
        assertEquals(positions.size(), menu.slots.size(), "slots against entries");
        for (int i = 0; i < positions.size(); i++) {
            assertAt(menu.slots.get(i), positions.get(i)[0], positions.get(i)[1], "slot " + i);
        }
    }
}
