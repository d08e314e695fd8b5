// Stand-in for Minecraft's CreativeModeInventoryScreen: the creative item picker (tabs, search, scrolling grid) over a shared container, and the survival inventory as a tab.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    private static final Identifier SCROLLER_SPRITE = Identifier.withDefaultNamespace("container/creative_inventory/scroller");
    private static final Identifier[] UNSELECTED_TOP_TABS = tabSprites("tab_top_unselected_%d");
    private static final Identifier[] SELECTED_TOP_TABS = tabSprites("tab_top_selected_%d");
    private static final Identifier[] UNSELECTED_BOTTOM_TABS = tabSprites("tab_bottom_unselected_%d");
    private static final Identifier[] SELECTED_BOTTOM_TABS = tabSprites("tab_bottom_selected_%d");
    static final SimpleContainer CONTAINER = new SimpleContainer(45);
    private static CreativeModeTab selectedTab = CreativeModeTabs.getDefaultTab();
    private float scrollOffs;
    private boolean scrolling;
    private EditBox searchBox;
    /** The picker's own slots while the inventory tab shows the player's instead. */
    private List<Slot> originalSlots;
    /** Read by name by ElviFen's CreativeSlotUtil. */
    private Slot destroyItemSlot;

    public CreativeModeInventoryScreen(Player player) {
        super(new ItemPickerMenu(player), player.getInventory(), Component.empty());
        player.containerMenu = this.menu;
        this.imageWidth = 195;
        this.imageHeight = 136;
    }

    private static Identifier[] tabSprites(String name) {
        Identifier[] sprites = new Identifier[7];
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = Identifier.withDefaultNamespace("container/creative_inventory/" + String.format(name, i + 1));
        }
        return sprites;
    }

    /** The search box, then the chosen tab shown again. */
    @Override
    protected void init() {
        super.init();
        this.searchBox = new EditBox(this.font, this.leftPos + 82, this.topPos + 6, 80, 9, Component.translatable("itemGroup.search"));
        this.searchBox.setMaxLength(50);
        this.searchBox.setVisible(false);
        this.selectTab(selectedTab);
    }

    @Override
    public void removed() {
        // Only the parent's cleanup runs in this stub, while Minecraft's version also takes off
        // the slot listener that its init puts on the player's inventory menu.
        super.removed();
    }

    /** Shows a tab: the inventory tab puts the player's slots and the destroy slot in place of the grid; the search tab lists what the search finds. */
    private void selectTab(CreativeModeTab tab) {
        selectedTab = tab;
        this.menu.items.clear();
        if (tab.getType() == CreativeModeTab.Type.INVENTORY) {
            if (this.originalSlots == null) {
                this.originalSlots = List.copyOf(this.menu.slots);
            }
            this.menu.slots.clear();
            List<Slot> inventory = this.minecraft.player.inventoryMenu.slots;
            for (int i = 0; i < inventory.size(); i++) {
                Slot target = inventory.get(i);
                this.menu.slots.add(new SlotWrapper(target, i, target.x + 9, target.y - 30));
            }
            this.destroyItemSlot = new Slot(new SimpleContainer(1), 0, 173, 112);
            this.menu.slots.add(this.destroyItemSlot);
            for (int i = 0; i < this.menu.slots.size(); i++) {
                this.menu.slots.get(i).index = i;
            }
        } else if (this.originalSlots != null) {
            this.menu.slots.clear();
            this.menu.slots.addAll(this.originalSlots);
            this.originalSlots = null;
        }
        if (this.searchBox != null) {
            this.searchBox.setVisible(tab.getType() == CreativeModeTab.Type.SEARCH);
        }
        if (tab.getType() == CreativeModeTab.Type.SEARCH) {
            this.refreshSearchResults();
        } else {
            this.menu.items.addAll(tab.getDisplayItems());
        }
        this.scrollOffs = 0.0F;
        this.menu.scrollTo(0.0F);
    }

    /** The selected tab's items while nothing is searched, else the search tab's items whose name holds the search text. */
    private void refreshSearchResults() {
        this.menu.items.clear();
        // This stub matches a plain lowercase substring of the hover name, while Minecraft's
        // version looks items up through its search trees and treats a leading # as a tag search.
        String search = this.searchBox == null ? "" : this.searchBox.getValue().toLowerCase(Locale.ROOT);
        if (search.isEmpty()) this.menu.items.addAll(selectedTab.getDisplayItems());
        else for (CreativeModeTab tab : CreativeModeTabs.tabs()) {
            if (tab.getType() == CreativeModeTab.Type.SEARCH) {
                for (ItemStack stack : tab.getDisplayItems()) {
                    if (stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(search)) {
                        this.menu.items.add(stack);
                    }
                }
            }
        }
        this.scrollOffs = 0.0F;
        this.menu.scrollTo(0.0F);
    }

    private boolean isCreativeSlot(Slot slot) {
        return slot != null && slot.container == CONTAINER;
    }

    /** A picker slot hands out a full stack (the middle button too) and takes back what is put on it; the destroy slot deletes the carried stack; other slots click as usual. */
    @Override
    protected void slotClicked(Slot slot, int slotId, int button, ContainerInput input) {
        if (slot != null && slot == this.destroyItemSlot) {
            // Any click on the destroy slot here just drops the carried stack, while in Minecraft
            // a shift-click there also clears the player's inventory and the change is sent to the
            // server.
            this.menu.setCarried(ItemStack.EMPTY);
        } else if (this.isCreativeSlot(slot)) {
            ItemStack carried = this.menu.getCarried();
            // The button and input kind are ignored on picker slots in this stub, while in
            // Minecraft they change what the click does, such as throwing the item.
            if (!carried.isEmpty()) {
                this.menu.setCarried(ItemStack.EMPTY);
            } else if (slot.hasItem()) {
                this.menu.setCarried(slot.getItem().copyWithCount(slot.getItem().getMaxStackSize()));
            }
        } else {
            super.slotClicked(slot, slotId, button, input);
        }
    }

    /** The tabs behind the panel, the panel, the search box, the scroller, then the chosen tab in front. */
    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(guiGraphics, mouseX, mouseY, partialTick);
        for (CreativeModeTab tab : CreativeModeTabs.tabs()) {
            if (tab != selectedTab) {
                this.extractTabButton(guiGraphics, mouseX, mouseY, tab);
            }
        }
        // This stub always draws the items panel, while Minecraft draws the chosen tab's own
        // background, which differs for the search and inventory tabs.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("textures/gui/container/creative_inventory/tab_items.png"),
                this.leftPos, this.topPos, 0.0F, 0.0F, this.imageWidth, this.imageHeight, 256, 256);
        if (this.searchBox.isVisible()) {
            this.searchBox.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        }
        int scrollerTop = this.topPos + 18;
        // The scroller is drawn the same on every tab here, while Minecraft shows a disabled
        // scroller sprite when the tab can't scroll.
        guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, SCROLLER_SPRITE, this.leftPos + 175, scrollerTop + (int) (95.0F * this.scrollOffs), 12, 15);
        this.extractTabButton(guiGraphics, mouseX, mouseY, selectedTab);
    }

    /** The chosen tab's name. */
    @Override
    protected void extractLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        guiGraphics.text(this.font, selectedTab.getDisplayName(), this.leftPos + 8, this.topPos + 6, 0xFF404040);
    }

    /** The panel, then the name of the tab under the mouse. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        for (CreativeModeTab tab : CreativeModeTabs.tabs()) {
            if (this.checkTabHovering(guiGraphics, tab, mouseX, mouseY)) {
                break;
            }
        }
    }

    /** A tab above (top row) or below (bottom row) the panel, 27 px a column, with its icon. */
    private void extractTabButton(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, CreativeModeTab tab) {
        boolean top = tab.row() == CreativeModeTab.Row.TOP;
        boolean selected = tab == selectedTab;
        int column = Math.min(tab.column(), 6);
        Identifier[] sprites = top ? (selected ? SELECTED_TOP_TABS : UNSELECTED_TOP_TABS) : (selected ? SELECTED_BOTTOM_TABS : UNSELECTED_BOTTOM_TABS);
        int x = this.getTabX(tab);
        int y = this.topPos + (top ? -28 : this.imageHeight - 4);
        guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprites[column], x, y, 26, 32);
        guiGraphics.item(tab.getIconItem(), x + 5, y + (top ? 9 : 7));
    }

    private int getTabX(CreativeModeTab tab) {
        // Every tab is placed from the left edge in this stub, while Minecraft moves right-aligned
        // tabs against the panel's right side.
        return this.leftPos + 27 * tab.column();
    }

    private boolean checkTabClicked(CreativeModeTab tab, double mouseX, double mouseY) {
        int x = this.getTabX(tab);
        int y = this.topPos + (tab.row() == CreativeModeTab.Row.TOP ? -28 : this.imageHeight);
        return mouseX >= x && mouseX <= x + 26 && mouseY >= y && mouseY <= y + 32;
    }

    private boolean checkTabHovering(GuiGraphicsExtractor guiGraphics, CreativeModeTab tab, int mouseX, int mouseY) {
        if (this.checkTabClicked(tab, mouseX, mouseY)) {
            guiGraphics.setTooltipForNextFrame(this.font, tab.getDisplayName(), mouseX, mouseY);
            return true;
        }
        return false;
    }

    private boolean insideScrollbar(double mouseX, double mouseY) {
        int left = this.leftPos + 175;
        int top = this.topPos + 18;
        return mouseX >= left && mouseY >= top && mouseX < left + 14 && mouseY < top + 112;
    }

    private boolean canScroll() {
        return selectedTab.getType() != CreativeModeTab.Type.INVENTORY && this.menu.calculateRowCount() > 0;
    }

    /** A click on a tab chooses it; on the scroller it starts dragging it. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (CreativeModeTab tab : CreativeModeTabs.tabs()) {
            if (this.checkTabClicked(tab, event.x(), event.y())) {
                this.selectTab(tab);
                return true;
            }
        }
        if (this.canScroll() && this.insideScrollbar(event.x(), event.y())) {
            this.scrolling = true;
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        this.scrolling = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (this.scrolling) {
            this.scrollOffs = Math.clamp(((float) event.y() - this.topPos - 25.5F) / 97.0F, 0.0F, 1.0F);
            this.menu.scrollTo(this.scrollOffs);
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    /** The wheel moves the grid a row a notch. */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!this.canScroll()) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
        int row = this.menu.getRowIndexForScroll(this.scrollOffs) - (int) Math.signum(scrollY);
        this.scrollOffs = this.menu.getScrollForRowIndex(Math.clamp(row, 0, this.menu.calculateRowCount()));
        this.menu.scrollTo(this.scrollOffs);
        return true;
    }

    /** On the search tab typing goes into the search. */
    @Override
    public boolean charTyped(CharacterEvent event) {
        if (selectedTab.getType() == CreativeModeTab.Type.SEARCH && this.searchBox.charTyped(event)) {
            this.refreshSearchResults();
            return true;
        }
        return super.charTyped(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // On other tabs this stub passes keys on, while Minecraft switches to the search tab when
        // the chat key is pressed.
        if (selectedTab.getType() == CreativeModeTab.Type.SEARCH && !event.isEscape() && this.searchBox.keyPressed(event)) {
            this.refreshSearchResults();
            return true;
        }
        return super.keyPressed(event);
    }

    /** The picker grid: the items of the chosen tab, nine a row, five rows shown, scrolled row by row; below it the player's hotbar. */
    public static class ItemPickerMenu extends AbstractContainerMenu {
        public final NonNullList<ItemStack> items = NonNullList.create();

        public ItemPickerMenu(Player player) {
            super(null, 0);
            for (int row = 0; row < 5; row++) {
                for (int column = 0; column < 9; column++) {
                    this.addSlot(new CustomCreativeSlot(CONTAINER, row * 9 + column, 9 + column * 18, 18 + row * 18));
                }
            }
            for (int column = 0; column < 9; column++) {
                this.addSlot(new Slot(player.getInventory(), column, 9 + column * 18, 112));
            }
            this.scrollTo(0.0F);
        }

        /** Rows past the five shown. */
        protected int calculateRowCount() {
            return Math.max(0, (this.items.size() + 8) / 9 - 5);
        }

        protected int getRowIndexForScroll(float scroll) {
            return Math.max((int) (scroll * this.calculateRowCount() + 0.5F), 0);
        }

        protected float getScrollForRowIndex(int row) {
            return this.calculateRowCount() == 0 ? 0.0F : Math.clamp(row / (float) this.calculateRowCount(), 0.0F, 1.0F);
        }

        /** Shows the rows from the one at that scroll in the grid's 45 cells. */
        public void scrollTo(float scroll) {
            int first = this.getRowIndexForScroll(scroll) * 9;
            for (int i = 0; i < 45; i++) {
                int index = first + i;
                CONTAINER.setItem(i, index < this.items.size() ? this.items.get(index) : ItemStack.EMPTY);
            }
        }

        /** Nothing is dragged into the grid. */
        public boolean canDragTo(Slot slot) {
            return slot.container != CONTAINER;
        }
    }

    /** A slot of the player's inventory shown inside the creative screen. */
    static class SlotWrapper extends Slot {
        final Slot target;

        public SlotWrapper(Slot target, int index, int x, int y) {
            super(target.container, index, x, y);
            this.target = target;
        }

        @Override
        public ItemStack getItem() {
            return this.target.getItem();
        }

        @Override
        public void set(ItemStack stack) {
            this.target.set(stack);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return this.target.mayPlace(stack);
        }

        @Override
        public ItemStack remove(int amount) {
            return this.target.remove(amount);
        }
    }

    /** A slot of the picker grid. */
    static class CustomCreativeSlot extends Slot {
        public CustomCreativeSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }
    }
}
