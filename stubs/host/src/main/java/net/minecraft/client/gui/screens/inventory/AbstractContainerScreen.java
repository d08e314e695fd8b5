// Stand-in for Minecraft's AbstractContainerScreen: a screen over a container menu, with its panel's size and place and the slot under the mouse.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int titleLabelX;
    protected int titleLabelY;
    protected int inventoryLabelX;
    protected int inventoryLabelY;
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected Slot hoveredSlot;
    protected int leftPos;
    protected int topPos;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventoryTitle = Component.translatable("container.inventory");
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    public T getMenu() {
        return this.menu;
    }

    @Override
    protected void init() {
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        this.hoveredSlot = this.getHoveredSlot(mouseX, mouseY);
        for (Slot slot : this.menu.slots) {
            if (slot.isActive()) {
                this.extractSlot(guiGraphics, slot, mouseX, mouseY);
            }
        }
        this.extractLabels(guiGraphics, mouseX, mouseY);
    }

    /** The slot's stack, placed on the panel. */
    protected void extractSlot(GuiGraphicsExtractor guiGraphics, Slot slot, int mouseX, int mouseY) {
        if (slot.hasItem()) {
            guiGraphics.item(slot.getItem(), this.leftPos + slot.x, this.topPos + slot.y);
        }
    }

    /** A click on a slot goes to the menu; elsewhere to the widgets, and outside the panel it drops the carried stack. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }
        Slot slot = this.getHoveredSlot(event.x(), event.y());
        ContainerInput input = (event.buttonInfo().modifiers() & 1) != 0 ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP;
        if (slot != null) {
            this.slotClicked(slot, slot.index, event.button(), input);
            return true;
        }
        boolean outside = event.x() < this.leftPos || event.y() < this.topPos
                || event.x() >= this.leftPos + this.imageWidth || event.y() >= this.topPos + this.imageHeight;
        if (outside && !this.menu.getCarried().isEmpty()) {
            this.slotClicked(null, -999, event.button(), ContainerInput.PICKUP);
            return true;
        }
        return false;
    }

    /** Releases, drags and scrolls go to the widgets; the screens over menus take them first. */
    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /** Escape or the inventory key closes the screen. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (super.keyPressed(event)) {
            return true;
        }
        for (KeyMapping mapping : this.minecraft.options.keyMappings) {
            if (mapping.getName().equals("key.inventory") && mapping.getKey().getValue() == event.key()) {
                this.onClose();
                return true;
            }
        }
        return false;
    }

    /** Hands the click to the menu, as the player's own click on it. */
    protected void slotClicked(Slot slot, int slotId, int button, ContainerInput input) {
        this.menu.clicked(slotId, button, input, this.minecraft.player);
    }

    /** The screen's background; each screen draws its panel over it. */
    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(guiGraphics, mouseX, mouseY, partialTick);
    }

    /** The carried stack goes back when the screen closes. */
    @Override
    public void removed() {
        if (this.minecraft.player != null && !this.menu.getCarried().isEmpty()) {
            ItemStack carried = this.menu.getCarried();
            this.menu.setCarried(ItemStack.EMPTY);
            int free = this.minecraft.player.getInventory().getFreeSlot();
            if (free >= 0) {
                this.minecraft.player.getInventory().setItem(free, carried);
            }
        }
        super.removed();
    }

    /** Draws the title and the player inventory's title at their label places on the panel. */
    protected void extractLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        guiGraphics.text(this.font, this.title, this.leftPos + this.titleLabelX, this.topPos + this.titleLabelY, 0xFF404040);
        guiGraphics.text(this.font, this.playerInventoryTitle, this.leftPos + this.inventoryLabelX, this.topPos + this.inventoryLabelY, 0xFF404040);
    }

    /** The active slot whose 16 px square holds the point, or null. */
    protected Slot getHoveredSlot(double mouseX, double mouseY) {
        for (Slot slot : this.menu.slots) {
            if (slot.isActive() && this.isHovering(slot, mouseX, mouseY)) {
                return slot;
            }
        }
        return null;
    }

    protected boolean isHovering(Slot slot, double mouseX, double mouseY) {
        return this.isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY);
    }

    protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        double localX = mouseX - this.leftPos;
        double localY = mouseY - this.topPos;
        return localX >= x - 1 && localX < x + width + 1 && localY >= y - 1 && localY < y + height + 1;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
