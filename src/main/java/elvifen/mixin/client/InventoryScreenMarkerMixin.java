/*
 * Resizes and re-centers vanilla container screens and routes their input and rendering through
 * the custom slot editor, recipe book and title code. At init it records the config state in
 * ExtraSlotState, lets one layout helper per screen type reposition the slots, then sets
 * imageWidth and imageHeight to half of a source canvas size and centers leftPos and topPos on the
 * screen. Click, drag, release and key events go first to ContainerSlotEditor, which can consume
 * them, and only then to CustomInventoryRecipeBook for a per-handler set of screen types. Clicks
 * also recompute the crafting, furnace and inventory geometry because the recipe book can be
 * toggled after init. Closing any container screen empties the bin slots of the player's inventory
 * menu.
 */
package elvifen.mixin.client;

import elvifen.compat.RecipeBookAccess;
import elvifen.config.ElviFenConfigManager;
import elvifen.util.ChestArt;
import elvifen.util.ChestRowGeometry;
import elvifen.util.ContainerSlotEditor;
import elvifen.util.ContainerSlotOffsetLayout;
import elvifen.util.CraftingSlotLayout;
import elvifen.util.CreativeSlotLayout;
import elvifen.util.CustomInventoryRecipeBook;
import elvifen.util.EnchantmentSlotOffsetLayout;
import elvifen.util.ExtraSlotState;
import elvifen.util.FurnaceSlotLayout;
import elvifen.util.InventorySlotLayout;
import elvifen.util.JuxtBinSlot;
import elvifen.util.PanelGeometry;
import elvifen.util.TitleLayout;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.DispenserScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.HopperScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Resizes and re-centers container/inventory screens for ElviFen's larger
 * textures, applies the slot layouts, routes input to the custom recipe book
 * and replaces the vanilla labels with ElviFen's titles.
 *
 * <h3>Slot-layout delegation</h3>
 * <p>
 * Slot positions are applied via {@link InventorySlotLayout},
 * {@link CreativeSlotLayout}, {@link FurnaceSlotLayout},
 * {@link CraftingSlotLayout}, {@link ContainerSlotOffsetLayout} and
 * {@link EnchantmentSlotOffsetLayout} — this mixin only sizes and positions
 * the screen.
 *
 * @see AbstractContainerScreenAccessor
 */
@Mixin(AbstractContainerScreen.class)
public class InventoryScreenMarkerMixin {
    /** Source canvas width for both inventory textures. */
    private static final int BG_WIDTH = 846;
    /**
     * Source canvas height; at BG_SCALE the inventory image becomes Math.round(846 * 0.5) = 423 by
     * Math.round(472 * 0.5) = 236 screen pixels.
     */
    private static final int BG_HEIGHT = 472;
    private static final float BG_SCALE = 0.5f;

    /**
     * Crafting widths are 846 with the recipe book open and 424 with it closed, giving 423 or 212
     * scaled pixels at a height of 236. Init also uses the closed width for shulker, enchanting,
     * hopper and dispenser panels.
     */
    private static final int CRAFTING_BG_WIDTH_OPEN = 846;
    private static final int CRAFTING_BG_WIDTH_CLOSED = 424;
    private static final int CRAFTING_BG_HEIGHT = 472;
    private static final float CRAFTING_BG_SCALE = 0.5f;
    private static final int CRAFTING_BG_EXTRA_PIXELS = 0;

    /**
     * Furnace sizes, read only by the click handler; their values match the crafting ones, so
     * init, which sizes furnaces with the crafting constants, and clicks give the same geometry.
     */
    private static final int FURNACE_BG_WIDTH_OPEN = 846;
    private static final int FURNACE_BG_WIDTH_CLOSED = 424;
    private static final int FURNACE_BG_HEIGHT = 472;
    private static final float FURNACE_BG_SCALE = 0.5f;
    private static final int FURNACE_BG_EXTRA_PIXELS = 0;

    /**
     * Whether container/block screens should use the custom texture and layout.
     */
    @Unique
    private boolean elvifen$containers() {
        // Inventory and creative screens each have their own config switch; every other screen
        // follows the block-container switch.
        if ((Object) this instanceof InventoryScreen) {
            return ElviFenConfigManager.useInventoryScreen();
        } else if ((Object) this instanceof CreativeModeInventoryScreen) {
            return ElviFenConfigManager.useCreativeScreen();
        }
        return ElviFenConfigManager.useBlockContainers();
    }

    /**
     * Whether the custom overlay recipe book applies to this screen.
     */
    @Unique
    private boolean elvifen$recipeBook() {
        // Checks only the recipe book's own state, not the container config, so the click, scroll
        // and drag routing below can be active while the custom layout is off.
        return CustomInventoryRecipeBook.isActive();
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void elvifen$initInventory(CallbackInfo ci) {
        // The flag is stored before the early return so the extra-slot state is also updated when
        // the layout is disabled.
        ExtraSlotState.set(elvifen$containers());
        if (!elvifen$containers()) {
            // Only the player inventory screen has its slots reset to vanilla positions when
            // disabled; other screens are returned from untouched.
            if ((Object) this instanceof InventoryScreen)
                InventorySlotLayout.restoreVanilla(((AbstractContainerScreenAccessor) this).elvifen$getMenu());
            return;
        }

        // Screens outside this list keep vanilla slots and sizing.
        if (!((Object) this instanceof InventoryScreen)
                && !((Object) this instanceof AbstractRecipeBookScreen)
                && !((Object) this instanceof AbstractFurnaceScreen)
                && !((Object) this instanceof ContainerScreen)
                && !((Object) this instanceof ShulkerBoxScreen)
                && !((Object) this instanceof HopperScreen)
                && !((Object) this instanceof DispenserScreen)
                && !((Object) this instanceof CreativeModeInventoryScreen)
                && !((Object) this instanceof EnchantmentScreen))
            return;

        AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) this;
        AbstractContainerMenu menu = container.elvifen$getMenu();

        // The first matching type wins, so crafting and furnace screens are handled by their own
        // helpers before the chest branch, and each screen gets at most one slot layout.
        if ((Object) this instanceof InventoryScreen)
            InventorySlotLayout.applyFromResource(menu);

        else if ((Object) this instanceof CreativeModeInventoryScreen)
            CreativeSlotLayout.applyFromResource(menu, false);

        else if ((Object) this instanceof CraftingScreen)
            CraftingSlotLayout.applyFromResource(menu);

        else if ((Object) this instanceof AbstractFurnaceScreen)
            FurnaceSlotLayout.applyFromResource(menu);

        // Container-derived layout: derive slot positions via the offset-translation
        // helper from the inventory panel's position relative to the chest panel.
        else if ((Object) this instanceof ContainerScreen || (Object) this instanceof ShulkerBoxScreen) {
            Screen screen = (Screen) (Object) this;
            // Menus that are not a ChestMenu, such as the shulker box menu, are laid out as 3
            // rows.
            int rows = menu instanceof ChestMenu chestMenu ? chestMenu.getRowCount() : 3;
            float chestScale = BG_SCALE;
            int chestBgWidth = 424;
            // Authored row counts use a fixed canvas height, 584 for 6 rows and 472 otherwise;
            // other counts use 72 + 36 for each row after the first + 328, so 4 rows would give 72
            // + 108 + 328 = 508.
            int chestBgHeight = ChestRowGeometry.isAuthored(rows)
                    ? (rows == 6 ? 584 : 472)
                    : 72 + 36 * (rows - 1) + 328;
            int invScaledWidth = Math.round(BG_WIDTH * BG_SCALE);
            int invScaledHeight = Math.round(BG_HEIGHT * BG_SCALE);
            int chestScaledWidth = Math.round(chestBgWidth * chestScale);
            int chestScaledHeight = Math.round(chestBgHeight * chestScale);
            // Both panels are centered on the same screen, so their offset barely depends on
            // screen size apart from rounding. Example: on a 480-pixel wide screen the inventory
            // panel starts at (480 - 423) / 2 = 28 and the 212-pixel chest panel at (480 - 212) /
            // 2 = 134, so baseDx = -106.
            int invLeft = (screen.width - invScaledWidth) / 2;
            int invTop = (screen.height - invScaledHeight) / 2;
            int chestLeft = (screen.width - chestScaledWidth) / 2;
            int chestTop = (screen.height - chestScaledHeight) / 2;
            int baseDx = invLeft - chestLeft;
            int baseDy = invTop - chestTop;
            ContainerSlotOffsetLayout.applyToSlots(menu, baseDx, baseDy, rows);
        } else if ((Object) this instanceof HopperScreen)
            ContainerSlotOffsetLayout.applyDerived(menu, 5, 1);

        else if ((Object) this instanceof DispenserScreen)
            ContainerSlotOffsetLayout.applyDerived(menu, 3, 3);

        else if ((Object) this instanceof EnchantmentScreen)
            EnchantmentSlotOffsetLayout.applyToSlots(menu);

        Screen screen = (Screen) (Object) this;
        // -1 marks that no generic sizing applies; screen types without a branch below keep their
        // vanilla size.
        int bgW = -1;
        int bgH = -1;

        if ((Object) this instanceof InventoryScreen) {
            bgW = BG_WIDTH;
            bgH = BG_HEIGHT;

        } else if ((Object) this instanceof CreativeModeInventoryScreen) {
            bgW = BG_WIDTH;
            // The creative screen uses a taller 490-pixel canvas, 245 pixels when scaled.
            bgH = 490;

        } else if ((Object) this instanceof CraftingScreen || (Object) this instanceof AbstractFurnaceScreen) {
            // recipe-book toggle swaps to the wider (846) texture
            bgW = RecipeBookAccess.isOpen(this) ? CRAFTING_BG_WIDTH_OPEN : CRAFTING_BG_WIDTH_CLOSED;
            bgH = CRAFTING_BG_HEIGHT;

        } else if ((Object) this instanceof ContainerScreen) {
            // ChestArt.resolve decides the background size from the chest's art.
            ChestArt.Look look = ChestArt.resolve(menu, screen.getTitle());
            bgW = look.bgWidth();
            bgH = look.bgHeight();
            // The chest screen takes its already scaled size from the look and centers it
            // directly.
            container.elvifen$setImageWidth(look.scaledWidth());
            container.elvifen$setImageHeight(look.scaledHeight());
            container.elvifen$setLeftPos((screen.width - look.scaledWidth()) / 2);
            container.elvifen$setTopPos((screen.height - look.scaledHeight()) / 2);
            // Dimensions are already applied from `look`; skip the generic sizing below.
            bgW = -1;

        } else if ((Object) this instanceof ShulkerBoxScreen || (Object) this instanceof EnchantmentScreen) {
            bgW = CRAFTING_BG_WIDTH_CLOSED;
            bgH = CRAFTING_BG_HEIGHT;

        } else if ((Object) this instanceof HopperScreen) {
            bgW = CRAFTING_BG_WIDTH_CLOSED;
            // Hopper and dispenser heights come from PanelGeometry.composedHeight with 1 and 3
            // respectively, at the 212-pixel closed width.
            bgH = PanelGeometry.composedHeight(1);

        } else if ((Object) this instanceof DispenserScreen) {
            bgW = CRAFTING_BG_WIDTH_CLOSED;
            bgH = PanelGeometry.composedHeight(3);
        }

        // Sizes are halved and rounded, then centered with integer division, which rounds toward
        // zero. Example: the closed crafting canvas 424 x 472 becomes 212 x 236, and on a 427 x
        // 240 screen leftPos = (427 - 212) / 2 = 107 and topPos = (240 - 236) / 2 = 2.
        if (bgW > 0) {
            int scaledWidth = Math.round(bgW * BG_SCALE);
            int scaledHeight = Math.round(bgH * BG_SCALE);

            container.elvifen$setImageWidth(scaledWidth);
            container.elvifen$setImageHeight(scaledHeight);
            container.elvifen$setLeftPos((screen.width - scaledWidth) / 2);
            container.elvifen$setTopPos((screen.height - scaledHeight) / 2);
        }
    }

    /**
     * Empties the bin slots of the player's inventory menu when the screen closes.
     *
     * @see JuxtBinSlot
     */
    @Inject(method = "removed()V", at = @At("TAIL"))
    private void elvifen$clearBinOnScreenClose(CallbackInfo ci) {
        // No local player means there is no inventory menu to clear.
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null)
            return;
        // The player's own inventory menu is searched, not the menu of the closing screen, so
        // closing any container screen clears the bin.
        for (Slot slot : player.inventoryMenu.slots) {
            if (slot instanceof JuxtBinSlot)
                slot.set(ItemStack.EMPTY);
        }
    }

    /**
     * Routes mouse clicks to the custom recipe book when active.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void elvifen$handleCustomRecipeBookClick(MouseButtonEvent event, boolean doubleClick,
            CallbackInfoReturnable<Boolean> cir) {
        // The dev-only slot editor takes clicks, drags and releases first while it is on.
        if (ContainerSlotEditor.handleMouseClicked((AbstractContainerScreen<?>) (Object) this, event.x(), event.y())) {
            // A click the slot editor consumes returns true at once, so neither the recipe book
            // nor vanilla handling sees it.
            cir.setReturnValue(true);
            return;
        }
        if (!elvifen$recipeBook())
            return;
        // Clicks reach the recipe book on chest and enchanting screens as well, unlike scroll and
        // drag below.
        if (!((Object) this instanceof InventoryScreen)
                && !((Object) this instanceof AbstractRecipeBookScreen)
                && !((Object) this instanceof AbstractFurnaceScreen)
                && !((Object) this instanceof ContainerScreen)
                && !((Object) this instanceof EnchantmentScreen))
            return;

        AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) this;

        // Recompute the screen geometry for the current recipe-book state before routing the click.
        if ((Object) this instanceof AbstractFurnaceScreen) {
            boolean recipeBookOpen = RecipeBookAccess.get(this) != null && RecipeBookAccess.get(this).isVisible();
            int bgWidth = recipeBookOpen ? FURNACE_BG_WIDTH_OPEN : FURNACE_BG_WIDTH_CLOSED;
            float scale = FURNACE_BG_SCALE;
            int scaledWidth = Math.round(bgWidth * scale);
            int scaledHeight = Math.round(FURNACE_BG_HEIGHT * scale);
            Screen screen = (Screen) (Object) this;
            int newLeftPos = (screen.width - scaledWidth) / 2;
            int newTopPos = (screen.height - scaledHeight) / 2;
            container.elvifen$setImageWidth(scaledWidth);
            container.elvifen$setImageHeight(scaledHeight);
            container.elvifen$setLeftPos(newLeftPos);
            container.elvifen$setTopPos(newTopPos);
        } else if ((Object) this instanceof CraftingScreen) {
            boolean recipeBookOpen = RecipeBookAccess.get(this) != null && RecipeBookAccess.get(this).isVisible();
            int bgWidth = recipeBookOpen ? CRAFTING_BG_WIDTH_OPEN : CRAFTING_BG_WIDTH_CLOSED;
            float scale = CRAFTING_BG_SCALE;
            int scaledWidth = Math.round(bgWidth * scale);
            int scaledHeight = Math.round(CRAFTING_BG_HEIGHT * scale);
            Screen screen = (Screen) (Object) this;
            int newLeftPos = (screen.width - scaledWidth) / 2;
            int newTopPos = (screen.height - scaledHeight) / 2;
            container.elvifen$setImageWidth(scaledWidth);
            container.elvifen$setImageHeight(scaledHeight);
            container.elvifen$setLeftPos(newLeftPos);
            container.elvifen$setTopPos(newTopPos);
        } else if ((Object) this instanceof InventoryScreen) {
            // The inventory screen always uses the full 846-pixel canvas, whatever the recipe book
            // state.
            Screen screen = (Screen) (Object) this;
            int scaledWidth = Math.round(BG_WIDTH * BG_SCALE);
            int scaledHeight = Math.round(BG_HEIGHT * BG_SCALE);
            int newLeftPos = (screen.width - scaledWidth) / 2;
            int newTopPos = (screen.height - scaledHeight) / 2;
            container.elvifen$setImageWidth(scaledWidth);
            container.elvifen$setImageHeight(scaledHeight);
            container.elvifen$setLeftPos(newLeftPos);
            container.elvifen$setTopPos(newTopPos);
        }
        // A click the book does not consume falls through to vanilla handling, which then sees the
        // updated leftPos and topPos.
        if (CustomInventoryRecipeBook.handleMouseClicked((AbstractContainerScreen<?>) (Object) this, event,
                doubleClick)) {
            cir.setReturnValue(true);
            cir.cancel();
        }
    }

    /**
     * Routes scroll events to the custom recipe book when active.
     */
    @Inject(method = "mouseScrolled(DDDD)Z", at = @At("HEAD"), cancellable = true)
    private void elvifen$handleCustomRecipeBookScroll(double mouseX, double mouseY, double scrollX, double scrollY,
            CallbackInfoReturnable<Boolean> cir) {
        if (!elvifen$recipeBook())
            return;
        // Scrolling has no slot-editor step and reaches the book only on inventory, recipe-book
        // and furnace screens.
        if (!((Object) this instanceof InventoryScreen)
                && !((Object) this instanceof AbstractRecipeBookScreen)
                && !((Object) this instanceof AbstractFurnaceScreen))
            return;

        // The vertical scroll amount is passed before the mouse position; the horizontal amount is
        // not used.
        if (CustomInventoryRecipeBook.handleMouseScrolled((AbstractContainerScreen<?>) (Object) this, scrollY, mouseX,
                mouseY)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Routes drag events to the custom recipe book.
     */
    @Inject(method = "mouseDragged", at = @At("HEAD"), cancellable = true)
    private void elvifen$handleCustomRecipeBookDrag(MouseButtonEvent event, double dragX, double dragY,
            CallbackInfoReturnable<Boolean> cir) {
        // As with clicks, the slot editor takes a drag first and stops all further handling when
        // it consumes it.
        if (ContainerSlotEditor.handleMouseDragged((AbstractContainerScreen<?>) (Object) this, event.x(), event.y())) {
            cir.setReturnValue(true);
            return;
        }
        if (!elvifen$recipeBook())
            return;
        if (!((Object) this instanceof InventoryScreen)
                && !((Object) this instanceof AbstractRecipeBookScreen)
                && !((Object) this instanceof AbstractFurnaceScreen))
            return;

        // Only the vertical drag distance is passed on.
        if (CustomInventoryRecipeBook.handleMouseDragged((AbstractContainerScreen<?>) (Object) this, event, dragY)) {
            cir.setReturnValue(true);
            cir.cancel();
        }
    }

    /**
     * Routes key presses to the custom recipe book's layout editor.
     */
    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void elvifen$handleRecipeLayoutEditorKey(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        // Key code and modifier state are read once and shared by the slot editor and the layout
        // editor.
        int key = event.key();
        boolean shift = event.hasShiftDown();
        boolean ctrl = event.hasControlDown();
        // The dev-only slot editor (F6) sees keys first, on every container screen.
        if (ContainerSlotEditor.handleKey((AbstractContainerScreen<?>) (Object) this, key, shift, ctrl)) {
            cir.setReturnValue(true);
            return;
        }

        // Only active when the custom container layout is enabled for this screen.
        if (!elvifen$containers())
            return;

        // Same screen set as for clicks.
        if (!((Object) this instanceof InventoryScreen)
                && !((Object) this instanceof AbstractRecipeBookScreen)
                && !((Object) this instanceof AbstractFurnaceScreen)
                && !((Object) this instanceof ContainerScreen)
                && !((Object) this instanceof EnchantmentScreen))
            return;

        // Unhandled keys return normally, so vanilla key handling such as closing the screen still
        // runs.
        if (CustomInventoryRecipeBook.handleEditorKey((AbstractContainerScreen<?>) (Object) this, key, shift, ctrl)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Notifies the custom recipe book that a mouse button was released.
     */
    @Inject(method = "mouseReleased", at = @At("HEAD"), cancellable = true)
    private void elvifen$handleCustomRecipeBookRelease(MouseButtonEvent event,
            CallbackInfoReturnable<Boolean> cir) {
        // The slot editor's release runs on every container screen; when it reports the release
        // handled, the recipe book and vanilla release handling are skipped.
        if (ContainerSlotEditor.handleMouseReleased((AbstractContainerScreen<?>) (Object) this)) {
            cir.setReturnValue(true);
            return;
        }
        // Called on every release for these screens, even with the custom book inactive. Past the
        // slot editor it never cancels, so vanilla release handling still runs.
        if ((Object) this instanceof InventoryScreen
                || (Object) this instanceof AbstractFurnaceScreen
                || (Object) this instanceof AbstractRecipeBookScreen) {
            CustomInventoryRecipeBook.handleMouseReleased();
        }
    }

    /**
     * Suppresses the vanilla labels on screens where ElviFen draws its own panels.
     */
    @Inject(method = "extractLabels(Lnet/minecraft/client/gui/GuiGraphicsExtractor;II)V", at = @At("HEAD"), cancellable = true)
    private void elvifen$hideLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, CallbackInfo ci) {
        // With the layout disabled every screen keeps its vanilla labels; inventory, creative,
        // hopper and dispenser screens are not in the list below and keep them as well.
        if (!elvifen$containers())
            return;

        // Panel screens (ContainerScreen, ShulkerBox, Enchantment, Furnace, Crafting)
        // suppress vanilla labels entirely.
        if ((Object) this instanceof EnchantmentScreen
                || (Object) this instanceof CraftingScreen
                || (Object) this instanceof AbstractFurnaceScreen
                || (Object) this instanceof ContainerScreen
                || (Object) this instanceof ShulkerBoxScreen)
            ci.cancel();
    }

    /**
     * Renders ElviFen's title and the title editor overlay on chest, shulker box and
     * enchanting table screens.
     *
     * @see TitleLayout
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void elvifen$renderGuiTitle(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta,
            CallbackInfo ci) {
        // Runs at the end of every container screen's render, before the config check, so the slot
        // editor overlay is drawn on top even when the custom layout is off.
        ContainerSlotEditor.extractRenderState((AbstractContainerScreen<?>) (Object) this, guiGraphics, mouseX, mouseY);
        if (!elvifen$containers())
            return;
        if (!((Object) this instanceof ContainerScreen)
                && !((Object) this instanceof ShulkerBoxScreen)
                && !((Object) this instanceof EnchantmentScreen))
            return;
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) (Object) this;
        AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) this;
        // The title is placed from the current leftPos and topPos, so it follows the sizing
        // applied at init.
        TitleLayout.draw(screen, guiGraphics, Minecraft.getInstance().font, container.elvifen$getLeftPos(),
                container.elvifen$getTopPos());
        // The title editor overlay is drawn after the title so it stays on top.
        CustomInventoryRecipeBook.renderTitleEditorOverlay(screen, guiGraphics);
    }
}
