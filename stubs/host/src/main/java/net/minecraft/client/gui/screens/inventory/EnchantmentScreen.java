// Stand-in for Minecraft's EnchantmentScreen: the enchanting table, its book and its three offers.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.EnchantmentMenu;

public class EnchantmentScreen extends AbstractContainerScreen<EnchantmentMenu> {
    private static final Identifier ENCHANTMENT_SLOT_DISABLED_SPRITE = Identifier.withDefaultNamespace("container/enchanting_table/enchantment_slot_disabled");
    private static final Identifier ENCHANTMENT_SLOT_HIGHLIGHTED_SPRITE = Identifier.withDefaultNamespace("container/enchanting_table/enchantment_slot_highlighted");
    private static final Identifier ENCHANTMENT_SLOT_SPRITE = Identifier.withDefaultNamespace("container/enchanting_table/enchantment_slot");
    private static final Identifier[] ENABLED_LEVEL_SPRITES = levelSprites("level_%d");
    private static final Identifier[] DISABLED_LEVEL_SPRITES = levelSprites("level_%d_disabled");
    private static final Identifier ENCHANTING_TABLE_LOCATION = Identifier.withDefaultNamespace("textures/gui/container/enchanting_table.png");

    public EnchantmentScreen(EnchantmentMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    private static Identifier[] levelSprites(String name) {
        Identifier[] sprites = new Identifier[3];
        for (int i = 0; i < 3; i++) {
            sprites[i] = Identifier.withDefaultNamespace("container/enchanting_table/" + String.format(name, i + 1));
        }
        return sprites;
    }

    /** The panel, the book, then each offer: its row (greyed when it can't be taken), its level icon and its cost. */
    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, ENCHANTING_TABLE_LOCATION, this.leftPos, this.topPos, 0.0F, 0.0F, this.imageWidth, this.imageHeight, 256, 256);
        this.extractBook(guiGraphics, this.leftPos, this.topPos);
        for (int i = 0; i < 3; i++) {
            int cost = this.menu.costs[i];
            int x = this.leftPos + 60;
            int y = this.topPos + 14 + 19 * i;
            // Here a row counts as takeable when the menu's button handler accepts it, while
            // Minecraft's screen checks the lapis count and the player's level.
            boolean enabled = cost > 0 && this.menu.clickMenuButton(this.minecraft.player, i);
            Identifier row = !enabled ? ENCHANTMENT_SLOT_DISABLED_SPRITE
                    : this.isHovering(60, 14 + 19 * i, 108, 19, mouseX, mouseY) ? ENCHANTMENT_SLOT_HIGHLIGHTED_SPRITE : ENCHANTMENT_SLOT_SPRITE;
            guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, row, x, y, 108, 19);
            if (cost > 0) {
                guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, (enabled ? ENABLED_LEVEL_SPRITES : DISABLED_LEVEL_SPRITES)[i], x + 1, y + 1, 16, 16);
                // Only the cost is written in this stub, while Minecraft also writes a made-up
                // name from EnchantmentNames in each row.
                String text = String.valueOf(cost);
                guiGraphics.text(this.font, text, x + 106 - this.font.width(text), y + 9, enabled ? 0xFF80FF20 : 0xFF407F10);
            }
        }
    }

    /** The open book beside the offers; nothing is drawn here. */
    private void extractBook(GuiGraphicsExtractor guiGraphics, int left, int top) {
    }

    /** The panel, then the offer under the mouse, if any, named in its tooltip. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        for (int i = 0; i < 3; i++) {
            if (this.menu.costs[i] > 0 && this.isHovering(60, 14 + 19 * i, 108, 19, mouseX, mouseY)) {
                // The tooltip here gives only the level requirement, while Minecraft's tooltip
                // also names the hinted enchantment and the lapis cost.
                guiGraphics.setTooltipForNextFrame(this.font, Component.translatable("container.enchant.level.requirement", this.menu.costs[i]), mouseX, mouseY);
            }
        }
    }

    /** A click on an offer that the menu allows is sent on as a button press. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (int i = 0; i < 3; i++) {
            if (this.isHovering(60, 14 + 19 * i, 108, 19, event.x(), event.y()) && this.menu.clickMenuButton(this.minecraft.player, i)) {
                this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, i);
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }
}
