// Stand-in for Minecraft's AbstractFurnaceScreen: a furnace-style screen with the recipe book.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractFurnaceMenu;

/**
 * Only the panel texture is drawn, unlike Minecraft's furnace screen, which also draws the flame
 * and arrow that show fuel and smelting progress.
 */
public abstract class AbstractFurnaceScreen<T extends AbstractFurnaceMenu> extends AbstractRecipeBookScreen<T> {
    private static final Identifier FURNACE_BACKGROUND = Identifier.withDefaultNamespace("textures/gui/container/furnace.png");
    public AbstractFurnaceScreen(T menu, Inventory playerInventory, Component title) {
        super(menu, new RecipeBookComponent<>(menu), playerInventory, title);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected ScreenPosition getRecipeBookButtonPosition() {
        return new ScreenPosition(this.leftPos + 20, this.topPos + 34);
    }

    /** The screen's background, then the panel's texture. */
    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, FURNACE_BACKGROUND, this.leftPos, this.topPos, 0.0F, 0.0F, this.imageWidth, this.imageHeight, 256, 256);
    }
}
