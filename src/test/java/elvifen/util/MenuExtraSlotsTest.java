package elvifen.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import com.mojang.authlib.GameProfile;

import elvifen.mixin.AbstractContainerMenuInvoker;
import elvifen.game.Slots;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Difficulty;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class MenuExtraSlotsTest {
    private static final Item HELMET = new Item(Identifier.withDefaultNamespace("test_helmet"), "item.test.helmet", 1, 100, EquipmentSlot.HEAD);

    /**
     * One slot of its own, then the extra slots that MenuExtraSlots appends. Its shift-click
     * tries every later slot, so only the extra slots' mayPlace keeps them empty.
     */
    private static final class OneSlotMenu extends AbstractContainerMenu implements AbstractContainerMenuInvoker {
        OneSlotMenu() {
            super(null, 0);
            addSlot(new Slot(new SimpleContainer(1), 0, 0, 0));
        }

        @Override
        public Slot elvifen$addSlot(Slot slot) {
            return addSlot(slot);
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            Slot slot = this.slots.get(index);
            ItemStack stack = slot.getItem();
            if (!moveItemStackTo(stack, 1, this.slots.size(), false)) {
                return ItemStack.EMPTY;
            }
            slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
            return stack;
        }

        @Override
        public boolean stillValid(Player player) {
            return true;
        }
    }

    /** A bin whose position can be rewritten, as SlotAccessor does once the mixin is applied. */
    private static final class MovableBin extends JuxtBinSlot implements Slots.Moves {
        MovableBin() {
            super(37, 125);
        }
    }

    private static LocalPlayer player() {
        ClientLevel level = new ClientLevel(new ClientLevel.ClientLevelData(Difficulty.NORMAL, false), Level.OVERWORLD);
        return new LocalPlayer(level, new GameProfile(UUID.randomUUID(), "Tester"), null, null);
    }

    private static OneSlotMenu menuWithExtras(Inventory inventory) {
        OneSlotMenu menu = new OneSlotMenu();
        MenuExtraSlots.add(menu, inventory, 37, 125);
        // own slot, head, chest, legs, feet, offhand, bin
        assertEquals(7, menu.slots.size());
        return menu;
    }

    /** As the menu mixins do: the transfer runs between push and pop. */
    private static void shiftClick(OneSlotMenu menu, Player player, int index) {
        QuickMoveContext.push();
        try {
            menu.quickMoveStack(player, index);
        } finally {
            QuickMoveContext.pop();
        }
    }

    @Test
    void shiftClickNeverFillsArmourOffhandOrBin() {
        LocalPlayer player = player();
        OneSlotMenu menu = menuWithExtras(player.getInventory());
        menu.slots.get(0).set(new ItemStack(HELMET));
        shiftClick(menu, player, 0);
        menu.slots.get(0).set(new ItemStack(Items.STONE, 5));
        shiftClick(menu, player, 0);

        for (int i = 1; i < menu.slots.size(); i++) {
            assertTrue(menu.slots.get(i).getItem().isEmpty(), "extra slot " + i + " stays empty");
        }
        assertEquals(5, menu.slots.get(0).getItem().getCount());
        assertFalse(QuickMoveContext.isActive());
    }

    @Test
    void plainPlacementUsesTheExtraSlots() {
        OneSlotMenu menu = menuWithExtras(player().getInventory());
        Slot head = menu.slots.get(1);
        Slot offhand = menu.slots.get(5);
        Slot bin = menu.slots.get(6);

        assertTrue(head.mayPlace(new ItemStack(HELMET)));
        assertFalse(head.mayPlace(new ItemStack(Items.STONE)), "the helmet slot takes only helmets");
        assertTrue(offhand.mayPlace(new ItemStack(Items.STONE)));
        assertTrue(bin.mayPlace(new ItemStack(Items.STONE)));

        QuickMoveContext.push();
        QuickMoveContext.push();
        QuickMoveContext.pop();
        assertFalse(head.mayPlace(new ItemStack(HELMET)), "still inside the outer quick-move");
        QuickMoveContext.pop();
        assertTrue(bin.mayPlace(new ItemStack(Items.STONE)));
    }

    @Test
    void quickMoveOnOneThreadLeavesTheOtherFree() throws Exception {
        QuickMoveContext.push();
        try {
            boolean otherThread = CompletableFuture.supplyAsync(QuickMoveContext::isActive).get();
            assertFalse(otherThread, "the integrated server's placements are not blocked by the client's shift-click");
            assertTrue(QuickMoveContext.isActive());
        } finally {
            QuickMoveContext.pop();
        }
    }

    @Test
    void binIsTheMenusLastSlot() {
        OneSlotMenu menu = menuWithExtras(player().getInventory());
        Slot last = menu.slots.get(menu.slots.size() - 1);
        assertInstanceOf(JuxtBinSlot.class, last);
        assertEquals(37, last.x);
        assertEquals(125, last.y);
        assertInstanceOf(JuxtTrashSlot.class, last, "the slot editor treats the bin like the trash");

        ExtraSlotState.set(false);
        try {
            assertFalse(last.isActive(), "hidden while the extra slots are off");
        } finally {
            ExtraSlotState.set(true);
        }
        assertTrue(last.isActive());
    }

    @Test
    void binLayoutPlacesAndParksOnlyTheLastSlot() {
        List<Slot> slots = new ArrayList<>();
        slots.add(new Slot(new SimpleContainer(1), 0, 8, 18));
        MovableBin bin = new MovableBin();
        slots.add(bin);

        BinSlotLayout.place(slots, 150, 90);
        assertEquals(150, bin.elvifen$getX());
        assertEquals(90, bin.elvifen$getY());
        BinSlotLayout.park(slots);
        assertEquals(-2000, bin.elvifen$getX());
        assertEquals(-2000, bin.elvifen$getY());

        MovableBin notLast = new MovableBin();
        slots.add(0, notLast);
        slots.remove(bin);
        BinSlotLayout.place(slots, 150, 90);
        assertEquals(37, notLast.elvifen$getX());
        assertEquals(125, notLast.elvifen$getY());
    }
}
