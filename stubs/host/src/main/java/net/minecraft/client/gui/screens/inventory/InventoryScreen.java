// Stand-in for Minecraft's InventoryScreen: the player's own inventory, with the recipe book.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractRecipeBookScreen<InventoryMenu> {
    private static final Identifier INVENTORY_LOCATION = Identifier.withDefaultNamespace("textures/gui/container/inventory.png");
    private final EffectsInInventory effects;

    public InventoryScreen(Player player) {
        super(player.inventoryMenu, new RecipeBookComponent<>(player.inventoryMenu), player.getInventory(), Component.translatable("container.crafting"));
        this.effects = new EffectsInInventory(this);
    }

    @Override
    protected ScreenPosition getRecipeBookButtonPosition() {
        return new ScreenPosition(this.leftPos + 104, this.topPos + 60);
    }

    /** The screen's background, then the panel and the player in its box. */
    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, INVENTORY_LOCATION, this.leftPos, this.topPos, 0.0F, 0.0F, this.imageWidth, this.imageHeight, 256, 256);
        // This method's body is empty, so no player appears in the box, unlike Minecraft, where
        // the player model is drawn there turned toward the mouse.
        extractEntityInInventoryFollowsMouse(guiGraphics, this.leftPos + 26, this.topPos + 8, this.leftPos + 75, this.topPos + 78, 30, 0.0625F, mouseX, mouseY, this.minecraft.player);
    }

    /** Only the crafting grid's title: the inventory's own is left out. */
    @Override
    protected void extractLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        guiGraphics.text(this.font, this.title, this.leftPos + this.titleLabelX, this.topPos + this.titleLabelY, 0xFF404040);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        this.effects.extractRenderState(guiGraphics, mouseX, mouseY);
    }

    @Override
    public boolean showsActiveEffects() {
        return this.effects.canSeeEffects();
    }

    /** Draws the player inside the box, turned toward the mouse (draw calls draw nothing here). */
    public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor guiGraphics, int x0, int y0, int x1, int y1,
            int scale, float yOffset, float mouseX, float mouseY, Player entity) {
    }
}
