/*
 * Builds block-container menus over the joined player's inventory and shows them through
 * InGame.open, which draws one frame. It then compares each slot's position with the named groups
 * of a layout file. For the chest it also checks shift-click and the bin slot, and that a Curse of
 * Binding helmet cannot be taken off. In these menus the block's own slots come first, then 27
 * main and 9 hotbar slots, then the armour and offhand slots, with the bin last.
 */
package elvifen.game;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import elvifen.mixin.client.AbstractContainerScreenAccessor;
import elvifen.util.JuxtBinSlot;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Block containers opened as the client does when the server says so: the menu mixins add armour, offhand and bin,
 * and InventoryScreenMarkerMixin lays the screen out from its file.
 */
class ContainerScreensTest {
    /**
     * This is the inventory of the player joined before each test, and every menu below is built
     * over it, so each item moved here really moves in that inventory.
     */
    private Inventory inventory;

    @BeforeEach
    void join() {
        // The world is opened in survival. The tests expect apples in hotbar slot 3 and an empty
        // slot 8 in this player's inventory.
        inventory = InGame.join("Containers", false).getInventory();
    }

    @AfterEach
    void leave() {
        // Closes the screen and disconnects, so the next test's join starts from a fresh world
        // load.
        InGame.leave();
    }

    @Test
    void chestFollowsItsLayoutAndItsBinTakesAStack() {
        // A 9x3 chest with window id 1 over an empty 27-slot container. Chest slots take menu
        // indices 0 to 26, so the player's slots start at 27.
        ChestMenu menu = new ChestMenu(MenuType.GENERIC_9x3, 1, inventory, new SimpleContainer(27), 3);
        ContainerScreen screen = InGame.open(menu, new ContainerScreen(menu, inventory, Component.translatable("container.chest")));
        // The drawn frame has already placed the slots, and the chest compares them with the
        // "slots" group of container_slot_offset.json.
        Slots.assertFollows(menu.slots, Slots.positions("container_slot_offset.json", "slots"));

        // A shift-click from the chest fills the player's slots from the last one back, but never the bin (QuickMoveContext).
        Slot bin = assertInstanceOf(JuxtBinSlot.class, menu.slots.getLast());
        // Four diamonds go into the first chest slot so that the shift-click below has something
        // to move.
        menu.slots.get(0).set(new ItemStack(Items.DIAMOND, 4));
        AbstractContainerScreenAccessor panel = (AbstractContainerScreenAccessor) screen;
        // A slot is 16 pixels square, so adding 8 to its x and y lands in its centre, and the
        // modifier 1 holds shift.
        InGame.click(panel.elvifen$getLeftPos() + menu.slots.get(0).x + 8, panel.elvifen$getTopPos() + menu.slots.get(0).y + 8, 1);
        // Inventory index 8 is the last hotbar slot. It shows that the quick move filled from the
        // end of the player's slots while skipping the bin, which is the very last slot.
        assertTrue(bin.getItem().isEmpty() && inventory.getItem(8).is(Items.DIAMOND), "into the last hotbar slot");

        // The apples are taken up from the hotbar and put in the bin.
        InGame.click(screen, menu.slots.get(27 + 27 + 3));
        InGame.click(screen, bin);
        assertTrue(bin.getItem().is(Items.APPLE) && menu.getCarried().isEmpty(), "the bin holds the apples");
        assertTrue(inventory.getItem(3).isEmpty());
    }

    @Test
    void armourCursedWithBindingStaysOn() {
        ChestMenu menu = new ChestMenu(MenuType.GENERIC_9x3, 1, inventory, new SimpleContainer(27), 3);
        ContainerScreen screen = InGame.open(menu, new ContainerScreen(menu, inventory, Component.translatable("container.chest")));
        // Index 27 + 36 = 63 is the first slot after the chest and the player's 36 slots, which is
        // the head slot.
        Slot head = menu.slots.get(27 + 36);
        ItemStack helmet = new ItemStack(Items.IRON_HELMET);
        // The enchantment is built directly and not taken from a registry. The only thing it
        // carries is the PREVENT_ARMOR_CHANGE effect that the slot checks.
        helmet.enchant(Holder.direct(new Enchantment(Component.literal("Curse of Binding"), 1, EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE)), 1);
        // The helmet is placed through the inventory, at the container index behind the head slot,
        // rather than through a click.
        inventory.setItem(head.getContainerSlot(), helmet);

        InGame.click(screen, head);

        assertTrue(menu.getCarried().isEmpty(), "not taken off");
        // assertSame checks that this is the same stack instance, so it was neither taken out nor
        // replaced by a copy.
        assertSame(helmet, inventory.getItem(head.getContainerSlot()));
    }

    @Test
    void shulkerBoxTakesTheChestLayout() {
        // The shulker box is checked against the same layout file and group as the chest.
        ShulkerBoxMenu menu = new ShulkerBoxMenu(1, inventory);
        InGame.open(menu, new ShulkerBoxScreen(menu, inventory, Component.translatable("container.shulkerBox")));
        Slots.assertFollows(menu.slots, Slots.positions("container_slot_offset.json", "slots"));
    }

    @Test
    void craftingTableFollowsItsLayout() {
        CraftingMenu menu = new CraftingMenu(1, inventory);
        InGame.open(menu, new CraftingScreen(menu, inventory, Component.translatable("container.crafting")));
        // The group names are listed in the crafting menu's own slot order, with the result slot
        // first and then the 3x3 grid, so positions pair with slots by index.
        Slots.assertFollows(menu.slots, Slots.positions("crafting_slots.json",
                "crafting_result", "crafting", "main_inventory", "hotbar", "armor", "offhand", "bin"));
    }

    @Test
    void furnaceFollowsItsLayout() {
        FurnaceMenu menu = new FurnaceMenu(1, inventory);
        InGame.open(menu, new FurnaceScreen(menu, inventory, Component.translatable("container.furnace")));
        // For the furnace the order is different: the furnace's input slots come before its
        // result, matching that menu's slot order.
        Slots.assertFollows(menu.slots, Slots.positions("furnace_slots.json",
                "crafting", "crafting_result", "main_inventory", "hotbar", "armor", "offhand", "bin"));
    }

    @Test
    void enchantingTableFollowsItsLayout() {
        EnchantmentMenu menu = new EnchantmentMenu(1, inventory);
        InGame.open(menu, new EnchantmentScreen(menu, inventory, Component.translatable("container.enchant")));
        // The offsets file moves nothing.
        List<int[]> layout = Slots.positions("enchantment_slots.json", "input", "lapis", "mainInventory", "hotbar", "armor", "offhand", "bin");
        Slots.assertFollows(menu.slots, layout);
    }
}
