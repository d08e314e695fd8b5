// Stand-in for Minecraft's CraftingScreen: the crafting table, with the recipe book.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CraftingMenu;

public class CraftingScreen extends AbstractRecipeBookScreen<CraftingMenu> {
    public CraftingScreen(CraftingMenu menu, Inventory playerInventory, Component title) {
        super(menu, new RecipeBookComponent<>(menu), playerInventory, title);
    }

    @Override
    protected ScreenPosition getRecipeBookButtonPosition() {
        return new ScreenPosition(this.leftPos + 4, this.topPos + 34);
    }
}
