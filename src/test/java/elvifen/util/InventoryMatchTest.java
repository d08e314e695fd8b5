package elvifen.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class InventoryMatchTest {
    @Test
    void findsWhatAnySlotHoldsAndNothingElse() {
        ClientLevel level = new ClientLevel(new ClientLevel.ClientLevelData(Difficulty.NORMAL, false), Level.OVERWORLD);
        LocalPlayer player = new LocalPlayer(level, new GameProfile(UUID.randomUUID(), "Tester"), null, null);
        player.getInventory().setItem(20, new ItemStack(Items.DIAMOND, 3));
        // the offhand, the last inventory slot
        player.getInventory().setItem(player.getInventory().getContainerSize() - 1, new ItemStack(Items.IRON_INGOT));

        assertTrue(InventoryMatch.has(player, Ingredient.of(Items.APPLE, Items.DIAMOND)));
        assertTrue(InventoryMatch.has(player, Ingredient.of(Items.IRON_INGOT)));
        assertFalse(InventoryMatch.has(player, Ingredient.of(Items.APPLE)));

        assertTrue(InventoryMatch.has(player, new ItemStack(Items.DIAMOND, 64)), "count is ignored");
        assertTrue(InventoryMatch.has(player, new ItemStack(Items.IRON_INGOT)));
        assertFalse(InventoryMatch.has(player, new ItemStack(Items.STONE)));
        assertFalse(InventoryMatch.has(player, ItemStack.EMPTY));
    }
}
