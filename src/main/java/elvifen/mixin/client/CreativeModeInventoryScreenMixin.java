/*
 * Reshapes the vanilla creative inventory screen when ElviFenConfigManager.useCreativeScreen() is
 * true; most hooks return early when it is false. The image is resized to a half-scale 846 x 490
 * background, the tab buttons are drawn in one row above it, and the picker becomes a 19 x 4 grid
 * with a hidden 19-slot overflow row that lets rows slide by whole pixels. Each selectTab rebuilds
 * the slot state: picker slots are placed, the player's inventory-menu slots are wrapped and laid
 * out, a one-slot trash is added, and hotbar wrappers are moved to the end of the slot list with
 * indices renumbered. Mouse, wheel, key and character hooks handle tab clicks, the custom
 * scrollbar, search on any tab, trash backup and restore, and a development-only layout editor
 * that prints JSON. The render tail draws time, coordinates, biome and the player model, and the
 * scroll fields hold a pixel offset that must be undone before slots are moved again.
 */
package elvifen.mixin.client;

import com.mojang.blaze3d.platform.cursor.CursorTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import elvifen.compat.Draw;
import elvifen.compat.SmoothScrollCompat;
import elvifen.config.ElviFenConfigManager;
import elvifen.util.CreativePickerScroll;
import elvifen.util.CreativeProfileLayout;
import elvifen.util.CreativeSearchBarLayout;
import elvifen.util.CreativeSlotLayout;
import elvifen.util.CreativeSlotUtil;
import elvifen.util.CreativeSurvivalSlotLayout;
import elvifen.util.JuxtTrashSlot;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Re-skins the creative inventory with the custom elvifen background.
 *
 * <p>
 * Scales the background, repositions tabs, and injects tab sprites so all
 * tabs render in one row.
 */
@Mixin(CreativeModeInventoryScreen.class)
public abstract class CreativeModeInventoryScreenMixin {
	/**
	 * Made mutable so the static-initializer hook can swap in a 95-slot container: 76 grid slots
	 * plus one 19-slot overflow row.
	 */
	@Shadow
	@Mutable
	private static SimpleContainer CONTAINER;
	/**
	 * Vanilla's current tab; the tab drawing order, hotbar paging and the search filter all read
	 * it.
	 */
	@Shadow
	private static CreativeModeTab selectedTab;
	/**
	 * Only the path of each sprite is reused, re-bound to the elvifen namespace and picked by tab
	 * column; both rows draw from these top-tab arrays.
	 */
	@Shadow
	@Final
	private static Identifier[] SELECTED_TOP_TABS;
	@Shadow
	@Final
	private static Identifier[] UNSELECTED_TOP_TABS;
	@Shadow
	@Final
	private static Identifier[] SELECTED_BOTTOM_TABS;
	@Shadow
	@Final
	private static Identifier[] UNSELECTED_BOTTOM_TABS;
	/**
	 * Vanilla search field; this class places and draws it itself and lets it take input on every
	 * tab.
	 */
	@Shadow
	private EditBox searchBox;
	/**
	 * Vanilla scroll fraction, 0 to 1; the smooth scroller treats round(scrollOffs * maxRow) as
	 * its target row.
	 */
	@Shadow
	private float scrollOffs;
	/**
	 * Vanilla destroy slot, returned by getDestroyItemSlot only until the trash slot has been
	 * created.
	 */
	@Shadow
	private Slot destroyItemSlot;

	private static final Identifier CREATIVE_BG = Identifier.parse("elvifen:textures/gui/creativebg.png");
	/**
	 * Pixel size of the background texture; at BG_SCALE 0.5 the image becomes 423 x 245 GUI units
	 * (846 * 0.5 and 490 * 0.5).
	 */
	private static final int BG_WIDTH = 846;
	private static final int BG_HEIGHT = 490;
	private static final float BG_SCALE = 0.5F;
	/** Creative tab button size. */
	private static final int TAB_WIDTH = 26;
	/**
	 * The tab offsets below are combined in the same order by the tab renderer, the click handler
	 * and both vanilla hit-test overrides, so a change must hold in all four.
	 */
	private static final int TAB_HEIGHT = 26;
	/**
	 * Bottom-row tabs move right by TAB_COLUMNS * TAB_WIDTH = 182 plus TAB_BOTTOM_X_OFFSET -47, a
	 * net 135, so they continue the top row instead of sitting under it.
	 */
	private static final int TAB_COLUMNS = 7;
	/**
	 * Added to every tab except search; search takes the x of column 0 in its row instead, which
	 * leaves it the leftmost place.
	 */
	private static final int TAB_GENERAL_X_OFFSET = 27;
	private static final int TAB_BOTTOM_X_OFFSET = -47;
	private static final int TAB_BOTTOM_Y_OFFSET = 0;
	private static final int TAB_HOTBAR_X_OFFSET = 0;
	// Creative operator tab is separated to the left
	private static final int OPERATOR_TAB_X_OFFSET = -235;
	/** Custom creative scrollbar position/size. */
	private static final int SCROLLBAR_WIDTH = 6;
	/**
	 * Track x is the grid's right edge plus SCROLLBAR_GAP and SCROLLBAR_OFFSET_X, 11 units in all;
	 * the track is trimmed 2 at the top and 5 at the bottom of the grid height.
	 */
	private static final int SCROLLBAR_GAP = 4;
	private static final int SCROLLBAR_OFFSET_X = 7;
	private static final int SCROLLBAR_MIN_HEIGHT = 10;
	private static final int SCROLLBAR_TRACK_TOP_OFFSET = 2;
	private static final int SCROLLBAR_TRACK_BOTTOM_OFFSET = 5;
	/**
	 * Widens the click area 6 units to each side of the 6-wide track, but not above or below it.
	 */
	private static final int SCROLLBAR_HITBOX_PADDING = 6;
	private static final int SCROLLBAR_TRACK_COLOR = 0xFF2A2A2A;
	private static final int SCROLLBAR_THUMB_COLOR = 0xFF4D8354;

	/**
	 * Nine cells per hotbar; also the split point on a wrapped slot's index field, where 0..8
	 * counts as hotbar and 9..35 as inventory.
	 */
	@Unique
	private static final int HOTBAR_COLUMNS = 9;
	/**
	 * Two 9-wide hotbars plus one empty gap column fill a 19-wide grid row (9 + 1 + 9 = 19).
	 */
	@Unique
	private static final int HOTBARS_PER_ROW = 2;
	@Unique
	private static final int GRID_COLUMNS = 19;
	@Unique
	private static final int GRID_ROWS = 4;
	/**
	 * The visible grid is 19 x 4 = 76 cells; any picker slot past the 76th is treated as the
	 * overflow row used by smooth scrolling.
	 */
	@Unique
	private static final int GRID_SLOTS = GRID_COLUMNS * GRID_ROWS;
	/** Right-panel bounds (background space). */
	private static final int RIGHT_PANEL_LEFT = 424;
	/**
	 * Right-panel edges in background pixels; scale() halves them when text is drawn, and
	 * HEADER_OFFSET_X moves both 8 pixels left.
	 */
	private static final int RIGHT_PANEL_RIGHT = 835;
	/** Header label offsets (background space). */
	private static final int HEADER_OFFSET_X = -8;
	private static final int PROFILE_ROW_GAP = 8;
	private static final int TIME_Y = 78;
	/**
	 * The coordinates row sits 28 background pixels under the time row: 78 + 8 + 20 = 106.
	 */
	private static final int COORDS_Y = TIME_Y + PROFILE_ROW_GAP + 20;
	/** Entity box position/size (background space). */
	private static final int DOLL_X = 727;
	/**
	 * Model box in background pixels; with zero editor offsets it maps to a 48 x 89 box at (364,
	 * 114) from the image corner, since scale() rounds 363.5 and 113.5 up.
	 */
	private static final int DOLL_Y = 227;
	private static final int DOLL_BOX_W = 96;
	private static final int DOLL_BOX_H = 178;
	/**
	 * Passed as the render scale of the player model.
	 */
	private static final int DOLL_SCALE = 30;
	/**
	 * Wrappers for the player's inventory-menu slots, kept in that menu's slot order; rebuilt on
	 * every tab switch and read by the layout, the slot hider, the JSON printer and the editor.
	 */
	@Unique
	private final List<Slot> elvifen$survivalSlots = new ArrayList<>();
	/**
	 * Editor modes chosen with keys 0 to 5 in a development environment; NONE turns off mouse
	 * picking and arrow moves.
	 */
	@Unique
	private static final int EDITOR_MODE_NONE = 0;
	@Unique
	private static final int EDITOR_MODE_PICKER = 1;
	@Unique
	private static final int EDITOR_MODE_INVENTORY = 2;
	@Unique
	private static final int EDITOR_MODE_HOTBAR = 3;
	@Unique
	private static final int EDITOR_MODE_TRASH = 4;
	@Unique
	private static final int EDITOR_MODE_PROFILE = 5;
	@Unique
	private int elvifen$editorMode = EDITOR_MODE_NONE;
	/**
	 * Selected index within each editor group; it is wrapped with floorMod against the group's
	 * current size before use.
	 */
	@Unique
	private int elvifen$selectedPickerSlot = 0;
	@Unique
	private int elvifen$selectedInventorySlot = 0;
	@Unique
	private int elvifen$selectedHotbarSlot = 0;
	/**
	 * Which profile element the arrow keys move: 0 time, 1 coordinates, 2 biome, anything else the
	 * player model.
	 */
	@Unique
	private int elvifen$profileTarget = 0;
	/**
	 * True from a press on the scrollbar until any mouse release; while true the thumb is drawn
	 * from scrollOffs instead of the animation.
	 */
	@Unique
	private boolean elvifen$scrolling;
	/**
	 * Distance from the thumb's top to the press point, so dragging keeps the same part of the
	 * thumb under the cursor.
	 */
	@Unique
	private int elvifen$dragOffsetY;
	/**
	 * Constant switch; when false every frame takes the settle path and the grid moves by whole
	 * rows.
	 */
	@Unique
	private static final boolean ELVIFEN$SMOOTH_SCROLL = true;

	/**
	 * Set around nested selectTab calls so the inventory-tab redirect does not fire again inside
	 * its own call, and so init can select the inventory tab once.
	 */
	@Unique
	private boolean elvifen$redirectingTab;
	/**
	 * Player Inventory index the carried stack was picked up from, or -1 when it is unknown or
	 * outside the inventory.
	 */
	@Unique
	private int elvifen$carriedOriginSlot = -1;
	/**
	 * True when the carried stack came from the picker; such a stack is not put back into the
	 * inventory on close.
	 */
	@Unique
	private boolean elvifen$carriedFromPicker;
	/**
	 * Search text saved at the head of selectTab and written back at its tail.
	 */
	@Unique
	private String elvifen$searchTextSnapshot = "";
	/**
	 * Held per screen instance, so each newly built screen selects the inventory tab once during
	 * its first init.
	 */
	@Unique
	private boolean elvifen$inventoryTabInitialized;

	/**
	 * One-slot trash over a private container, created lazily and positioned from
	 * CreativeSurvivalSlotLayout.
	 */
	@Unique
	private Slot elvifen$trashSlot;
	@Unique
	private SimpleContainer elvifen$trashContainer;
	/**
	 * Stack held by the trash; EMPTY when nothing is stored.
	 */
	@Unique
	private ItemStack elvifen$trashStack = ItemStack.EMPTY;
	/**
	 * Copies of every inventory stack taken when the trash is shift-clicked; meaningful only while
	 * trashBackupValid is true.
	 */
	@Unique
	private ItemStack[] elvifen$trashBackupItems;
	/**
	 * Cleared on restore, and by the red-highlight renderer once the inventory is no longer empty.
	 */
	@Unique
	private boolean elvifen$trashBackupValid;
	/**
	 * Hotbar slots occupy ids 36..44 in the player's inventory menu; also the fallback base in
	 * menuSlotIdOf.
	 */
	@Unique
	private static final int ELVIFEN$HOTBAR_FIRST = 36;
	@Unique
	private static final int ELVIFEN$HOTBAR_LAST = 44;

	/** Checks the inventory tab. */
	@Unique
	private static boolean elvifen$isInventoryTab(CreativeModeTab tab) {
		// Null-safe: a null tab is neither inventory, hotbar nor operator.
		return tab != null && tab.getType() == CreativeModeTab.Type.INVENTORY;
	}

	/** Checks the hotbar tab. */
	@Unique
	private static boolean elvifen$isHotbarTab(CreativeModeTab tab) {
		return tab != null && tab.getType() == CreativeModeTab.Type.HOTBAR;
	}

	/** Checks the operator tab. */
	@Unique
	private static boolean elvifen$isOperatorTab(CreativeModeTab tab) {
		// The operator tab is recognised by its command-block icon, not by a tab type.
		return tab != null && tab.getIconItem().is(Items.COMMAND_BLOCK);
	}

	/** Returns operator tab X offset. */
	@Unique
	private static int elvifen$getOperatorOffset(CreativeModeTab tab) {
		// The -235 shift moves that tab left, apart from the rest of the row.
		return elvifen$isOperatorTab(tab) ? OPERATOR_TAB_X_OFFSET : 0;
	}

	/** Finds the search tab. */
	@Unique
	private static CreativeModeTab elvifen$getSearchTab() {
		// Falls back to the default tab when no tab has type SEARCH.
		for (CreativeModeTab tab : CreativeModeTabs.tabs()) {
			if (tab != null && tab.getType() == CreativeModeTab.Type.SEARCH) {
				return tab;
			}
		}
		return CreativeModeTabs.getDefaultTab();
	}

	/** Finds the inventory tab. */
	@Unique
	private static CreativeModeTab elvifen$getInventoryTab() {
		for (CreativeModeTab tab : CreativeModeTabs.tabs()) {
			if (elvifen$isInventoryTab(tab)) {
				return tab;
			}
		}
		// Null when no INVENTORY tab exists; init then skips the one-time inventory selection.
		return null;
	}

	/** Returns tabs ordered with search first. */
	@Unique
	private static List<CreativeModeTab> elvifen$getOrderedTabs() {
		// Search goes first so the renderer and the click handler walk tabs in the same order and
		// test search before the others.
		List<CreativeModeTab> ordered = new ArrayList<>();
		CreativeModeTab search = elvifen$getSearchTab();
		if (search != null) {
			ordered.add(search);
		}
		for (CreativeModeTab tab : CreativeModeTabs.tabs()) {
			// Identity check keeps search from being listed twice.
			if (tab == search) {
				continue;
			}
			ordered.add(tab);
		}
		return ordered;
	}

	/** Returns leftmost tab X. */
	@Unique
	private int elvifen$getLeftmostTabX(CreativeModeTab.Row row) {
		// Returns getTabX of the column-0 tab in the given row, relative to leftPos, or 0 when
		// that row has none; the search tab is drawn and hit-tested at this x.
		for (CreativeModeTab tab : CreativeModeTabs.tabs()) {
			if (tab != null && tab.row() == row && tab.column() == 0) {
				return getTabX(tab);
			}
		}
		return 0;
	}

	// === Background ===

	/** Renders the CREATIVE background and tabs. */
	@Inject(method = "extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", shift = At.Shift.AFTER), cancellable = true)
	private void elvifen$renderCreativeBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
			float partialTick,
			CallbackInfo ci) {
		// With the setting off, vanilla drawing runs untouched.
		if (!elvifen$containers()) {
			return;
		}
		CreativeModeInventoryScreen screen = (CreativeModeInventoryScreen) (Object) this;
		AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) this;
		// Example: on a 960 x 540 GUI, width 423 and height 245 give leftPos (960 - 423) / 2 = 268
		// and topPos (540 - 245) / 2 = 147 with integer division.
		int scaledWidth = Math.round(BG_WIDTH * BG_SCALE);
		int scaledHeight = Math.round(BG_HEIGHT * BG_SCALE);
		int newLeftPos = (screen.width - scaledWidth) / 2;
		int newTopPos = (screen.height - scaledHeight) / 2;
		// Written back every frame, so the position follows window resizes and every later hit
		// test uses the enlarged image.
		container.elvifen$setImageWidth(scaledWidth);
		container.elvifen$setImageHeight(scaledHeight);
		container.elvifen$setLeftPos(newLeftPos);
		container.elvifen$setTopPos(newTopPos);
		// Unselected tabs go first so the background overlaps their lower edge; the selected one
		// is drawn after it, on top; the inventory tab is never drawn.
		for (CreativeModeTab tab : elvifen$getOrderedTabs()) {
			if (elvifen$isInventoryTab(tab) || tab == selectedTab) {
				continue;
			}
			elvifen$extractTabButton(guiGraphics, mouseX, mouseY, tab);
		}
		// The texture is drawn at its full 846 x 490 size inside a half-scale matrix, so it fills
		// the 423 x 245 area.
		guiGraphics.pose().pushMatrix();
		guiGraphics.pose().translate(newLeftPos, newTopPos);
		guiGraphics.pose().scale(BG_SCALE, BG_SCALE);
		Draw.tex(guiGraphics, CREATIVE_BG, 0, 0, 0.0F, 0.0F, BG_WIDTH, BG_HEIGHT, BG_WIDTH, BG_HEIGHT);
		guiGraphics.pose().popMatrix();
		// Cell frames and the trash highlight sit over the background; stepSmoothScroll then moves
		// the picker slots for this frame before the scrollbar reads scrollAnim.
		elvifen$renderPickerCellBackgrounds(guiGraphics);
		elvifen$renderDestroySlotBg(guiGraphics);
		elvifen$stepSmoothScroll();
		elvifen$renderScroller(guiGraphics);
		// Placed every frame because leftPos and topPos are recomputed above.
		elvifen$layoutSearchBox();
		if (searchBox != null) {
			searchBox.extractRenderState(guiGraphics, mouseX, mouseY, 0.0F);
		}
		if (!elvifen$isInventoryTab(selectedTab)) {
			elvifen$extractTabButton(guiGraphics, mouseX, mouseY, selectedTab);
		}
		// Cancelling skips the rest of the vanilla background method after its super call.
		ci.cancel();
	}

	/** Checks whether the creative screen should be used. */
	@Unique
	private static boolean elvifen$containers() {
		// Single config switch read by most hooks; when false they leave vanilla behaviour alone.
		return ElviFenConfigManager.useCreativeScreen();
	}

	// === Init ===

	/** Initializes the inventory tab once, then selects the search tab. */
	@Inject(method = "init", at = @At("TAIL"))
	private void elvifen$selectSearchTab(CallbackInfo ci) {
		if (!elvifen$containers()) {
			return;
		}
		// On first init the inventory tab is selected once with the guard set, so the redirect
		// lets that vanilla selectTab run instead of turning it into the default tab.
		if (!elvifen$inventoryTabInitialized) {
			CreativeModeTab inventoryTab = elvifen$getInventoryTab();
			if (inventoryTab != null) {
				elvifen$redirectingTab = true;
				elvifen$selectTab(inventoryTab);
				elvifen$redirectingTab = false;
			}
			elvifen$inventoryTabInitialized = true;
		}
		// Every init, including later ones, ends on the search tab with the box re-placed.
		elvifen$selectTab(elvifen$getSearchTab());
		elvifen$layoutSearchBox();
	}

	/** Hides vanilla labels. */
	@Inject(method = "extractLabels(Lnet/minecraft/client/gui/GuiGraphicsExtractor;II)V", at = @At("HEAD"), cancellable = true)
	private void elvifen$hideVanillaLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
			CallbackInfo ci) {
		if (!elvifen$containers()) {
			return;
		}
		// Vanilla labels are cancelled; the profile text is drawn from the render tail instead.
		ci.cancel();
	}

	/** Redirects inventory tab to default. */
	@Inject(method = "selectTab(Lnet/minecraft/world/item/CreativeModeTab;)V", at = @At("HEAD"), cancellable = true)
	private void elvifen$redirectInventoryTab(CreativeModeTab tab, CallbackInfo ci) {
		if (!elvifen$containers()) {
			return;
		}
		// Only INVENTORY-type tabs are redirected, and while the guard is set the call passes
		// through.
		if (!elvifen$isInventoryTab(tab)) {
			return;
		}
		if (elvifen$redirectingTab) {
			return;
		}
		// The nested call re-enters this hook, so the guard must be set before it and cleared
		// after; cancelling stops the original inventory selection.
		elvifen$redirectingTab = true;
		elvifen$selectTab(CreativeModeTabs.getDefaultTab());
		elvifen$redirectingTab = false;
		ci.cancel();
	}

	/** Preserves search text before tab switch. */
	@Inject(method = "selectTab(Lnet/minecraft/world/item/CreativeModeTab;)V", at = @At("HEAD"))
	private void elvifen$captureSearchText(CreativeModeTab tab, CallbackInfo ci) {
		// Runs even with the setting off; SmoothScrollCompat is told to disable creative scrolling
		// on every tab switch.
		SmoothScrollCompat.disableCreativeScroll();
		if (searchBox != null) {
			// Saved before the switch so applyCreativeSlotLayout can write the same text back
			// after it.
			elvifen$searchTextSnapshot = searchBox.getValue();
		}
	}

	/** Renders scaled creative tab buttons. */
	@Inject(method = "extractTabButton(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IILnet/minecraft/world/item/CreativeModeTab;)V", at = @At("HEAD"), cancellable = true)
	private void elvifen$extractTabButtonScaled(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
			CreativeModeTab tab, CallbackInfo ci) {
		if (!elvifen$containers()) {
			return;
		}
		// The inventory tab button is suppressed entirely.
		if (elvifen$isInventoryTab(tab)) {
			ci.cancel();
			return;
		}
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		boolean selected = tab == selectedTab;
		int column = tab.column();
		int left = accessor.elvifen$getLeftPos();
		int topPos = accessor.elvifen$getTopPos();
		// Example: a bottom-row tab lands at leftPos + getTabX + 27 - 47 + 182, that is leftPos +
		// getTabX + 162; the operator tab then moves 235 further left.
		int x = left + this.getTabX(tab);
		if (tab.getType() != CreativeModeTab.Type.SEARCH) {
			x += TAB_GENERAL_X_OFFSET;
		}
		// Search tab is the single leftmost column.
		if (tab.getType() == CreativeModeTab.Type.SEARCH) {
			// Overrides the value above, so the search tab ignores its own getTabX.
			x = left + elvifen$getLeftmostTabX(tab.row());
		}
		if (tab.getType() == CreativeModeTab.Type.HOTBAR) {
			x += TAB_HOTBAR_X_OFFSET;
		}
		if (tab.row() == CreativeModeTab.Row.BOTTOM) {
			x += TAB_BOTTOM_X_OFFSET;
			// Place the bottom row after the top row's columns.
			x += TAB_COLUMNS * TAB_WIDTH;
		}
		x += elvifen$getOperatorOffset(tab);
		// All tabs share one row: top edge 24 above topPos and 26 tall, so each overlaps the image
		// by 2 units.
		int y = topPos - 24;
		if (tab.row() == CreativeModeTab.Row.BOTTOM) {
			y += TAB_BOTTOM_Y_OFFSET;
		}
		Identifier[] sprites = selected ? SELECTED_TOP_TABS : UNSELECTED_TOP_TABS;
		Identifier sprite = Identifier.fromNamespaceAndPath("elvifen",
				sprites[Mth.clamp(column, 0, sprites.length - 1)].getPath());
		boolean hovered = mouseX >= x && mouseY >= y && mouseX < x + TAB_WIDTH && mouseY < y + TAB_HEIGHT;
		if (hovered) {
			guiGraphics.requestCursor(CursorTypes.POINTING_HAND);
		}
		guiGraphics.pose().pushMatrix();
		guiGraphics.pose().translate(x, y);
		// Fit the 54x48 sprite into the 26x26 tab.
		guiGraphics.pose().scale(0.4814815F, 0.5416667F);
		Draw.sprite(guiGraphics, sprite, 0, 0, 54, 48);
		guiGraphics.pose().popMatrix();
		// Item icon is drawn unscaled, centred in the tab.
		int iconX = x + 13 - 8;
		int iconY = y + 13 - 8;
		guiGraphics.item(tab.getIconItem(), iconX, iconY);
		if (hovered) {
			// The tooltip is queued for the next frame rather than drawn here.
			guiGraphics.setTooltipForNextFrame(Minecraft.getInstance().font, tab.getDisplayName(), mouseX, mouseY);
		}
		// Cancelled so the vanilla button drawing does not run while the setting is on.
		ci.cancel();
	}


	// === Creative slots ===

	/** Expands creative container. */
	@Inject(method = "<clinit>", at = @At("TAIL"))
	private static void elvifen$expandCreativeContainer(CallbackInfo ci) {
		// Runs once at class initialization whatever the setting; 76 + 19 = 95 slots so an
		// overflow row can hold items.
		CONTAINER = new SimpleContainer(GRID_SLOTS + GRID_COLUMNS);
	}

	/** Applies creative slot layout after tab reset. */
	@Inject(method = "selectTab(Lnet/minecraft/world/item/CreativeModeTab;)V", at = @At("TAIL"))
	private void elvifen$applyCreativeSlotLayout(CreativeModeTab tab, CallbackInfo ci) {
		if (!elvifen$containers()) {
			return;
		}
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		AbstractContainerMenu menu = accessor.elvifen$getMenu();
		// The applied pixel offset is dropped without shifting slots back before applyPickerSlots
		// places them, and the display row is marked unknown so the next frame snaps instead of
		// easing.
		elvifen$scrollAppliedPx = 0;
		elvifen$scrollDisplayRow = -1;
		// Order matters: picker slots are placed first, survival wrappers then appended and laid
		// out, and only then are picker hotbar slots parked, counted against the wrapper list.
		CreativeSlotLayout.applyPickerSlots(menu);
		elvifen$ensureSurvivalSlots(menu);
		elvifen$alignPickerHotbar(menu);
		elvifen$layoutSearchBox();
		if (searchBox != null) {
			// The saved text is written back, the box unfocused and results refreshed, which also
			// runs the search-filter and hotbar-page hooks.
			searchBox.setValue(elvifen$searchTextSnapshot);
			searchBox.setFocused(false);
			elvifen$refreshSearchResults();
		}
	}

	/** Prefers injected slot wrappers. */
	@ModifyVariable(method = "slotClicked(Lnet/minecraft/world/inventory/Slot;IILnet/minecraft/world/inventory/ContainerInput;)V", at = @At("HEAD"), argsOnly = true)
	private Slot elvifen$preferInventorySlotWrapper(Slot slot) {
		// When vanilla passes a custom picker slot but the mouse is over a wrapper, the click is
		// applied to the wrapper; otherwise the argument stands.
		Slot swap = elvifen$slotSwapTarget(slot);
		return swap != null ? swap : slot;
	}

	/** Returns wrapper slot for injected slots. */
	@Unique
	private Slot elvifen$slotSwapTarget(Slot slot) {
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		Slot hoveredSlot = accessor.elvifen$getHoveredSlot();
		if (hoveredSlot == null) {
			return null;
		}
		if (CreativeSlotUtil.isSlotWrapper(hoveredSlot) && CreativeSlotUtil.isCustomCreativeSlot(slot)) {
			return hoveredSlot;
		}
		return null;
	}

	/** Allows injected slots to accept creative clicks. */
	@Inject(method = "isCreativeSlot(Lnet/minecraft/world/inventory/Slot;)Z", at = @At("HEAD"), cancellable = true)
	private void elvifen$forceCreativeSlotCheck(Slot slot, CallbackInfoReturnable<Boolean> cir) {
		if (!elvifen$containers()) {
			return;
		}
		// Only custom creative slots are forced true; others keep vanilla's answer.
		if (CreativeSlotUtil.isCustomCreativeSlot(slot)) {
			cir.setReturnValue(true);
		}
	}

	/** Finds the hovered slot, preferring slot wrappers. */
	@Unique
	private Slot elvifen$findCreativeHoveredSlot(double mouseX, double mouseY) {
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		AbstractContainerMenu menu = accessor.elvifen$getMenu();
		if (menu == null) {
			return null;
		}
		int leftPos = accessor.elvifen$getLeftPos();
		int topPos = accessor.elvifen$getTopPos();
		double localX = mouseX - leftPos;
		double localY = mouseY - topPos;
		// Wrappers are tested first so they win where they overlap another slot; each hit box is
		// the 16-unit slot grown by 1 on every side, e.g. slot.x 10 accepts local x from 9 up to
		// but not including 27.
		for (Slot slot : menu.slots) {
			if (!CreativeSlotUtil.isSlotWrapper(slot)) {
				continue;
			}
			if (localX >= slot.x - 1 && localX < slot.x + 16 + 1 && localY >= slot.y - 1
					&& localY < slot.y + 16 + 1) {
				return slot;
			}
		}
		// The second pass takes any active slot, in menu order.
		for (Slot slot : menu.slots) {
			if (!slot.isActive()) {
				continue;
			}
			if (localX >= slot.x - 1 && localX < slot.x + 16 + 1 && localY >= slot.y - 1
					&& localY < slot.y + 16 + 1) {
				return slot;
			}
		}
		return null;
	}

	/** Builds survival slot wrappers and applies layout. */
	@Unique
	private void elvifen$ensureSurvivalSlots(AbstractContainerMenu menu) {
		Player player = Minecraft.getInstance().player;
		if (player == null) {
			return;
		}
		// Wrappers are built around each slot of player.inventoryMenu, not of the creative menu.
		List<Slot> inventorySlots = player.inventoryMenu.slots;
		if (inventorySlots == null || inventorySlots.isEmpty()) {
			return;
		}
		HashSet<Slot> inventorySlotSet = new HashSet<>(inventorySlots);
		// Existing wrappers are looked up by target so repeated tab switches reuse them instead of
		// adding duplicates; putIfAbsent keeps the first wrapper found per target.
		HashMap<Slot, Slot> existingByTarget = new HashMap<>();
		for (Slot slot : menu.slots) {
			if (!CreativeSlotUtil.isSlotWrapper(slot)) {
				continue;
			}
			Slot target = elvifen$getSlotWrapperTarget(slot);
			if (target == null || !inventorySlotSet.contains(target)) {
				continue;
			}
			existingByTarget.putIfAbsent(target, slot);
		}
		elvifen$survivalSlots.clear();
		for (int i = 0; i < inventorySlots.size(); i++) {
			Slot target = inventorySlots.get(i);
			Slot wrapper = existingByTarget.get(target);
			if (wrapper == null) {
				// A new wrapper gets the target's position in inventoryMenu as its index and
				// position 0,0 until the layout runs; a null factory result skips that target.
				wrapper = elvifen$createSlotWrapper(target, i, 0, 0);
				if (wrapper == null) {
					continue;
				}
				menu.slots.add(wrapper);
				((SlotAccessor) wrapper).elvifen$setIndex(menu.slots.size() - 1);
			}
			elvifen$survivalSlots.add(wrapper);
		}
		// Every menu slot is renumbered so each index equals its list position after the appends.
		for (int i = 0; i < menu.slots.size(); i++) {
			((SlotAccessor) menu.slots.get(i)).elvifen$setIndex(i);
		}
		// After layout, stray inventory slots are hidden, the trash slot is placed and added, and
		// the hotbar wrappers moved to the end, which renumbers again.
		CreativeSurvivalSlotLayout.applyToSlots(elvifen$survivalSlots);
		elvifen$hidePickerInventorySlots(menu);
		elvifen$applyDestroySlotPosition();
		elvifen$moveHotbarWrappersLast(menu);
	}

	/** Slot wrapper factory. */
	@Unique
	private static Slot elvifen$createSlotWrapper(Slot target, int index, int x, int y) {
		return CreativeSlotUtil.createSlotWrapper(target, index, x, y);
	}

	/** Parks picker hotbar slots off-screen. */
	@Unique
	private void elvifen$alignPickerHotbar(AbstractContainerMenu menu) {
		Player player = Minecraft.getInstance().player;
		if (player == null) {
			return;
		}
		// Treats the slots before the last survivalSlots.size() entries as the base menu; nothing
		// is done when that count is not positive.
		int baseCount = menu.slots.size() - elvifen$survivalSlots.size();
		if (baseCount <= 0) {
			return;
		}
		for (int i = 0; i < baseCount; i++) {
			Slot slot = menu.slots.get(i);
			if (!CreativeSlotUtil.isSlotWrapper(slot)) {
				continue;
			}
			Slot target = elvifen$getSlotWrapperTarget(slot);
			if (target == null) {
				continue;
			}
			if (target.container != player.getInventory()) {
				continue;
			}
			SlotAccessor accessor = (SlotAccessor) slot;
			// Wrappers around player-Inventory slots are parked at -2000, far off screen, unless
			// their target's index field is 0..8 and they are survival wrappers; other code treats
			// anything below -1000 as hidden.
			if (target.index < 0 || target.index >= HOTBAR_COLUMNS) {
				accessor.elvifen$setX(-2000);
				accessor.elvifen$setY(-2000);
			} else if (!elvifen$survivalSlots.contains(slot)) {
				accessor.elvifen$setX(-2000);
				accessor.elvifen$setY(-2000);
			}
		}
	}

	/** Hides picker inventory slots. */
	@Unique
	private void elvifen$hidePickerInventorySlots(AbstractContainerMenu menu) {
		Player player = Minecraft.getInstance().player;
		if (player == null) {
			return;
		}
		Slot destroySlot = elvifen$getDestroyItemSlot();
		for (Slot slot : menu.slots) {
			// Every menu slot over the player's Inventory is parked except the destroy slot and
			// the survival wrappers.
			if (slot.container != player.getInventory()) {
				continue;
			}
			if (slot == destroySlot) {
				continue;
			}
			if (elvifen$survivalSlots.contains(slot)) {
				continue;
			}
			SlotAccessor accessor = (SlotAccessor) slot;
			accessor.elvifen$setX(-2000);
			accessor.elvifen$setY(-2000);
		}
	}

	/** Returns original inventory slot for wrappers. */
	@Unique
	private static Slot elvifen$getSlotWrapperTarget(Slot wrapper) {
		return CreativeSlotUtil.getSlotWrapperTarget(wrapper);
	}

	/** Moves destroy-item slot on the right panel. */
	@Unique
	private void elvifen$applyDestroySlotPosition() {
		// A null position from the layout leaves the trash slot as it is and does not create it.
		int[] pos = CreativeSurvivalSlotLayout.getDestroySlotPos();
		if (pos == null) {
			return;
		}
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		AbstractContainerMenu menu = accessor.elvifen$getMenu();
		if (menu == null) {
			return;
		}
		// Creating or re-adding the trash slot can reorder the menu, since ensureTrashSlot moves
		// hotbar wrappers last.
		Slot trashSlot = elvifen$ensureTrashSlot(menu);
		if (trashSlot == null) {
			return;
		}
		SlotAccessor slot = (SlotAccessor) trashSlot;
		slot.elvifen$setX(pos[0]);
		slot.elvifen$setY(pos[1]);
	}

	/** Returns current destroy slot. */
	@Unique
	private Slot elvifen$getDestroyItemSlot() {
		// The trash slot replaces vanilla's once it exists.
		return elvifen$trashSlot != null ? elvifen$trashSlot : this.destroyItemSlot;
	}
	// === Layout ===

	/** Positions the search box. */
	@Unique
	private void elvifen$layoutSearchBox() {
		if (searchBox == null) {
			return;
		}
		// Placement is delegated to CreativeSearchBarLayout with the screen's accessor.
		CreativeSearchBarLayout.apply((AbstractContainerScreenAccessor) this, searchBox);
	}

	/**
	 * True only for a picker menu holding more than 76 items; gates scrollbar dragging.
	 */
	@Unique
	private boolean elvifen$canScroll() {
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		AbstractContainerMenu menu = accessor.elvifen$getMenu();
		if (menu instanceof CreativeItemPickerMenuAccessor pickerAccessor) {
			NonNullList<ItemStack> items = pickerAccessor.elvifen$getItems();
			return items != null && items.size() > GRID_SLOTS;
		}
		return false;
	}

	/** Updates scroll offset and menu. */
	@Unique
	private void elvifen$setScroll(float value) {
		// Clamped, e.g. 1.3 becomes 1.0, then pushed to the menu so its rows follow.
		this.scrollOffs = Mth.clamp(value, 0.0F, 1.0F);
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		AbstractContainerMenu menu = accessor.elvifen$getMenu();
		if (menu instanceof CreativeItemPickerMenuInvoker invoker) {
			invoker.elvifen$scrollTo(this.scrollOffs);
		}
	}

	/** Snapshot of all injected picker slots. */
	@Unique
	private List<Slot> elvifen$listPickerSlots(AbstractContainerMenu menu) {
		// Menu order matters: the first 76 results are taken as the visible grid and the rest as
		// overflow.
		List<Slot> slots = new ArrayList<>();
		for (Slot slot : menu.slots) {
			if (CreativeSlotUtil.isCustomCreativeSlot(slot)) {
				slots.add(slot);
			}
		}
		return slots;
	}

	/** Shifts every picker slot by dy. */
	@Unique
	private void elvifen$shiftPickerSlots(List<Slot> slots, int dy) {
		// Positive dy moves slots down; the smooth scroller passes its stored offset to undo the
		// previous upward shift.
		for (Slot slot : slots) {
			((SlotAccessor) slot).elvifen$setY(slot.y + dy);
		}
	}

	/** Parks overflow rows off-screen. */
	@Unique
	private void elvifen$parkOverflowSlots(List<Slot> overflow) {
		for (Slot slot : overflow) {
			// Slots already parked are skipped so they are not emptied again every frame; a newly
			// parked slot is cleared so no stale item remains.
			if (slot.y != -2000) {
				((SlotAccessor) slot).elvifen$setY(-2000);
				slot.set(ItemStack.EMPTY);
			}
		}
	}

	/** Restores every slot to rest and parks overflow. */
	@Unique
	private void elvifen$settleSmoothScroll(AbstractContainerMenu menu) {
		// Resets the animation so the next active frame snaps straight to its target.
		elvifen$scrollDisplayRow = -1;
		elvifen$scrollAnimMillis = 0L;
		if (menu == null) {
			elvifen$scrollAppliedPx = 0;
			return;
		}
		List<Slot> all = elvifen$listPickerSlots(menu);
		// Any offset from the previous frame is undone before overflow slots are parked.
		if (elvifen$scrollAppliedPx != 0) {
			elvifen$shiftPickerSlots(all, elvifen$scrollAppliedPx);
			elvifen$scrollAppliedPx = 0;
		}
		if (all.size() > GRID_SLOTS) {
			elvifen$parkOverflowSlots(all.subList(GRID_SLOTS, all.size()));
		}
	}

	/** Advances the smooth wheel scroll and re-positions the picker slots. */
	@Unique
	private void elvifen$stepSmoothScroll() {
		// The clip is cleared first every frame and set again only when a fractional offset is
		// applied.
		CreativePickerScroll.clearClip();
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		AbstractContainerMenu menu = accessor.elvifen$getMenu();
		int maxRow = elvifen$getMaxRowOffset();
		// Falls back to settling when smooth scrolling is off, nothing can scroll, or the menu
		// lacks the picker accessor or invoker.
		if (!elvifen$smoothScrollActive() || maxRow <= 0 || !(menu instanceof CreativeItemPickerMenuInvoker invoker)
				|| !(menu instanceof CreativeItemPickerMenuAccessor itemsAccessor)) {
			elvifen$settleSmoothScroll(menu);
			return;
		}
		List<Slot> all = elvifen$listPickerSlots(menu);
		// Fewer than 76 picker slots means there is no full grid, so the frame settles too.
		if (all.size() < GRID_SLOTS) {
			elvifen$settleSmoothScroll(menu);
			return;
		}
		List<Slot> grid = all.subList(0, GRID_SLOTS);
		List<Slot> overflow = all.subList(GRID_SLOTS, all.size());
		// Undo the previous frame's pixel offset before recomputing it.
		if (elvifen$scrollAppliedPx != 0) {
			elvifen$shiftPickerSlots(all, elvifen$scrollAppliedPx);
			elvifen$scrollAppliedPx = 0;
		}
		// The first frame assumes 16 ms; later frames use the real gap capped at 0.1 s, where the
		// factor 0.1 * 14 is clamped to 1, so after a long pause the animation lands on its target
		// at once.
		long now = Util.getMillis();
		float dt = elvifen$scrollAnimMillis == 0L
				? 0.016F
				: Math.min(0.1F, (now - elvifen$scrollAnimMillis) / 1000.0F);
		elvifen$scrollAnimMillis = now;
		// Example: scrollOffs 0.5 with maxRow 7 gives target round(3.5) = 4.
		float target = Math.round(Mth.clamp(this.scrollOffs, 0.0F, 1.0F) * maxRow);
		// Snaps when the display row is unknown or within 0.005 of the target; otherwise moves 14
		// * dt of the remaining distance, about 23% per frame at 60 frames per second.
		if (elvifen$scrollDisplayRow < 0 || Math.abs(target - elvifen$scrollAnim) < 0.005F) {
			elvifen$scrollAnim = target;
		} else {
			elvifen$scrollAnim += (target - elvifen$scrollAnim) * Math.min(1.0F, dt * 14.0F);
		}
		elvifen$scrollAnim = Mth.clamp(elvifen$scrollAnim, 0.0F, maxRow);
		// The 1e-4 bias keeps a value like 2.99995 from flooring to 2 for one frame; frac is the
		// part past that row, and values under 0.004 count as 0.
		int displayRow = Mth.clamp((int) Math.floor(elvifen$scrollAnim + 1.0E-4F), 0, maxRow);
		float frac = elvifen$scrollAnim - displayRow;
		if (frac < 0.004F) {
			frac = 0.0F;
		}
		elvifen$scrollDisplayRow = displayRow;
		// The menu is scrolled to whole row displayRow, e.g. row 3 of 7 as 3/7.
		invoker.elvifen$scrollTo((float) displayRow / maxRow);
		// At a whole row the overflow cells are parked and emptied and no offset or clip is set.
		if (frac == 0.0F) {
			elvifen$parkOverflowSlots(overflow);
			return;
		}
		NonNullList<ItemStack> items = itemsAccessor.elvifen$getItems();
		// The overflow row sits one grid pitch below the grid, continuing its column
		// spacing; at full offset it shifts up to land exactly where the last row rests.
		int pitch = grid.get(GRID_COLUMNS).y - grid.get(0).y;
		if (pitch <= 0) {
			pitch = 18;
		}
		int lastRowStart = GRID_COLUMNS * (GRID_ROWS - 1);
		int overflowCols = Math.min(GRID_COLUMNS, overflow.size());
		for (int col = 0; col < overflowCols; col++) {
			Slot base = grid.get(lastRowStart + col);
			Slot slot = overflow.get(col);
			((SlotAccessor) slot).elvifen$setX(base.x);
			((SlotAccessor) slot).elvifen$setY(base.y + pitch);
			// Overflow column col shows item (displayRow + 4) * 19 + col, the row just under the
			// visible four; e.g. displayRow 3, col 2 gives 135, and past the list end it shows
			// EMPTY.
			int itemIndex = (displayRow + GRID_ROWS) * GRID_COLUMNS + col;
			slot.set(itemIndex < items.size() ? items.get(itemIndex) : ItemStack.EMPTY);
		}
		// Bounds are read while the applied offset is 0, so the clip covers the grid at rest.
		int[] bounds = elvifen$getPickerGridBounds();
		// Shift every picker slot up by the fractional row offset; undone next frame.
		int offsetPx = Math.round(frac * pitch);
		elvifen$shiftPickerSlots(all, -offsetPx);
		elvifen$scrollAppliedPx = offsetPx;
		if (bounds != null) {
			// Scissor corners are left, top, right, bottom in screen units.
			CreativePickerScroll.setClip(bounds[0], bounds[1],
					bounds[0] + bounds[2], bounds[1] + bounds[3]);
		}
	}

	/** Render and hit-test flag. */
	@Unique
	private static boolean elvifen$smoothScrollActive() {
		// Read by stepSmoothScroll and by the scrollbar to choose where its thumb position comes
		// from.
		return ELVIFEN$SMOOTH_SCROLL;
	}

	/** Animated grid scroll row (decimal). */
	@Unique
	private float elvifen$scrollAnim;

	/** Wall-clock time of the previous animation frame. */
	@Unique
	private long elvifen$scrollAnimMillis;

	/** Integer row whose items currently occupy the smooth grid. */
	@Unique
	private int elvifen$scrollDisplayRow = -1;

	/** The pixel offset last applied to every picker slot (0 == no smooth offset). */
	@Unique
	private int elvifen$scrollAppliedPx;

	/** Renders the custom grid cell frames. */
	@Unique
	private void elvifen$renderPickerCellBackgrounds(GuiGraphicsExtractor guiGraphics) {
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		AbstractContainerMenu menu = accessor.elvifen$getMenu();
		if (menu == null) {
			return;
		}
		int left = accessor.elvifen$getLeftPos();
		int top = accessor.elvifen$getTopPos();
		// Frames are clipped to the grid rectangle moved 1 unit up and left, matching each frame's
		// 1-unit border, so a sliding row is cut at the grid edge.
		int[] bounds = elvifen$getPickerGridBounds();
		if (bounds == null) {
			return;
		}
		guiGraphics.enableScissor(bounds[0] - 1, bounds[1] - 1, bounds[0] + bounds[2] - 1, bounds[1] + bounds[3] - 1);
		for (Slot slot : menu.slots) {
			if (!CreativeSlotUtil.isCustomCreativeSlot(slot)) {
				continue;
			}
			// Parked slots are skipped; each frame is 18 x 18, starting 1 unit above and left of
			// its slot.
			if (slot.x < -1000 || slot.y < -1000) {
				continue;
			}
			int x = left + slot.x - 1;
			int y = top + slot.y - 1;
			guiGraphics.fill(x, y, x + 18, y + 18, 0xFF595553);
		}
		guiGraphics.disableScissor();
	}

	/** Returns picker grid bounds. */
	@Unique
	private int[] elvifen$getPickerGridBounds() {
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		AbstractContainerMenu menu = accessor.elvifen$getMenu();
		if (menu == null) {
			return null;
		}
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;
		int seen = 0;
		// Only the first 76 custom slots count, so the overflow row never widens the bounds;
		// parked ones are ignored.
		for (Slot slot : menu.slots) {
			if (!CreativeSlotUtil.isCustomCreativeSlot(slot)) {
				continue;
			}
			if (seen++ >= GRID_SLOTS) {
				break;
			}
			if (slot.x < -1000 || slot.y < -1000) {
				continue;
			}
			minX = Math.min(minX, slot.x);
			minY = Math.min(minY, slot.y);
			maxX = Math.max(maxX, slot.x);
			maxY = Math.max(maxY, slot.y);
		}
		// Null when every grid slot is parked or none exists; callers then draw and hit-test no
		// scrollbar.
		if (minX == Integer.MAX_VALUE || minY == Integer.MAX_VALUE) {
			return null;
		}
		int left = accessor.elvifen$getLeftPos() + minX;
		// The applied smooth offset is added back so the bounds stay at the rest position while
		// slots slide.
		int top = accessor.elvifen$getTopPos() + minY + elvifen$scrollAppliedPx;
		// Width spans the extreme slot x values plus 18; e.g. if 19 columns sit 18 apart, 18 * 18
		// + 18 = 342.
		int width = maxX - minX + 18;
		int height = maxY - minY + 18;
		return new int[]{left, top, width, height};
	}

	/** Returns the maximum scrollable row offset. */
	@Unique
	private int elvifen$getMaxRowOffset() {
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		AbstractContainerMenu menu = accessor.elvifen$getMenu();
		if (menu instanceof CreativeItemPickerMenuAccessor pickerAccessor) {
			NonNullList<ItemStack> items = pickerAccessor.elvifen$getItems();
			int size = items == null ? 0 : items.size();
			// Ceiling division: 200 items make (200 + 18) / 19 = 11 rows, so the largest offset is
			// 11 - 4 = 7.
			int totalRows = (size + GRID_COLUMNS - 1) / GRID_COLUMNS;
			return Math.max(0, totalRows - GRID_ROWS);
		}
		return 0;
	}

	/** Scrollbar by mouse Y. */
	@Unique
	private void elvifen$setScrollFromMouse(double mouseY, int trackY, int trackHeight, int thumbHeight) {
		// Example: trackY 100, trackHeight 60 and thumbHeight 20 give maxThumbY 140; mouse y 130
		// with grip offset 10 puts the thumb at 120, which is scroll 20 / 40 = 0.5.
		int maxThumbY = trackY + trackHeight - thumbHeight;
		int thumbY = (int) Math.round(mouseY) - elvifen$dragOffsetY;
		thumbY = Math.max(trackY, Math.min(maxThumbY, thumbY));
		// A track no taller than the thumb yields 0 instead of dividing by zero.
		float value = maxThumbY == trackY ? 0.0F : (float) (thumbY - trackY) / (float) (maxThumbY - trackY);
		elvifen$setScroll(value);
	}

	/** Checks scroller hitbox. */
	@Unique
	private boolean elvifen$isInsideScroller(double mouseX, double mouseY, int trackX, int trackY, int trackHeight) {
		int hitLeft = trackX - SCROLLBAR_HITBOX_PADDING;
		int hitRight = trackX + SCROLLBAR_WIDTH + SCROLLBAR_HITBOX_PADDING;
		// The horizontal test includes the padding; the vertical one covers the track only.
		return mouseX >= hitLeft && mouseX < hitRight && mouseY >= trackY && mouseY < trackY + trackHeight;
	}

	/** Renders the scroller. */
	@Unique
	private void elvifen$renderScroller(GuiGraphicsExtractor guiGraphics) {
		int maxRowOffset = elvifen$getMaxRowOffset();
		if (maxRowOffset <= 0) {
			return;
		}
		int[] bounds = elvifen$getPickerGridBounds();
		if (bounds == null) {
			return;
		}
		int gridX = bounds[0];
		int gridY = bounds[1];
		int gridWidth = bounds[2];
		int gridHeight = bounds[3];
		int trackX = gridX + gridWidth + SCROLLBAR_GAP + SCROLLBAR_OFFSET_X;
		int trackY = gridY + SCROLLBAR_TRACK_TOP_OFFSET;
		int trackHeight = Math.max(1, gridHeight - SCROLLBAR_TRACK_TOP_OFFSET - SCROLLBAR_TRACK_BOTTOM_OFFSET);
		// Thumb length is the visible share of rows, e.g. trackHeight 60 with maxRow 7 gives 60 *
		// 4 / 11 = 21, and never less than 10.
		int thumbHeight = Math.max(SCROLLBAR_MIN_HEIGHT,
				trackHeight * GRID_ROWS / Math.max(1, maxRowOffset + GRID_ROWS));
		// Outside a drag the thumb follows the eased row so it moves with the grid; during a drag
		// it follows scrollOffs directly.
		float t = !elvifen$scrolling && elvifen$smoothScrollActive()
				? Mth.clamp(elvifen$scrollAnim / maxRowOffset, 0.0F, 1.0F)
				: Mth.clamp(this.scrollOffs, 0.0F, 1.0F);
		int thumbY = Math.round(trackY + t * (trackHeight - thumbHeight));
		guiGraphics.fill(trackX, trackY, trackX + SCROLLBAR_WIDTH, trackY + trackHeight, SCROLLBAR_TRACK_COLOR);
		guiGraphics.fill(trackX, thumbY, trackX + SCROLLBAR_WIDTH, thumbY + thumbHeight, SCROLLBAR_THUMB_COLOR);
	}

	// === Accessors ===

	@Shadow
	protected abstract void extractTabButton(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, CreativeModeTab tab);

	/**
	 * Goes through the shadow, so the call lands in extractTabButtonScaled when the setting is on.
	 */
	@Unique
	private void elvifen$extractTabButton(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, CreativeModeTab tab) {
		this.extractTabButton(guiGraphics, mouseX, mouseY, tab);
	}

	/**
	 * Vanilla tab x relative to leftPos; every layout path adds its offsets on top of it.
	 */
	@Shadow
	protected abstract int getTabX(CreativeModeTab tab);

	/**
	 * Invokes the real selectTab, so all head and tail hooks on it run, including the inventory
	 * redirect.
	 */
	@Invoker("selectTab")
	protected abstract void elvifen$selectTab(CreativeModeTab tab);

	/**
	 * Invokes vanilla refresh, which also runs the hotbar-page and search-filter hooks.
	 */
	@Invoker("refreshSearchResults")
	protected abstract void elvifen$refreshSearchResults();

	/**
	 * Characters go to the search box on any tab; results refresh only if the text changed, and
	 * the event is consumed only when the box took it.
	 */
	@Inject(method = "charTyped", at = @At("HEAD"), cancellable = true)
	private void elvifen$allowSearchOnAnyTab(CharacterEvent event, CallbackInfoReturnable<Boolean> cir) {
		if (!elvifen$containers()) {
			return;
		}
		if (searchBox != null && searchBox.isVisible()) {
			String before = searchBox.getValue();
			if (searchBox.charTyped(event)) {
				if (!Objects.equals(before, searchBox.getValue())) {
					elvifen$refreshSearchResults();
				}
				cir.setReturnValue(true);
			}
			return;
		}
	}

	/**
	 * Editor keys are checked first, then the search box.
	 */
	@Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
	private void elvifen$allowSearchKeysOnAnyTab(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
		if (!elvifen$containers()) {
			return;
		}
		if (elvifen$handleEditorKey(event)) {
			cir.setReturnValue(true);
			return;
		}
		if (searchBox != null && searchBox.isVisible()) {
			String before = searchBox.getValue();
			if (searchBox.keyPressed(event)) {
				if (!Objects.equals(before, searchBox.getValue())) {
					elvifen$refreshSearchResults();
				}
				cir.setReturnValue(true);
				return;
			}
			// While the box has focus every other key except escape is consumed, so vanilla key
			// handling does not act on typed keys, and escape still reaches it.
			if (searchBox.isFocused() && searchBox.isVisible() && !event.isEscape()) {
				cir.setReturnValue(true);
			}
			return;
		}
	}


	/**
	 * After a hotbar tab is selected, saved hotbars are spread two per grid row with one empty
	 * column between them.
	 */
	@Inject(method = "selectTab(Lnet/minecraft/world/item/CreativeModeTab;)V", at = @At("TAIL"))
	private void elvifen$padHotbarRows(CreativeModeTab tab, CallbackInfo ci) {
		if (!elvifen$containers()) {
			return;
		}
		if (!elvifen$isHotbarTab(tab)) {
			return;
		}
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		AbstractContainerMenu menu = accessor.elvifen$getMenu();
		if (menu instanceof CreativeItemPickerMenuAccessor pickerAccessor) {
			NonNullList<ItemStack> items = pickerAccessor.elvifen$getItems();
			if (items == null || items.isEmpty()) {
				return;
			}
			// A length already divisible by 19 is left alone, which also stops an already padded
			// list from being padded again.
			if (items.size() % GRID_COLUMNS == 0) {
				return;
			}
			// Example: 81 items make 9 hotbars and 5 rows, 95 cells; hotbar 3 starts at row offset
			// 19 and column 10, filling cells 29 to 37.
			int hotbars = (items.size() + HOTBAR_COLUMNS - 1) / HOTBAR_COLUMNS;
			int rows = (hotbars + HOTBARS_PER_ROW - 1) / HOTBARS_PER_ROW;
			List<ItemStack> laid = new ArrayList<>();
			for (int i = 0; i < rows * GRID_COLUMNS; i++) {
				laid.add(ItemStack.EMPTY);
			}
			for (int hotbar = 0; hotbar < hotbars; hotbar++) {
				int rowStart = (hotbar / HOTBARS_PER_ROW) * GRID_COLUMNS;
				int columnStart = (hotbar % HOTBARS_PER_ROW) * (HOTBAR_COLUMNS + 1);
				for (int i = 0; i < HOTBAR_COLUMNS; i++) {
					int source = hotbar * HOTBAR_COLUMNS + i;
					if (source < items.size()) {
						laid.set(rowStart + columnStart + i, items.get(source));
					}
				}
			}
			// The list is replaced in place so the menu keeps the same list object, then scrolled
			// to the top.
			items.clear();
			items.addAll(laid);
			this.scrollOffs = 0.0F;
			if (menu instanceof CreativeItemPickerMenuInvoker invoker) {
				invoker.elvifen$scrollTo(this.scrollOffs);
			}
			return;
		}
	}

	/** Keeps hotbar-tab paging from re-padding the laid-out list. */
	@Inject(method = "refreshSearchResults()V", at = @At("HEAD"), cancellable = true)
	private void elvifen$keepHotbarPage(CallbackInfo ci) {
		if (!elvifen$containers()) {
			return;
		}
		// Cancelled on the hotbar tab so a refresh cannot rebuild the padded list.
		if (elvifen$isHotbarTab(selectedTab)) {
			ci.cancel();
		}
	}

	/** Restricts search results to the selected tab. */
	@Inject(method = "refreshSearchResults()V", at = @At("TAIL"))
	private void elvifen$filterSearchToSelectedTab(CallbackInfo ci) {
		if (!elvifen$containers()) {
			return;
		}
		if (searchBox == null) {
			return;
		}
		String query = searchBox.getValue();
		// An empty or null query keeps vanilla's results unchanged.
		if (query == null || query.isEmpty()) {
			return;
		}
		CreativeModeTab tab = selectedTab;
		if (tab == null) {
			return;
		}
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		AbstractContainerMenu menu = accessor.elvifen$getMenu();
		if (menu instanceof CreativeItemPickerMenuAccessor pickerAccessor) {
			NonNullList<ItemStack> items = pickerAccessor.elvifen$getItems();
			if (items == null || items.isEmpty()) {
				return;
			}
			// Results are matched against a copy of the tab's display items by item and
			// components; empty stacks are kept, and the grid is scrolled back to the top.
			List<ItemStack> allowed = List.copyOf(tab.getDisplayItems());
			items.removeIf(stack -> !stack.isEmpty() && !elvifen$isAllowedStack(stack, allowed));
			this.scrollOffs = 0.0F;
			if (menu instanceof CreativeItemPickerMenuInvoker invoker) {
				invoker.elvifen$scrollTo(this.scrollOffs);
			}
			return;
		}
	}

	/** Checks whether a stack is allowed for the current tab. */
	@Unique
	private static boolean elvifen$isAllowedStack(ItemStack stack, List<ItemStack> allowed) {
		// Linear scan, so filtering costs results times tab items.
		for (ItemStack candidate : allowed) {
			if (ItemStack.isSameItemSameComponents(stack, candidate)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Order: search box, editor pick (left button with the editor on), tab buttons, then a left
	 * press on the scrollbar; anything else falls through to vanilla.
	 */
	@Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
	private void elvifen$handleTabClick(MouseButtonEvent event, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
		if (!elvifen$containers()) {
			return;
		}
		if (searchBox != null && searchBox.isVisible()) {
			if (searchBox.mouseClicked(event, doubleClick)) {
				// A click the box accepts also focuses it and ends handling.
				searchBox.setFocused(true);
				cir.setReturnValue(true);
				return;
			}
		}
		if (event.button() == 0 && elvifen$editorMode != EDITOR_MODE_NONE) {
			if (elvifen$handleEditorMousePick(event.x(), event.y())) {
				cir.setReturnValue(true);
				return;
			}
		}
		if (elvifen$handleTabClick(event.x(), event.y())) {
			cir.setReturnValue(true);
			return;
		}
		// Scrollbar drag handling
		if (event.button() == 0) {
			int maxRowOffset = elvifen$getMaxRowOffset();
			if (maxRowOffset <= 0) {
				return;
			}
			int[] bounds = elvifen$getPickerGridBounds();
			if (bounds == null) {
				return;
			}
			int gridX = bounds[0];
			int gridY = bounds[1];
			int gridWidth = bounds[2];
			int gridHeight = bounds[3];
			int trackX = gridX + gridWidth + SCROLLBAR_GAP + SCROLLBAR_OFFSET_X;
			int trackY = gridY + SCROLLBAR_TRACK_TOP_OFFSET;
			int trackHeight = Math.max(1, gridHeight - SCROLLBAR_TRACK_TOP_OFFSET - SCROLLBAR_TRACK_BOTTOM_OFFSET);
			if (elvifen$isInsideScroller(event.x(), event.y(), trackX, trackY, trackHeight)) {
				int thumbHeight = Math.max(SCROLLBAR_MIN_HEIGHT,
						trackHeight * GRID_ROWS / Math.max(1, maxRowOffset + GRID_ROWS));
				int maxThumbY = trackY + trackHeight - thumbHeight;
				int thumbY = Math.round(trackY + this.scrollOffs * (trackHeight - thumbHeight));
				// A press on the thumb keeps its grip offset; a press elsewhere on the track
				// centres the thumb on the cursor and jumps there at once.
				if (event.y() >= thumbY && event.y() < thumbY + thumbHeight) {
					elvifen$dragOffsetY = (int) Math.round(event.y()) - thumbY;
				} else {
					elvifen$dragOffsetY = thumbHeight / 2;
				}
				elvifen$scrolling = true;
				elvifen$setScrollFromMouse(event.y(), trackY, trackHeight, thumbHeight);
				cir.setReturnValue(true);
				return;
			}
		}
	}

	/** Stops scrollbar dragging. */
	@Inject(method = "mouseReleased", at = @At("HEAD"))
	private void elvifen$stopScrollerDrag(MouseButtonEvent event, CallbackInfoReturnable<Boolean> cir) {
		// Any button release ends the drag; the vanilla handler still runs.
		elvifen$scrolling = false;
	}

	/** Updates scroll position while dragging. */
	@Inject(method = "mouseDragged", at = @At("HEAD"), cancellable = true)
	private void elvifen$dragScroller(MouseButtonEvent event, double mouseX, double mouseY,
			CallbackInfoReturnable<Boolean> cir) {
		// Dragging continues only while the press began on the scrollbar and the list is longer
		// than 76.
		if (elvifen$containers() && elvifen$scrolling && elvifen$canScroll()) {
			int maxRowOffset = elvifen$getMaxRowOffset();
			if (maxRowOffset <= 0) {
				return;
			}
			int[] bounds = elvifen$getPickerGridBounds();
			if (bounds == null) {
				return;
			}
			int gridY = bounds[1];
			int gridHeight = bounds[3];
			int trackY = gridY + SCROLLBAR_TRACK_TOP_OFFSET;
			int trackHeight = Math.max(1, gridHeight - SCROLLBAR_TRACK_TOP_OFFSET - SCROLLBAR_TRACK_BOTTOM_OFFSET);
			int thumbHeight = Math.max(SCROLLBAR_MIN_HEIGHT,
					trackHeight * GRID_ROWS / Math.max(1, maxRowOffset + GRID_ROWS));
			// Track geometry is recomputed exactly as the renderer does, so the thumb stays under
			// the grip point.
			elvifen$setScrollFromMouse(mouseY, trackY, trackHeight, thumbHeight);
			cir.setReturnValue(true);
			return;
		}
	}

	/** Limits scrolling to the picker grid. */
	@Inject(method = "mouseScrolled(DDDD)Z", at = @At("HEAD"), cancellable = true)
	private void elvifen$restrictPickerScroll(double mouseX, double mouseY, double hScroll, double vScroll,
			CallbackInfoReturnable<Boolean> cir) {
		if (!elvifen$containers()) {
			return;
		}
		int maxRowOffset = elvifen$getMaxRowOffset();
		if (maxRowOffset <= 0) {
			return;
		}
		int[] bounds = elvifen$getPickerGridBounds();
		if (bounds == null) {
			return;
		}
		int gridX = bounds[0];
		int gridY = bounds[1];
		int gridWidth = bounds[2];
		int gridHeight = bounds[3];
		// Wheel events outside the grid return false; inside they fall through to vanilla
		// handling.
		boolean insideGrid = mouseX >= gridX && mouseX < gridX + gridWidth && mouseY >= gridY
				&& mouseY < gridY + gridHeight;
		if (!insideGrid) {
			cir.setReturnValue(false);
		}
	}

	/** Hit-tests the scrollbar. */
	@Inject(method = "insideScrollbar(DD)Z", at = @At("HEAD"), cancellable = true)
	private void elvifen$insideCustomScrollbar(double mouseX, double mouseY, CallbackInfoReturnable<Boolean> cir) {
		if (!elvifen$containers()) {
			return;
		}
		int maxRowOffset = elvifen$getMaxRowOffset();
		// With nothing to scroll, or no visible grid, the vanilla scrollbar test reports a miss.
		if (maxRowOffset <= 0) {
			cir.setReturnValue(false);
			return;
		}
		int[] bounds = elvifen$getPickerGridBounds();
		if (bounds == null) {
			cir.setReturnValue(false);
			return;
		}
		int gridX = bounds[0];
		int gridY = bounds[1];
		int gridWidth = bounds[2];
		int gridHeight = bounds[3];
		int trackX = gridX + gridWidth + SCROLLBAR_GAP + SCROLLBAR_OFFSET_X;
		int trackY = gridY + SCROLLBAR_TRACK_TOP_OFFSET;
		int trackHeight = Math.max(1, gridHeight - SCROLLBAR_TRACK_TOP_OFFSET - SCROLLBAR_TRACK_BOTTOM_OFFSET);
		cir.setReturnValue(elvifen$isInsideScroller(mouseX, mouseY, trackX, trackY, trackHeight));
	}

	/**
	 * Walks tabs in draw order and selects the first whose 26 x 26 box contains the mouse, using
	 * the same offsets as the renderer; the inventory tab is skipped.
	 */
	@Unique
	private boolean elvifen$handleTabClick(double mouseX, double mouseY) {
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		int left = accessor.elvifen$getLeftPos();
		int topPos = accessor.elvifen$getTopPos();
		for (CreativeModeTab tab : elvifen$getOrderedTabs()) {
			if (elvifen$isInventoryTab(tab)) {
				continue;
			}
			int y = topPos - 24;
			if (tab.row() == CreativeModeTab.Row.BOTTOM) {
				y += TAB_BOTTOM_Y_OFFSET;
			}
			int x = left + this.getTabX(tab);
			if (tab.getType() != CreativeModeTab.Type.SEARCH) {
				x += TAB_GENERAL_X_OFFSET;
			}
			if (tab.getType() == CreativeModeTab.Type.SEARCH) {
				x = left + elvifen$getLeftmostTabX(tab.row());
			}
			if (tab.getType() == CreativeModeTab.Type.HOTBAR) {
				x += TAB_HOTBAR_X_OFFSET;
			}
			if (tab.row() == CreativeModeTab.Row.BOTTOM) {
				x += TAB_BOTTOM_X_OFFSET;
				x += TAB_COLUMNS * TAB_WIDTH;
			}
			x += elvifen$getOperatorOffset(tab);
			boolean inside = mouseX >= x && mouseX < x + TAB_WIDTH && mouseY >= y && mouseY < y + TAB_HEIGHT;
			if (inside) {
				this.elvifen$selectTab(tab);
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces vanilla's per-tab click test; inventory and hotbar tabs always report false.
	 */
	@Inject(method = "checkTabClicked(Lnet/minecraft/world/item/CreativeModeTab;DD)Z", at = @At("HEAD"), cancellable = true)
	private void elvifen$checkTabClickedTop(CreativeModeTab tab, double mouseX, double mouseY,
			CallbackInfoReturnable<Boolean> cir) {
		if (!elvifen$containers()) {
			return;
		}
		if (elvifen$isInventoryTab(tab) || elvifen$isHotbarTab(tab)) {
			cir.setReturnValue(false);
			return;
		}
		int x = this.getTabX(tab);
		if (tab.getType() != CreativeModeTab.Type.SEARCH) {
			x += TAB_GENERAL_X_OFFSET;
		}
		if (tab.getType() == CreativeModeTab.Type.SEARCH) {
			x = elvifen$getLeftmostTabX(tab.row());
		}
		if (tab.getType() == CreativeModeTab.Type.HOTBAR) {
			x += TAB_HOTBAR_X_OFFSET;
		}
		if (tab.row() == CreativeModeTab.Row.BOTTOM) {
			x += TAB_BOTTOM_X_OFFSET;
			x += TAB_COLUMNS * TAB_WIDTH;
		}
		x += elvifen$getOperatorOffset(tab);
		// No leftPos or topPos is added here, unlike the hover test, so this matches only when the
		// given mouse coordinates are relative to the image's corner.
		int y = -24;
		if (tab.row() == CreativeModeTab.Row.BOTTOM) {
			y += TAB_BOTTOM_Y_OFFSET;
		}
		boolean inside = mouseX >= x && mouseX < x + TAB_WIDTH && mouseY >= y && mouseY < y + TAB_HEIGHT;
		cir.setReturnValue(inside);
	}

	/**
	 * Same geometry in screen coordinates for hovering; inventory and hotbar tabs never count as
	 * hovered.
	 */
	@Inject(method = "checkTabHovering(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/world/item/CreativeModeTab;II)Z", at = @At("HEAD"), cancellable = true)
	private void elvifen$checkTabHoveringTop(GuiGraphicsExtractor guiGraphics, CreativeModeTab tab, int mouseX, int mouseY,
			CallbackInfoReturnable<Boolean> cir) {
		if (!elvifen$containers()) {
			return;
		}
		if (elvifen$isInventoryTab(tab) || elvifen$isHotbarTab(tab)) {
			cir.setReturnValue(false);
			return;
		}
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		int left = accessor.elvifen$getLeftPos();
		int topPos = accessor.elvifen$getTopPos();
		int x = left + this.getTabX(tab);
		if (tab.getType() != CreativeModeTab.Type.SEARCH) {
			x += TAB_GENERAL_X_OFFSET;
		}
		if (tab.getType() == CreativeModeTab.Type.SEARCH) {
			x = left + elvifen$getLeftmostTabX(tab.row());
		}
		if (tab.getType() == CreativeModeTab.Type.HOTBAR) {
			x += TAB_HOTBAR_X_OFFSET;
		}
		if (tab.row() == CreativeModeTab.Row.BOTTOM) {
			x += TAB_BOTTOM_X_OFFSET;
			x += TAB_COLUMNS * TAB_WIDTH;
		}
		x += elvifen$getOperatorOffset(tab);
		int y = topPos - 24;
		if (tab.row() == CreativeModeTab.Row.BOTTOM) {
			y += TAB_BOTTOM_Y_OFFSET;
		}
		boolean inside = mouseX >= x && mouseX < x + TAB_WIDTH && mouseY >= y && mouseY < y + TAB_HEIGHT;
		cir.setReturnValue(inside);
	}

	// === Profile ===

	/** Renders the profile text and entity. */
	@Inject(method = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", at = @At("TAIL"))
	private void elvifen$renderProfileDetails(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick,
			CallbackInfo ci) {
		// Runs at the end of rendering, so the profile text and model draw over the rest of the
		// screen.
		if (!elvifen$containers()) {
			return;
		}
		Minecraft minecraft = Minecraft.getInstance();
		Player player = minecraft.player;
		Level level = minecraft.level;
		if (player == null || level == null) {
			return;
		}
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		int left = accessor.elvifen$getLeftPos();
		int top = accessor.elvifen$getTopPos();
		Font font = minecraft.font;
		// Example: clock time 30000 gives day 30000 / 24000 + 1 = 2 and time of day (30000 + 6000)
		// % 24000 = 12000, printed as 12:00 PM, Day 2; time 0 prints 6:00 AM, Day 1.
		long dayTime = level.getOverworldClockTime();
		long day = dayTime / 24000L + 1;
		int timeOfDay = (int) ((dayTime + 6000L) % 24000L);
		int hour24 = timeOfDay / 1000;
		// Each hour is 1000 ticks, so 500 ticks past the hour reads as 30 minutes.
		int minute = (timeOfDay % 1000) * 60 / 1000;
		// Convert 24-hour to 12-hour format
		int hour12 = hour24 % 12;
		if (hour12 == 0)
			hour12 = 12;
		String ampm = hour24 >= 12 ? "PM" : "AM";
		String timeText = String.format("%d:%02d %s, Day %d", hour12, minute, ampm, day);
		int headerLeft = RIGHT_PANEL_LEFT + HEADER_OFFSET_X;
		int headerRight = RIGHT_PANEL_RIGHT + HEADER_OFFSET_X;
		// Positions are background pixels with the editor offsets added; drawFitLeftBounded halves
		// them.
		int timeX = headerLeft + 24 + CreativeProfileLayout.getTimeOffsetX();
		int timeY = TIME_Y + CreativeProfileLayout.getTimeOffsetY();
		// Keep all labels left-anchored, but fit in available space.
		// Render the fixed right-panel blocks for time, coords, and biome.
		drawFitLeftBounded(guiGraphics, font, timeText, left, top, timeX, timeY, 0xFFFFFFFF, headerRight);
		BlockPos pos = player.blockPosition();
		String coordsText = String.format("XYZ: %d, %d, %d", pos.getX(), pos.getY(), pos.getZ());
		String biomeText = "Biome: " + getBiomeName(level, pos);
		int coordsX = headerLeft + 24 + CreativeProfileLayout.getCoordsOffsetX();
		int coordsY = COORDS_Y + CreativeProfileLayout.getCoordsOffsetY();
		int biomeLeftX = headerRight + CreativeProfileLayout.getBiomeOffsetX();
		int biomeY = COORDS_Y + CreativeProfileLayout.getBiomeOffsetY();
		// Coordinates must end 8 background pixels before the biome text starts, and shrink to
		// fit.
		int coordsRightBound = biomeLeftX - 8;
		drawFitLeftBounded(guiGraphics, font, coordsText, left, top, coordsX, coordsY, 0xFFFFFFFF, coordsRightBound);
		drawFitLeftBounded(guiGraphics, font, biomeText, left, top, biomeLeftX, biomeY, 0xFFFFFFFF, headerRight);
		int dollX = left + scale(DOLL_X + CreativeProfileLayout.getDollOffsetX());
		int dollY = top + scale(DOLL_Y + CreativeProfileLayout.getDollOffsetY());
		int dollX2 = dollX + scale(DOLL_BOX_W);
		int dollY2 = dollY + scale(DOLL_BOX_H);
		// The name is centred by a fixed 25-unit shift rather than its measured width, 14 units
		// above the box.
		guiGraphics.text(font, player.getName().getString(), (dollX + dollX2) / 2 - 25, dollY - 14, 0xFFFFFFFF);
		// The model is drawn in the box corners computed above and turns toward the mouse.
		InventoryScreen.extractEntityInInventoryFollowsMouse(guiGraphics, dollX, dollY, dollX2, dollY2, DOLL_SCALE, 0.0625F,
				mouseX, mouseY, player);
	}

	/** Draws scaled background-space text. */
	private static void drawText(GuiGraphicsExtractor guiGraphics, Font font, String text, int left, int top, int x, int y,
			int color) {
		guiGraphics.text(font, text, left + scale(x), top + scale(y), color);
	}

	/** Draws right-aligned background-space text. */
	private static void drawRightText(GuiGraphicsExtractor guiGraphics, Font font, String text, int left, int top,
			int rightX, int y, int color) {
		int x = left + scale(rightX) - font.width(text);
		guiGraphics.text(font, text, x, top + scale(y), color);
	}

	/** Draws text scaled to fit a bounded area. */
	private static void drawFitLeftBounded(
			GuiGraphicsExtractor guiGraphics,
			Font font,
			String text,
			int left,
			int top,
			int x,
			int y,
			int color,
			int rightBoundX) {
		// All inputs are background pixels; only the scaled results are screen units.
		int drawX = left + scale(x);
		int drawY = top + scale(y);
		int drawRight = left + scale(rightBoundX);
		int maxWidth = drawRight - drawX;
		// A bound at or left of the start draws the text unscaled.
		if (maxWidth <= 0) {
			guiGraphics.text(font, text, drawX, drawY, color);
			return;
		}
		int textWidth = font.width(text);
		if (textWidth <= maxWidth) {
			guiGraphics.text(font, text, drawX, drawY, color);
			return;
		}
		// Example: text 120 wide with 90 available draws at scale 0.75, anchored at its left edge.
		float scale = Math.min(1.0F, maxWidth / (float) textWidth);
		guiGraphics.pose().pushMatrix();
		guiGraphics.pose().translate(drawX, drawY);
		guiGraphics.pose().scale(scale, scale);
		guiGraphics.text(font, text, 0, 0, color);
		guiGraphics.pose().popMatrix();
	}

	/** Scales a background-space value. */
	private static int scale(int value) {
		// Rounds half up, e.g. 727 becomes 364.
		return Math.round(value * BG_SCALE);
	}

	/** Gets the biome display name. */
	private static String getBiomeName(Level level, BlockPos pos) {
		// A biome without a registry key reads "Unknown".
		ResourceKey<Biome> key = level.getBiome(pos).unwrapKey().orElse(null);
		if (key == null) {
			return "Unknown";
		}
		String path = key.identifier().getPath();
		// Example: the path "dark_forest" becomes "Dark Forest"; empty pieces from repeated
		// underscores are skipped.
		String[] parts = path.split("_");
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part.isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
		}
		return sb.toString();
	}

	/** Renders the destroy-slot backup highlight. */
	@Unique
	private void elvifen$renderDestroySlotBg(GuiGraphicsExtractor guiGraphics) {
		// Drawn only while a backup exists; the first frame the inventory is found non-empty drops
		// the backup, so a later shift-click backs up again instead of restoring.
		if (!elvifen$trashBackupValid || elvifen$trashSlot == null) {
			return;
		}
		Player player = Minecraft.getInstance().player;
		if (player == null || !elvifen$isInventoryEmpty(player)) {
			elvifen$trashBackupValid = false;
			return;
		}
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		int left = accessor.elvifen$getLeftPos();
		int top = accessor.elvifen$getTopPos();
		int x = left + elvifen$trashSlot.x;
		int y = top + elvifen$trashSlot.y;
		// Translucent red over the 16 x 16 slot area.
		guiGraphics.fill(x, y, x + 16, y + 16, 0x55FF0000);
	}

	/** Moves hotbar wrappers to the end. */
	@Unique
	private void elvifen$moveHotbarWrappersLast(AbstractContainerMenu menu) {
		Player player = Minecraft.getInstance().player;
		if (player == null) {
			return;
		}
		List<Slot> inventorySlots = player.inventoryMenu.slots;
		List<Slot> hotbar = new ArrayList<>(HOTBAR_COLUMNS);
		// Finds the wrapper for each inventory-menu slot 36..44, in order.
		for (int i = ELVIFEN$HOTBAR_FIRST; i <= ELVIFEN$HOTBAR_LAST && i < inventorySlots.size(); i++) {
			Slot target = inventorySlots.get(i);
			for (Slot slot : menu.slots) {
				if (!CreativeSlotUtil.isSlotWrapper(slot)) {
					continue;
				}
				if (elvifen$getSlotWrapperTarget(slot) == target) {
					hotbar.add(slot);
					break;
				}
			}
		}
		// Moves nothing unless all nine wrappers were found; otherwise they go to the end in
		// hotbar order and every slot is renumbered.
		if (hotbar.size() != HOTBAR_COLUMNS) {
			return;
		}
		menu.slots.removeAll(hotbar);
		menu.slots.addAll(hotbar);
		for (int i = 0; i < menu.slots.size(); i++) {
			((SlotAccessor) menu.slots.get(i)).elvifen$setIndex(i);
		}
	}

	/** Creates the trash slot and adds it to the menu if missing. */
	@Unique
	private Slot elvifen$ensureTrashSlot(AbstractContainerMenu menu) {
		if (menu == null) {
			return null;
		}
		if (elvifen$trashSlot == null) {
			// One container and one slot per screen instance, reused across tab switches.
			if (elvifen$trashContainer == null) {
				elvifen$trashContainer = new SimpleContainer(1);
			}
			elvifen$trashSlot = new JuxtTrashSlot(elvifen$trashContainer, 0, 0, 0);
		}
		// Added only once; hotbar wrappers are moved behind it again so they stay last.
		if (!menu.slots.contains(elvifen$trashSlot)) {
			menu.slots.add(elvifen$trashSlot);
			elvifen$moveHotbarWrappersLast(menu);
		}
		return elvifen$trashSlot;
	}

	// === Trash ===
	@Inject(method = "slotClicked(Lnet/minecraft/world/inventory/Slot;IILnet/minecraft/world/inventory/ContainerInput;)V", at = @At("TAIL"))
	private void elvifen$syncSlotChanges(Slot slot, int slotId, int button, ContainerInput clickType, CallbackInfo ci) {
		// After every click the player's inventory menu broadcasts its changes.
		Player player = Minecraft.getInstance().player;
		if (player != null) {
			player.inventoryMenu.broadcastChanges();
		}
	}

	/**
	 * Runs before vanilla on every slot click, whatever the setting; it takes over shift-clicks
	 * and the trash slot and leaves other clicks to vanilla.
	 */
	@Inject(method = "slotClicked(Lnet/minecraft/world/inventory/Slot;IILnet/minecraft/world/inventory/ContainerInput;)V", at = @At("HEAD"), cancellable = true)
	private void elvifen$handleTrashClick(Slot slot, int slotId, int button, ContainerInput clickType, CallbackInfo ci) {
		if (slot == null) {
			return;
		}
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		AbstractContainerMenu menu = accessor.elvifen$getMenu();
		if (menu == null) {
			return;
		}
		// Recorded first, while the hand is still empty before any pickup.
		elvifen$recordCarriedOrigin(slot, menu);
		// Quick-move: inventory stacks move through the inventory menu, picker slots fall through to vanilla.
		if (clickType == ContainerInput.QUICK_MOVE && slot != elvifen$trashSlot) {
			if (CreativeSlotUtil.isCustomCreativeSlot(slot)) {
				return;
			}
			Player player = Minecraft.getInstance().player;
			boolean fromInventory = false;
			Slot sourceSlot = slot;
			if (player != null && slot.container == player.getInventory()) {
				fromInventory = true;
			} else if (CreativeSlotUtil.isSlotWrapper(slot)) {
				Slot wrapped = elvifen$getSlotWrapperTarget(slot);
				if (wrapped != null && player != null && wrapped.container == player.getInventory()) {
					fromInventory = true;
					sourceSlot = wrapped;
				}
			}
			if (fromInventory && player != null) {
				// The source is found by identity in inventoryMenu; -1 skips the move but the
				// click is still cancelled.
				int menuSlotId = elvifen$inventoryMenuIndexOf(player, sourceSlot);
				if (menuSlotId >= 0) {
					player.inventoryMenu.quickMoveStack(player, menuSlotId);
					player.inventoryMenu.broadcastChanges();
				}
				ci.cancel();
				return;
			}
			// Shift-clicks on slots outside the player's Inventory are swallowed.
			ci.cancel();
			return;
		}
		// Destroy-slot: quick-move toggles backup, click swaps carried item.
		if (slot == elvifen$trashSlot) {
			if (clickType == ContainerInput.QUICK_MOVE) {
				Player player = Minecraft.getInstance().player;
				if (player != null) {
					// Restores only when a backup exists and the inventory is empty; otherwise it
					// takes a new backup, overwriting any old one, and empties the inventory;
					// either way the hand and trash are cleared.
					if (elvifen$trashBackupValid && elvifen$isInventoryEmpty(player)) {
						elvifen$restoreInventory(player);
					} else {
						elvifen$backupInventory(player);
						player.getInventory().clearContent();
					}
					player.inventoryMenu.broadcastChanges();
				}
				menu.setCarried(ItemStack.EMPTY);
				elvifen$trashStack = ItemStack.EMPTY;
				elvifen$trashSlot.set(ItemStack.EMPTY);
				ci.cancel();
				return;
			}
			// An empty hand takes the stored stack back; a carried stack is copied into the trash,
			// replacing what was there.
			ItemStack carried = menu.getCarried();
			if (carried.isEmpty()) {
				if (!elvifen$trashStack.isEmpty()) {
					menu.setCarried(elvifen$trashStack);
					elvifen$carriedFromPicker = false;
					elvifen$carriedOriginSlot = -1;
					elvifen$trashStack = ItemStack.EMPTY;
					if (elvifen$trashSlot != null) {
						elvifen$trashSlot.set(ItemStack.EMPTY);
					}
				}
			} else {
				elvifen$trashStack = carried.copy();
				menu.setCarried(ItemStack.EMPTY);
				if (elvifen$trashSlot != null) {
					elvifen$trashSlot.set(elvifen$trashStack);
				}
			}
			ci.cancel();
		}
	}

	/** Tracks where a picked-up stack came from. */
	@Unique
	private void elvifen$recordCarriedOrigin(Slot slot, AbstractContainerMenu menu) {
		// Acts only on a pickup: an empty hand and a non-empty slot.
		if (!menu.getCarried().isEmpty() || slot.getItem().isEmpty()) {
			return;
		}
		if (CreativeSlotUtil.isCustomCreativeSlot(slot)) {
			elvifen$carriedOriginSlot = -1;
			elvifen$carriedFromPicker = true;
			return;
		}
		Player player = Minecraft.getInstance().player;
		Slot target = elvifen$getSlotWrapperTarget(slot);
		Slot source = target != null ? target : slot;
		// Stores the wrapped target's container index, e.g. 3 for the fourth Inventory slot, or -1
		// for anything outside the Inventory.
		elvifen$carriedOriginSlot = player != null && source.container == player.getInventory()
				? source.getContainerSlot()
				: -1;
		elvifen$carriedFromPicker = false;
	}

	/** Returns carried items to the inventory. */
	@Inject(method = "removed", at = @At("HEAD"))
	private void elvifen$returnCarriedOnClose(CallbackInfo ci) {
		Minecraft minecraft = Minecraft.getInstance();
		Player player = minecraft.player;
		if (player == null) {
			return;
		}
		AbstractContainerMenu menu = ((AbstractContainerScreenAccessor) this).elvifen$getMenu();
		ItemStack carried = menu.getCarried();
		// Picker stacks are just cleared; others go back to their original slot if still empty,
		// else the first free slot, else are dropped through gameMode.
		if (!carried.isEmpty() && !elvifen$carriedFromPicker) {
			if (minecraft.gameMode != null) {
				Inventory inventory = player.getInventory();
				int target = elvifen$carriedOriginSlot >= 0 && inventory.getItem(elvifen$carriedOriginSlot).isEmpty()
						? elvifen$carriedOriginSlot
						: inventory.getFreeSlot();
				if (target >= 0) {
					inventory.setItem(target, carried.copy());
					// The change is sent through handleCreativeModeItemAdd with the inventory-menu
					// id of that slot.
					minecraft.gameMode.handleCreativeModeItemAdd(carried.copy(),
							elvifen$menuSlotIdOf(player, target));
				} else {
					minecraft.gameMode.handleCreativeModeItemDrop(carried.copy());
				}
			}
		}
		// Both menus' carried stacks and the trash stack are cleared whatever happened above.
		menu.setCarried(ItemStack.EMPTY);
		player.inventoryMenu.setCarried(ItemStack.EMPTY);
		elvifen$trashStack = ItemStack.EMPTY;
		elvifen$carriedOriginSlot = -1;
		elvifen$carriedFromPicker = false;
	}

	/** Maps an inventory container index to its slot id in the inventory menu. */
	@Unique
	private static int elvifen$menuSlotIdOf(Player player, int containerSlot) {
		// Looks up the inventory-menu slot over that Inventory index; with no match, indices 0..8
		// map to 36..44 (e.g. 3 becomes 39) and others are returned unchanged.
		List<Slot> menuSlots = player.inventoryMenu.slots;
		for (int i = 0; i < menuSlots.size(); i++) {
			Slot slot = menuSlots.get(i);
			if (slot.container == player.getInventory() && slot.getContainerSlot() == containerSlot) {
				return i;
			}
		}
		return containerSlot < HOTBAR_COLUMNS ? ELVIFEN$HOTBAR_FIRST + containerSlot : containerSlot;
	}

	/** Maps an inventory slot to its slot id in the inventory menu. */
	@Unique
	private static int elvifen$inventoryMenuIndexOf(Player player, Slot slot) {
		if (player == null || slot == null) {
			return -1;
		}
		// Wrappers are unwrapped, then matched by identity; -1 when nothing matches.
		Slot target = CreativeSlotUtil.isSlotWrapper(slot) ? CreativeSlotUtil.getSlotWrapperTarget(slot) : slot;
		if (target == null) {
			return -1;
		}
		List<Slot> menuSlots = player.inventoryMenu.slots;
		for (int i = 0; i < menuSlots.size(); i++) {
			if (menuSlots.get(i) == target) {
				return i;
			}
		}
		return -1;
	}

	/** Backs up the player inventory. */
	@Unique
	private void elvifen$backupInventory(Player player) {
		if (player == null) {
			return;
		}
		// Copies every stack, replacing any earlier backup.
		int size = player.getInventory().getContainerSize();
		elvifen$trashBackupItems = new ItemStack[size];
		for (int i = 0; i < size; i++) {
			elvifen$trashBackupItems[i] = player.getInventory().getItem(i).copy();
		}
		elvifen$trashBackupValid = true;
	}

	/** Restores the player inventory from backup. */
	@Unique
	private void elvifen$restoreInventory(Player player) {
		if (player == null || !elvifen$trashBackupValid) {
			return;
		}
		int size = player.getInventory().getContainerSize();
		// Slots past the backup's length get EMPTY; the backup is then marked used.
		for (int i = 0; i < size; i++) {
			ItemStack stack = i < elvifen$trashBackupItems.length ? elvifen$trashBackupItems[i] : ItemStack.EMPTY;
			player.getInventory().setItem(i, stack.copy());
		}
		elvifen$trashBackupValid = false;
	}

	/** Checks whether the player inventory is empty. */
	@Unique
	private boolean elvifen$isInventoryEmpty(Player player) {
		if (player == null) {
			// A missing player counts as empty.
			return true;
		}
		int size = player.getInventory().getContainerSize();
		for (int i = 0; i < size; i++) {
			ItemStack stack = player.getInventory().getItem(i);
			if (!stack.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Dev-only layout editor: pick a slot group, nudge with arrow keys, then print
	 * the slot layout JSON to the console.
	 */
	@Unique
	private boolean elvifen$handleEditorKey(KeyEvent event) {
		// Returns false outside a development environment, so these keys reach normal handling.
		if (!FabricLoader.getInstance().isDevelopmentEnvironment()) {
			return false;
		}
		int key = event.key();
		// Keys 0 to 5 pick a mode and are consumed even when the mode does not change.
		if (key == GLFW.GLFW_KEY_0) {
			elvifen$setEditorMode(EDITOR_MODE_NONE);
			return true;
		}
		if (key == GLFW.GLFW_KEY_1) {
			elvifen$setEditorMode(EDITOR_MODE_PICKER);
			return true;
		}
		if (key == GLFW.GLFW_KEY_2) {
			elvifen$setEditorMode(EDITOR_MODE_INVENTORY);
			return true;
		}
		if (key == GLFW.GLFW_KEY_3) {
			elvifen$setEditorMode(EDITOR_MODE_HOTBAR);
			return true;
		}
		if (key == GLFW.GLFW_KEY_4) {
			elvifen$setEditorMode(EDITOR_MODE_TRASH);
			return true;
		}
		if (key == GLFW.GLFW_KEY_5) {
			elvifen$setEditorMode(EDITOR_MODE_PROFILE);
			return true;
		}
		if (elvifen$editorMode == EDITOR_MODE_NONE) {
			return false;
		}
		// Step is 1, 5 with shift and 10 with control; control wins over shift.
		int step = event.hasShiftDown() ? 5 : 1;
		if (event.hasControlDown()) {
			step = 10;
		}
		int dx = 0;
		int dy = 0;
		if (key == GLFW.GLFW_KEY_LEFT) {
			dx = -step;
		} else if (key == GLFW.GLFW_KEY_RIGHT) {
			dx = step;
		} else if (key == GLFW.GLFW_KEY_UP) {
			dy = -step;
		} else if (key == GLFW.GLFW_KEY_DOWN) {
			dy = step;
		}
		// Without an arrow key, brackets cycle the selection, P prints the current group's layout
		// and O prints all three; other keys are not consumed.
		if (dx == 0 && dy == 0) {
			if (key == GLFW.GLFW_KEY_LEFT_BRACKET) {
				elvifen$cycleEditorSelection(-1);
				return true;
			}
			if (key == GLFW.GLFW_KEY_RIGHT_BRACKET) {
				elvifen$cycleEditorSelection(1);
				return true;
			}
			if (key == GLFW.GLFW_KEY_P) {
				elvifen$printEditorLayout();
				return true;
			}
			if (key == GLFW.GLFW_KEY_O) {
				elvifen$printAllEditorLayouts();
				return true;
			}
			return false;
		}
		return elvifen$moveEditorSelection(dx, dy);
	}

	/**
	 * Choosing the current mode does nothing; entering profile mode restarts at the time label;
	 * the new mode is printed to standard output.
	 */
	@Unique
	private void elvifen$setEditorMode(int mode) {
		if (elvifen$editorMode == mode) {
			return;
		}
		elvifen$editorMode = mode;
		if (mode == EDITOR_MODE_PROFILE) {
			elvifen$profileTarget = 0;
		}
		String label = switch (mode) {
			case EDITOR_MODE_PICKER -> "Picker";
			case EDITOR_MODE_INVENTORY -> "Inventory";
			case EDITOR_MODE_HOTBAR -> "Hotbar";
			case EDITOR_MODE_TRASH -> "Trash";
			case EDITOR_MODE_PROFILE -> "Profile";
			default -> "Off";
		};
		System.out.println("[elvifen] Creative editor mode: " + label);
	}

	/**
	 * A left click in an editor mode selects the slot under the mouse; false lets the click
	 * continue to tabs and the scrollbar.
	 */
	@Unique
	private boolean elvifen$handleEditorMousePick(double mouseX, double mouseY) {
		Slot hovered = elvifen$findCreativeHoveredSlot(mouseX, mouseY);
		if (hovered == null) {
			return false;
		}
		if (elvifen$editorMode == EDITOR_MODE_PICKER) {
			List<Slot> picker = elvifen$getPickerSlots();
			int index = picker.indexOf(hovered);
			if (index >= 0) {
				elvifen$selectedPickerSlot = index;
				System.out.println("[elvifen] Picker slot " + elvifen$selectedPickerSlot);
				return true;
			}
		}
		if (elvifen$editorMode == EDITOR_MODE_INVENTORY || elvifen$editorMode == EDITOR_MODE_HOTBAR) {
			Player player = Minecraft.getInstance().player;
			if (player == null) {
				return false;
			}
			if (CreativeSlotUtil.isSlotWrapper(hovered)) {
				Slot target = elvifen$getSlotWrapperTarget(hovered);
				if (target != null && target.container == player.getInventory()) {
					// Wrapped slots whose index field is 0..8 select in hotbar mode, and 9..35 in
					// inventory mode as index minus 9.
					if (target.index >= 0 && target.index < HOTBAR_COLUMNS) {
						if (elvifen$editorMode == EDITOR_MODE_HOTBAR) {
							elvifen$selectedHotbarSlot = target.index;
							System.out.println("[elvifen] Hotbar slot " + elvifen$selectedHotbarSlot);
							return true;
						}
					} else if (target.index >= HOTBAR_COLUMNS && target.index < 36) {
						if (elvifen$editorMode == EDITOR_MODE_INVENTORY) {
							elvifen$selectedInventorySlot = target.index - HOTBAR_COLUMNS;
							System.out.println("[elvifen] Inventory slot " + elvifen$selectedInventorySlot);
							return true;
						}
					}
				}
			}
		}
		if (elvifen$editorMode == EDITOR_MODE_TRASH) {
			Slot destroySlot = elvifen$getDestroyItemSlot();
			// Trash mode only confirms the trash slot, since it has no index to store.
			if (hovered == destroySlot) {
				System.out.println("[elvifen] Trash slot selected");
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves the selected member of the active group; the stored index is first wrapped to the
	 * group's current size, e.g. 30 in a 27-slot group becomes 3.
	 */
	@Unique
	private boolean elvifen$moveEditorSelection(int dx, int dy) {
		if (elvifen$editorMode == EDITOR_MODE_PICKER) {
			List<Slot> picker = elvifen$getPickerSlots();
			if (picker.isEmpty()) {
				return false;
			}
			elvifen$selectedPickerSlot = Math.floorMod(elvifen$selectedPickerSlot, picker.size());
			return elvifen$moveSlot(picker.get(elvifen$selectedPickerSlot), dx, dy);
		}
		if (elvifen$editorMode == EDITOR_MODE_INVENTORY) {
			List<Slot> inventory = elvifen$getInventorySlots();
			if (inventory.isEmpty()) {
				return false;
			}
			elvifen$selectedInventorySlot = Math.floorMod(elvifen$selectedInventorySlot, inventory.size());
			return elvifen$moveSlot(inventory.get(elvifen$selectedInventorySlot), dx, dy);
		}
		if (elvifen$editorMode == EDITOR_MODE_HOTBAR) {
			List<Slot> hotbar = elvifen$getHotbarSlots();
			if (hotbar.isEmpty()) {
				return false;
			}
			elvifen$selectedHotbarSlot = Math.floorMod(elvifen$selectedHotbarSlot, hotbar.size());
			return elvifen$moveSlot(hotbar.get(elvifen$selectedHotbarSlot), dx, dy);
		}
		if (elvifen$editorMode == EDITOR_MODE_TRASH) {
			Slot destroySlot = elvifen$getDestroyItemSlot();
			if (destroySlot == null) {
				return false;
			}
			return elvifen$moveSlot(destroySlot, dx, dy);
		}
		if (elvifen$editorMode == EDITOR_MODE_PROFILE) {
			return elvifen$moveProfileTarget(dx, dy);
		}
		return false;
	}

	/**
	 * Changes the slot's x and y in place through the accessor.
	 */
	@Unique
	private boolean elvifen$moveSlot(Slot slot, int dx, int dy) {
		if (slot == null) {
			return false;
		}
		SlotAccessor accessor = (SlotAccessor) slot;
		accessor.elvifen$setX(accessor.elvifen$getX() + dx);
		accessor.elvifen$setY(accessor.elvifen$getY() + dy);
		return true;
	}

	/**
	 * Offsets are background pixels, so one step of 1 moves the element half a GUI unit before
	 * rounding.
	 */
	@Unique
	private boolean elvifen$moveProfileTarget(int dx, int dy) {
		if (elvifen$profileTarget == 0) {
			CreativeProfileLayout
					.setTimeOffsetX(CreativeProfileLayout.getTimeOffsetX() + dx);
			CreativeProfileLayout
					.setTimeOffsetY(CreativeProfileLayout.getTimeOffsetY() + dy);
			return true;
		}
		if (elvifen$profileTarget == 1) {
			CreativeProfileLayout
					.setCoordsOffsetX(CreativeProfileLayout.getCoordsOffsetX() + dx);
			CreativeProfileLayout
					.setCoordsOffsetY(CreativeProfileLayout.getCoordsOffsetY() + dy);
			return true;
		}
		if (elvifen$profileTarget == 2) {
			CreativeProfileLayout
					.setBiomeOffsetX(CreativeProfileLayout.getBiomeOffsetX() + dx);
			CreativeProfileLayout
					.setBiomeOffsetY(CreativeProfileLayout.getBiomeOffsetY() + dy);
			return true;
		}
		CreativeProfileLayout.setDollOffsetX(CreativeProfileLayout.getDollOffsetX() + dx);
		CreativeProfileLayout.setDollOffsetY(CreativeProfileLayout.getDollOffsetY() + dy);
		return true;
	}

	/**
	 * Wraps around, e.g. stepping back from the time target reaches the model at index 3.
	 */
	@Unique
	private void elvifen$cycleEditorSelection(int delta) {
		if (elvifen$editorMode == EDITOR_MODE_PICKER) {
			List<Slot> picker = elvifen$getPickerSlots();
			if (picker.isEmpty()) {
				return;
			}
			elvifen$selectedPickerSlot = Math.floorMod(elvifen$selectedPickerSlot + delta, picker.size());
			System.out.println("[elvifen] Picker slot " + elvifen$selectedPickerSlot);
			return;
		}
		if (elvifen$editorMode == EDITOR_MODE_INVENTORY) {
			List<Slot> inventory = elvifen$getInventorySlots();
			if (inventory.isEmpty()) {
				return;
			}
			elvifen$selectedInventorySlot = Math.floorMod(elvifen$selectedInventorySlot + delta, inventory.size());
			System.out.println("[elvifen] Inventory slot " + elvifen$selectedInventorySlot);
			return;
		}
		if (elvifen$editorMode == EDITOR_MODE_HOTBAR) {
			List<Slot> hotbar = elvifen$getHotbarSlots();
			if (hotbar.isEmpty()) {
				return;
			}
			elvifen$selectedHotbarSlot = Math.floorMod(elvifen$selectedHotbarSlot + delta, hotbar.size());
			System.out.println("[elvifen] Hotbar slot " + elvifen$selectedHotbarSlot);
			return;
		}
		if (elvifen$editorMode == EDITOR_MODE_PROFILE) {
			elvifen$profileTarget = Math.floorMod(elvifen$profileTarget + delta, 4);
			String target = switch (elvifen$profileTarget) {
				case 0 -> "Time";
				case 1 -> "Coords";
				case 2 -> "Biome";
				default -> "Doll";
			};
			System.out.println("[elvifen] Profile target: " + target);
		}
	}

	/**
	 * Custom creative slots in menu order; an empty list when there is no menu.
	 */
	@Unique
	private List<Slot> elvifen$getPickerSlots() {
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		AbstractContainerMenu menu = accessor.elvifen$getMenu();
		if (menu == null) {
			return List.of();
		}
		List<Slot> slots = new ArrayList<>();
		for (Slot slot : menu.slots) {
			if (CreativeSlotUtil.isCustomCreativeSlot(slot)) {
				slots.add(slot);
			}
		}
		return slots;
	}

	@Unique
	private List<Slot> elvifen$getInventorySlots() {
		Player player = Minecraft.getInstance().player;
		if (player == null) {
			return List.of();
		}
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		AbstractContainerMenu menu = accessor.elvifen$getMenu();
		if (menu == null) {
			return List.of();
		}
		// One cell per index 9..35, so the result is in index order with missing ones dropped; a
		// later wrapper for the same index replaces an earlier one.
		Slot[] slots = new Slot[27];
		for (Slot slot : menu.slots) {
			if (!CreativeSlotUtil.isSlotWrapper(slot)) {
				continue;
			}
			Slot target = elvifen$getSlotWrapperTarget(slot);
			if (target == null) {
				continue;
			}
			if (target.container != player.getInventory()) {
				continue;
			}
			if (target.index < HOTBAR_COLUMNS || target.index >= 36) {
				continue;
			}
			slots[target.index - HOTBAR_COLUMNS] = slot;
		}
		List<Slot> ordered = new ArrayList<>();
		for (Slot slot : slots) {
			if (slot != null) {
				ordered.add(slot);
			}
		}
		return ordered;
	}

	@Unique
	private List<Slot> elvifen$getHotbarSlots() {
		Player player = Minecraft.getInstance().player;
		if (player == null) {
			return List.of();
		}
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		AbstractContainerMenu menu = accessor.elvifen$getMenu();
		if (menu == null) {
			return List.of();
		}
		// Built like the inventory list, for indices 0..8.
		Slot[] slots = new Slot[HOTBAR_COLUMNS];
		for (Slot slot : menu.slots) {
			if (!CreativeSlotUtil.isSlotWrapper(slot)) {
				continue;
			}
			Slot target = elvifen$getSlotWrapperTarget(slot);
			if (target == null) {
				continue;
			}
			if (target.container != player.getInventory()) {
				continue;
			}
			if (target.index < 0 || target.index >= HOTBAR_COLUMNS) {
				continue;
			}
			slots[target.index] = slot;
		}
		List<Slot> ordered = new ArrayList<>();
		for (Slot slot : slots) {
			if (slot != null) {
				ordered.add(slot);
			}
		}
		return ordered;
	}

	/**
	 * Inventory, hotbar and trash modes share the survival layout print.
	 */
	@Unique
	private void elvifen$printEditorLayout() {
		if (elvifen$editorMode == EDITOR_MODE_PICKER) {
			elvifen$printPickerLayout();
			return;
		}
		if (elvifen$editorMode == EDITOR_MODE_INVENTORY
			|| elvifen$editorMode == EDITOR_MODE_HOTBAR
			|| elvifen$editorMode == EDITOR_MODE_TRASH) {
			elvifen$printSurvivalLayout();
			return;
		}
		if (elvifen$editorMode == EDITOR_MODE_PROFILE) {
			elvifen$printProfileLayout();
		}
	}

	@Unique
	private void elvifen$printAllEditorLayouts() {
		elvifen$printPickerLayout();
		elvifen$printSurvivalLayout();
		elvifen$printProfileLayout();
	}

	/**
	 * Prints picker positions as a JSON object with a slots array, commas between entries.
	 */
	@Unique
	private void elvifen$printPickerLayout() {
		List<Slot> slots = elvifen$getPickerSlots();
		StringBuilder sb = new StringBuilder();
		sb.append("{\n");
		sb.append("  \"slots\": [\n");
		for (int i = 0; i < slots.size(); i++) {
			SlotAccessor accessor = (SlotAccessor) slots.get(i);
			sb.append("    { \"x\": ").append(accessor.elvifen$getX()).append(", \"y\": ").append(accessor.elvifen$getY()).append(" }");
			if (i < slots.size() - 1) {
				sb.append(",");
			}
			sb.append("\n");
		}
		sb.append("  ]\n");
		sb.append("}");
		System.out.println("[elvifen] creative_slots.json\n" + sb);
	}

	@Unique
	private void elvifen$printSurvivalLayout() {
		StringBuilder sb = new StringBuilder();
		sb.append("{\n");
		sb.append("  \"slots\": [\n");
		int count = elvifen$survivalSlots.size();
		// Each survival entry is written with a trailing comma; the destroy slot closes the array.
		for (int i = 0; i < count; i++) {
			SlotAccessor accessor = (SlotAccessor) elvifen$survivalSlots.get(i);
			sb.append("    { \"x\": ").append(accessor.elvifen$getX()).append(", \"y\": ").append(accessor.elvifen$getY()).append(" }");
			sb.append(",\n");
		}
		Slot destroySlot = elvifen$getDestroyItemSlot();
		if (destroySlot != null) {
			SlotAccessor accessor = (SlotAccessor) destroySlot;
			sb.append("    { \"x\": ").append(accessor.elvifen$getX()).append(", \"y\": ").append(accessor.elvifen$getY()).append(" }\n");
		} else if (count > 0) {
			int lastIndex = sb.lastIndexOf(",\n");
			if (lastIndex >= 0) {
				sb.replace(lastIndex, lastIndex + 2, "\n");
			}
		}
		sb.append("  ]\n");
		sb.append("}");
		System.out.println("[elvifen] creative_survival_slots.json\n" + sb);
	}

	/**
	 * Prints the editor offsets only, not the base positions they are added to.
	 */
	@Unique
	private void elvifen$printProfileLayout() {
		StringBuilder sb = new StringBuilder();
		sb.append("{\n");
		sb.append("  \"dollX\": ").append(CreativeProfileLayout.getDollOffsetX()).append(",\n");
		sb.append("  \"dollY\": ").append(CreativeProfileLayout.getDollOffsetY()).append(",\n");
		sb.append("  \"timeX\": ").append(CreativeProfileLayout.getTimeOffsetX()).append(",\n");
		sb.append("  \"timeY\": ").append(CreativeProfileLayout.getTimeOffsetY()).append(",\n");
		sb.append("  \"coordsX\": ").append(CreativeProfileLayout.getCoordsOffsetX()).append(",\n");
		sb.append("  \"coordsY\": ").append(CreativeProfileLayout.getCoordsOffsetY()).append(",\n");
		sb.append("  \"biomeX\": ").append(CreativeProfileLayout.getBiomeOffsetX()).append(",\n");
		sb.append("  \"biomeY\": ").append(CreativeProfileLayout.getBiomeOffsetY()).append("\n");
		sb.append("}");
		System.out.println("[elvifen] creative_profile.json\n" + sb);
	}
}
