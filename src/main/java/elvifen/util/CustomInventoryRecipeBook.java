/*
 * Replaces the recipe book's layout, scrolling and input on container screens with a fixed
 * eight-by-seven grid that scrolls one row at a time. The render, click, wheel and drag hooks each
 * recompute panel coordinates from the screen's leftPos/topPos plus a per-screen OffsetSet,
 * reposition the book's widgets, then draw or hit-test them. Scroll state lives in static fields
 * shared across screens: rowOffset is the target top row, the per-frame animator eases scrollAnim
 * toward it, and updateButtonsForRow binds the page's buttons to collections for the current
 * display row. A captured toggle button is placed per screen, and a development-only editor nudges
 * offsets and sizes live and copies them out.
 */
package elvifen.util;

import java.util.ArrayList;
import java.util.List;

import elvifen.compat.Draw;
import elvifen.compat.RecipeBookAccess;
import elvifen.config.ElviFenConfigManager;
import elvifen.mixin.client.AbstractContainerScreenAccessor;
import elvifen.mixin.client.AbstractWidgetAccessor;
import elvifen.mixin.client.RecipeBookComponentAccessor;
import elvifen.mixin.client.RecipeBookPageAccessor;
import elvifen.mixin.client.ScreenAccessor;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.gui.screens.recipebook.RecipeBookTabButton;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;

/**
 * Static-only holder, so scroll and editor state carry over between screens unless resetScroll, a
 * tab switch or a filter or search change clears them.
 */
public final class CustomInventoryRecipeBook {
	private CustomInventoryRecipeBook() {
	}

	/**
	 * Only screens that have a recipe book qualify. The player inventory follows one config
	 * switch, and every other recipe-book screen follows the other.
	 */
	public static boolean isActive() {
		Screen screen = Minecraft.getInstance().gui.screen();
		if (!(screen instanceof AbstractRecipeBookScreen)) {
			return false;
		}
		if (screen instanceof InventoryScreen) {
			return ElviFenConfigManager.useInventoryScreen();
		}
		return ElviFenConfigManager.useBlockContainers();
	}

	// Smooth scrolling: the grid eases between rows every frame instead of
	// jumping a whole row at a time.
	private static final boolean SMOOTH_SCROLL = true;

	/** Whether to do the per-row interpolation this frame. */
	private static boolean smoothScrollActive() {
		// Every scroll path branches on this. With it false, drags and track clicks snap straight
		// to the new row, and stepScrollAnim clears any in-between state.
		return SMOOTH_SCROLL;
	}

	// Speed for the scroll interpolation. Higher = snappier. The lerp
	// factor per frame is dt * SCROLL_ANIM_RATE clamped to [0,1].
	private static final float SCROLL_ANIM_RATE = 14f;

	/**
	 * Goes back to the top row, ends any scrollbar drag and puts the animator exactly on row 0, so
	 * the next frame shows no slide.
	 */
	public static void resetScroll() {
		rowOffset = 0;
		draggingScrollbar = false;
		// Cancel any in-flight animation.
		snapScrollAnim();
	}

	/**
	 * Keeps a reference so the layout code can move the toggle. hideToggleButton then leaves it
	 * visible and clickable but drawn with zero alpha.
	 */
	public static void captureToggleButton(AbstractWidget button) {
		toggleButton = button;
		hideToggleButton();
	}

	// Layout entrypoint - apply the positions of our recipe-book widgets.
	public static void applyLayout(AbstractContainerScreen<?> screen, RecipeBookComponent component) {
		// Nothing is positioned while the book is closed. The tab check runs first so that a tab
		// switch resets scroll before the grid is laid out. For the inventory, baseX = leftPos +
		// 210 + 8 and baseY = topPos + 10 + 13.
		if (component == null || !component.isVisible()) {
			return;
		}
		updateSelectedTab(component);
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) screen;
		OffsetSet offsets = getOffsets(screen);
		int baseX = accessor.elvifen$getLeftPos() + PANEL_OFFSET_X + offsets.panelOffsetX;
		int baseY = accessor.elvifen$getTopPos() + PANEL_OFFSET_Y + offsets.panelOffsetY;
		applyLayoutWithBase(component, baseX, baseY, offsets, screen);
	}

	// Rendering
	public static void extractRenderState(
		AbstractContainerScreen<?> screen,
		GuiGraphicsExtractor guiGraphics,
		int mouseX,
		int mouseY,
		float partialTick
	) {
		// Each frame derives every position again from the screen, so widgets follow the current
		// leftPos/topPos and any editor change without a separate update step.
		RecipeBookComponent component = RecipeBookAccess.get(screen);
		if (component == null || !component.isVisible()) {
			return;
		}

		updateSelectedTab(component);

		RecipeBookComponentAccessor accessor = (RecipeBookComponentAccessor) component;
		RecipeBookPage page = accessor.elvifen$getRecipeBookPage();

		// Smoothly animate scroll position toward the target rowOffset.
		// Doing this every render frame (not in tick) means one-row
		// scrolls visibly transition instead of snapping.
		if (page != null) {
			stepScrollAnim(page);
		}
		// Layout runs after the animator step, so this frame's animFrac is already in the button
		// and cell positions.
		AbstractContainerScreenAccessor screenAccessor = (AbstractContainerScreenAccessor) screen;
		OffsetSet offsets = getOffsets(screen);
		int baseX = screenAccessor.elvifen$getLeftPos() + PANEL_OFFSET_X + offsets.panelOffsetX;
		int baseY = screenAccessor.elvifen$getTopPos() + PANEL_OFFSET_Y + offsets.panelOffsetY;
		applyLayoutWithBase(component, baseX, baseY, offsets, screen);
		RecipeBookTabButton selectedTab = accessor.elvifen$getSelectedTab();
		EditBox searchBox = accessor.elvifen$getSearchBox();
		CycleButton<Boolean> filterButton = accessor.elvifen$getFilterButton();
		// Tabs: render the SELECTED one here; the unselected ones are
		// drawn separately by renderUnselectedTabs.
		if (selectedTab != null) {
			selectedTab.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
		}
		if (searchBox != null) {
			searchBox.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
		}
		if (filterButton != null) {
			// A null value counts as off. The image is drawn under a scaled pose so the 52x32
			// texture fills the FILTER_WIDTH x FILTER_HEIGHT box; with the defaults both factors
			// are 0.5 (26/52 and 16/32).
			boolean on = Boolean.TRUE.equals(filterButton.getValue());
			Identifier tex = on ? FILTER_TOGGLE_ON : FILTER_TOGGLE_OFF;
			int fx = filterButton.getX();
			int fy = filterButton.getY();
			guiGraphics.pose().pushMatrix();
			guiGraphics.pose().translate(fx, fy);
			guiGraphics.pose().scale(FILTER_WIDTH / (float) FILTER_TEX_W, FILTER_HEIGHT / (float) FILTER_TEX_H);
			Draw.tex(guiGraphics, tex, 0, 0, 0.0F, 0.0F, FILTER_TEX_W, FILTER_TEX_H, FILTER_TEX_W, FILTER_TEX_H);
			guiGraphics.pose().popMatrix();
		}
		// Cell backgrounds + the recipe entries (page.extractRenderState):
		// both run with the per-frame scroll offset and the grid scissor
		// so the items and their cell backgrounds slide together as a unit.
		if (page != null) {
			int entriesX = baseX + ENTRIES_START_X + offsets.entriesOffsetX;
			int entriesY = baseY + ENTRIES_START_Y + offsets.entriesOffsetY;
			// The scissor is needed only while a slide is under way, because only then do the
			// shifted cells and the overflow row reach past the grid. It spans the full screen
			// width and clips only vertically, from entriesY down by the grid height (146 px with
			// 20 px cells and 1 px gaps).
			boolean scrolling = scrollActive;
			if (scrolling) {
				guiGraphics.enableScissor(0, entriesY, screen.width, entriesY + getGridHeight(screen));
			}
			renderCellBackgrounds(guiGraphics, entriesX, entriesY, screen);
			page.extractRenderState(guiGraphics, entriesX, entriesY, mouseX, mouseY, partialTick);
			if (scrolling) {
				guiGraphics.disableScissor();
			}
			// The tooltip and scrollbar are drawn after the scissor is removed, so a tooltip is
			// not cut off at the grid edge.
			page.extractTooltip(guiGraphics, mouseX, mouseY);
			renderScrollbar(guiGraphics, page, entriesX, entriesY, screen);
		}
		// Drawn last so the editor outlines sit on top of the recipe book.
		renderEditor(screen, guiGraphics);
	}

	// Input
	public static boolean handleMouseClicked(
		AbstractContainerScreen<?> screen,
		MouseButtonEvent event,
		boolean doubleClick
	) {
		// The editor handles the click first: while it is on, a click inside any outlined part
		// selects that part and never reaches the book. The layout is then applied again so hit
		// tests use the positions that were drawn. After that the click goes to the search box,
		// the filter, the tabs, the scrollbar and the recipe buttons, in that order, and the first
		// that consumes it wins.
		if (handleEditorClick(screen, event.x(), event.y())) {
			return true;
		}
		RecipeBookComponent component = RecipeBookAccess.get(screen);
		if (component == null || !component.isVisible()) {
			return false;
		}

		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) screen;
		OffsetSet offsets = getOffsets(screen);
		int baseX = accessor.elvifen$getLeftPos() + PANEL_OFFSET_X + offsets.panelOffsetX;
		int baseY = accessor.elvifen$getTopPos() + PANEL_OFFSET_Y + offsets.panelOffsetY;
		applyLayoutWithBase(component, baseX, baseY, offsets, screen);
		RecipeBookComponentAccessor bookAccessor = (RecipeBookComponentAccessor) component;
		EditBox searchBox = bookAccessor.elvifen$getSearchBox();
		CycleButton<Boolean> filterButton = bookAccessor.elvifen$getFilterButton();
		List<RecipeBookTabButton> tabs = bookAccessor.elvifen$getTabButtons();
		RecipeBookPage page = bookAccessor.elvifen$getRecipeBookPage();

		if (searchBox != null && searchBox.mouseClicked(event, doubleClick)) {
			return true;
		}
		if (filterButton != null && filterButton.mouseClicked(event, doubleClick)) {
			return true;
		}
		if (tabs != null) {
			for (RecipeBookTabButton tab : tabs) {
				if (tab.mouseClicked(event, doubleClick)) {
					return true;
				}
			}
		}

		if (page != null) {
			int entriesX = baseX + ENTRIES_START_X + offsets.entriesOffsetX;
			int entriesY = baseY + ENTRIES_START_Y + offsets.entriesOffsetY;
			if (handleScrollbarClick(screen, page, entriesX, entriesY, event.x(), event.y())) {
				return true;
			}
			// Recipe buttons are tried only after the scrollbar misses, and only inside the
			// visible grid rows.
			return handlePageButtonsClick(page, event, doubleClick, entriesY, getGridHeight(screen));
		}
		return false;
	}

	// Layout helpers
	private static void applyLayoutWithBase(
		RecipeBookComponent component,
		int baseX,
		int baseY,
		OffsetSet offsets,
		AbstractContainerScreen<?> screen
	) {
		// Each widget is placed at baseX/baseY plus a fixed constant plus its per-screen offset,
		// and any widget the accessor returns as null is skipped.
		RecipeBookComponentAccessor accessor = (RecipeBookComponentAccessor) component;
		EditBox searchBox = accessor.elvifen$getSearchBox();
		CycleButton<Boolean> filterButton = accessor.elvifen$getFilterButton();
		List<RecipeBookTabButton> tabs = accessor.elvifen$getTabButtons();
		RecipeBookPage page = accessor.elvifen$getRecipeBookPage();

		if (searchBox != null) {
			searchBox.setPosition(baseX + SEARCH_OFFSET_X + offsets.searchOffsetX, baseY + SEARCH_OFFSET_Y + offsets.searchOffsetY);
			searchBox.setSize(getSearchWidth(screen), getSearchHeight(screen));
		}
		if (filterButton != null) {
			filterButton.setPosition(baseX + FILTER_OFFSET_X + offsets.filterOffsetX, baseY + FILTER_OFFSET_Y + offsets.filterOffsetY);
			filterButton.setSize(FILTER_WIDTH, FILTER_HEIGHT);
		}
		// Toggle button just left of the panel's top edge.
		if (toggleButton != null) {
			toggleButton.setPosition(baseX + TOGGLE_OFFSET_X + offsets.toggleOffsetX, baseY + TOGGLE_OFFSET_Y + offsets.toggleOffsetY);
			toggleButton.setSize(TOGGLE_WIDTH, TOGGLE_HEIGHT);
		}
		if (tabs != null) {
			// Tabs run left to right, each TAB_WIDTH + TAB_SPACING (41 px by default) after the
			// last, so the third tab starts at tabX + 82.
			int tabX = baseX + TAB_START_X + offsets.tabsOffsetX;
			int tabY = baseY + TAB_START_Y + offsets.tabsOffsetY;
			for (RecipeBookTabButton tab : tabs) {
				tab.setPosition(tabX, tabY);
				tabX += TAB_WIDTH + TAB_SPACING;
			}
		}
		if (page != null) {
			int entriesX = baseX + ENTRIES_START_X + offsets.entriesOffsetX;
			int entriesY = baseY + ENTRIES_START_Y + offsets.entriesOffsetY;
			// page.init runs every time the layout is applied and is always followed by our button
			// layout, so the page's own button placement is overwritten each time.
			page.init(Minecraft.getInstance(), entriesX, entriesY);
			layoutPageButtons(page, entriesX, entriesY, offsets, screen);
		}
	}

	// Re-applies our grid layout after the page's own init.
	public static void layoutButtonsAfterInit(RecipeBookPage page, int entriesX, int entriesY) {
		// Skipped when the custom book is off for the open screen, which leaves the page's own
		// layout in place. Only container screens have an OffsetSet to use.
		if (page == null || !isActive()) {
			return;
		}
		if (Minecraft.getInstance().gui.screen() instanceof AbstractContainerScreen<?> screen) {
			layoutPageButtons(page, entriesX, entriesY, getOffsets(screen), screen);
		}
	}

	private static void layoutPageButtons(
		RecipeBookPage page,
		int entriesX,
		int entriesY,
		OffsetSet offsets,
		AbstractContainerScreen<?> screen
	) {
		// Gathers every widget the page lists, then positions only the RecipeButtons, in list
		// order and row-major across ENTRY_COLUMNS.
		RecipeBookPageAccessor accessor = (RecipeBookPageAccessor) page;
		List<AbstractWidget> widgets = new ArrayList<>();
		accessor.elvifen$listButtons(widgets::add);

		int entrySize = getEntrySize(screen);
		int gap = getEntrySpacing(screen);
		int pitch = entrySize + gap;
		// Smoothly interpolated scroll offset: the fractional part of the
		// eased scroll position shifts the entire button grid up so the
		// next row peeks into view as we scroll.
		int scrollYOff = Math.round(animFrac * pitch);
		// Example with 20 px cells and a 1 px gap (pitch 21) and animFrac 0.5: scrollYOff =
		// round(10.5) = 11, and the tenth recipe button (idx 9) lands at col 1, row 1, which is
		// entriesX + 21, entriesY + 21 - 11.
		int idx = 0;
		for (AbstractWidget widget : widgets) {
			if (!(widget instanceof RecipeButton)) {
				continue;
			}
			int col = idx % ENTRY_COLUMNS;
			int row = idx / ENTRY_COLUMNS;
			int x = entriesX + col * (entrySize + gap);
			// display row + smooth Y bias from the eased scroll.
			int y = entriesY + row * (entrySize + gap) - scrollYOff;
			widget.setPosition(x, y);
			widget.setSize(entrySize, entrySize);
			idx++;
		}

		ImageButton forward = accessor.elvifen$getForwardButton();
		ImageButton back = accessor.elvifen$getBackButton();
		// The arrows sit below and to the right of the grid. With the inventory offsets and
		// default sizes, arrowY = entriesY + 147 - 1 + 4 - 18 = entriesY + 132 and arrowsStartX =
		// entriesX + 168 - 1 - 24 + 27 = entriesX + 170, and the forward arrow is 12 px further
		// right.
		int arrowY = entriesY + ENTRY_ROWS * (entrySize + gap) - gap + 4 + ARROWS_OFFSET_Y + offsets.arrowsOffsetY;
		int arrowsStartX = entriesX + ENTRY_COLUMNS * (entrySize + gap) - gap - 24 + ARROWS_OFFSET_X + offsets.arrowsOffsetX;
		if (back != null) {
			back.setPosition(arrowsStartX, arrowY);
			// Page nav isn't meaningful when we paginate by row instead.
			// Hidden so they don't capture clicks on the bottom row's
			// rightmost slots.
			back.visible = false;
		}
		if (forward != null) {
			forward.setPosition(arrowsStartX + 12, arrowY);
			forward.visible = false;
		}
	}

	/**
	 * Only buttons that the row binder marked visible are tried, so empty slots past the end of
	 * the list and an unfilled overflow row never take a click.
	 */
	private static boolean handlePageButtonsClick(
		RecipeBookPage page,
		MouseButtonEvent event,
		boolean doubleClick,
		int entriesY,
		int gridHeight
	) {
		RecipeBookPageAccessor accessor = (RecipeBookPageAccessor) page;
		List<RecipeButton> buttons = accessor.elvifen$getButtons();

		if (buttons == null) {
			return false;
		}

		// Clip to the visible scroll-area window: buttons that have slid
		// outside the grid must not take clicks.
		if (event.y() < entriesY || event.y() >= entriesY + gridHeight) {
			return false;
		}

		for (RecipeButton button : buttons) {
			if (button.visible && button.mouseClicked(event, doubleClick)) {
				return true;
			}
		}
		return false;
	}

	// Simple accessors
	public static int getOverlayOffsetX(AbstractContainerScreen<?> screen) {
		// Exposes the overlay pair of the current screen's OffsetSet, which is 701, 203 in all
		// three sets.
		return getOffsets(screen).overlayOffsetX;
	}

	public static int getOverlayOffsetY(AbstractContainerScreen<?> screen) {
		return getOffsets(screen).overlayOffsetY;
	}

	// Toggle button

	public static void updateTogglePosition(AbstractContainerScreen<?> screen, boolean recipeBookOpen) {
		// Places the toggle for both book states. Every screen that is not the player inventory
		// counts as crafting-style here, furnaces included.
		if (toggleButton == null) {
			return;
		}

		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) screen;
		OffsetSet offsets = getOffsets(screen);
		int left = accessor.elvifen$getLeftPos();
		int top = accessor.elvifen$getTopPos();
		int x, y;
		boolean isCraftingScreen = !(screen instanceof InventoryScreen);

		// On crafting screens, vanilla moves leftPos/topPos to make room for
		// the recipe book overlay - we need the unshifted inventory position
		// to place the toggle button consistently.
		int deltaX = 0;
		int deltaY = 0;
		if (isCraftingScreen) {
			// deltaX/deltaY measure how far leftPos/topPos sit from the centred inventory box, so
			// adding them puts the toggle where it would be without that shift. For example,
			// leftPos 300 against a computed base left of 215 gives deltaX = -85.
			int[] res = getInventoryBaseTopLeft(screen);
			deltaX = res[0] - left;
			deltaY = res[1] - top;
		}

		// The open state uses the same panel anchor as applyLayout, so on the inventory the result
		// matches where applyLayoutWithBase puts the toggle.
		if (recipeBookOpen) {
			int baseX = left + PANEL_OFFSET_X + offsets.panelOffsetX;
			int baseY = top + PANEL_OFFSET_Y + offsets.panelOffsetY;
			x = baseX + TOGGLE_OFFSET_X + offsets.toggleOffsetX + (isCraftingScreen ? deltaX : 0);
			y = baseY + TOGGLE_OFFSET_Y + offsets.toggleOffsetY + (isCraftingScreen ? deltaY : 0);
		} else {
			if (isCraftingScreen) {
				// Crafting: follow vanilla's narrow-window button position.
				ScreenPosition pos = RecipeBookAccess.buttonPos(screen);
				// With no position from the book, the fallback uses the closed base of 0 plus the
				// per-screen closed offset, still corrected by the deltas.
				if (pos != null) {
					x = pos.x() + offsets.toggleClosedOffsetX + deltaX;
					y = pos.y() + offsets.toggleClosedOffsetY + deltaY;
				} else {
					x = left + TOGGLE_CLOSED_BASE_X + offsets.toggleClosedOffsetX + deltaX;
					y = top + TOGGLE_CLOSED_BASE_Y + offsets.toggleClosedOffsetY + deltaY;
				}
			} else {
				// Inventory: closed-state position relative to leftPos/topPos.
				x = left + TOGGLE_CLOSED_BASE_X + offsets.toggleClosedOffsetX;
				y = top + TOGGLE_CLOSED_BASE_Y + offsets.toggleClosedOffsetY;
			}
		}
		toggleButton.setPosition(x, y);
		toggleButton.setSize(TOGGLE_WIDTH, TOGGLE_HEIGHT);
		// Transparent on the inventory screen, opaque on crafting/furnace
		// screens (hideToggleButton below resets the alpha afterwards).
		float alpha = isCraftingScreen ? 1.0F : 0.0F;
		toggleButton.setAlpha(alpha);
		hideToggleButton();
	}

	/**
	 * Returns {left, top} of a 423 x 236 box centred on the screen, since Math.round(422.5f)
	 * rounds up to 423. For an 854 x 480 screen, left = (854 - 423) / 2 = 215 and top = (480 -
	 * 236) / 2 = 122, with integer division dropping any half pixel.
	 */
	private static int[] getInventoryBaseTopLeft(AbstractContainerScreen<?> screen) {
		// Top-left of the scaled inventory background centred on the screen.
		ScreenAccessor screenAccessor = (ScreenAccessor) screen;
		int screenW = screenAccessor.elvifen$getWidth();
		int screenH = screenAccessor.elvifen$getHeight();
		int scaledWidth = Math.round(422.5f);
		int scaledHeight = Math.round(236.0f);
		int left = (screenW - scaledWidth) / 2;
		int top = (screenH - scaledHeight) / 2;
		return new int[]{left, top};
	}

	/**
	 * Matches by identity against the captured widget, so it is false for null and before any
	 * capture.
	 */
	public static boolean isToggleButton(AbstractWidget widget) {
		return widget != null && widget == toggleButton;
	}

	/**
	 * Although it is called hide, this keeps the widget visible and active through the accessor so
	 * it still gets clicks, and only drops its alpha to zero.
	 */
	private static void hideToggleButton() {
		if (toggleButton == null) {
			return;
		}
		AbstractWidgetAccessor accessor = (AbstractWidgetAccessor) toggleButton;
		accessor.elvifen$setVisible(true);
		accessor.elvifen$setActive(true);
		toggleButton.setAlpha(0.0F);
	}

	/**
	 * Set by a press on the thumb and cleared on release, by resetScroll, or when a drag finds no
	 * book, page or scroll range. While it is set, the thumb is drawn at rowOffset instead of the
	 * eased value.
	 */
	private static boolean draggingScrollbar = false;
	/**
	 * Distance from the thumb's top to the point where it was grabbed, kept so the thumb does not
	 * jump its top under the pointer.
	 */
	private static int dragOffsetY = 0;

	/**
	 * Target top row of the visible window, kept within 0..totalRows - ENTRY_ROWS. The wheel and
	 * the scrollbar set it, and the animator moves toward it.
	 */
	private static int rowOffset = 0;

	/**
	 * Eased fractional row that trails rowOffset. displayRow is its floor and animFrac the
	 * remainder, which shifts buttons and cells up by animFrac * pitch.
	 */
	private static float scrollAnim = 0f;
	private static float animFrac = 0f;
	private static int displayRow = 0;

	/**
	 * Time of the previous animator step. 0 means no step yet, and then a 16 ms frame is assumed.
	 */
	private static long lastAnimMillis = 0;

	/**
	 * True while a slide is under way or the grid rests between rows. It turns on the grid
	 * scissor.
	 */
	private static boolean scrollActive = false;

	/**
	 * Takes the wheel only when the list has more rows than fit and the pointer is over the grid
	 * or the scrollbar column, within the grid's height. At either end of the list it still
	 * returns true, so the screen never sees the wheel there.
	 */
	public static boolean handleMouseScrolled(AbstractContainerScreen<?> screen, double delta, double mouseX, double mouseY) {
		RecipeBookComponent component = RecipeBookAccess.get(screen);
		if (component == null || !component.isVisible()) {
			return false;
		}
		RecipeBookPage page = ((RecipeBookComponentAccessor) component).elvifen$getRecipeBookPage();
		if (page == null) {
			return false;
		}
		RecipeBookPageAccessor accessor = (RecipeBookPageAccessor) page;
		int maxOff = getMaxRowOffset(accessor);
		if (maxOff <= 0) {
			return false;
		}
		AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) screen;
		OffsetSet offsets = getOffsets(screen);
		int entriesX = container.elvifen$getLeftPos() + PANEL_OFFSET_X + offsets.panelOffsetX + ENTRIES_START_X + offsets.entriesOffsetX;
		int entriesY = container.elvifen$getTopPos() + PANEL_OFFSET_Y + offsets.panelOffsetY + ENTRIES_START_Y + offsets.entriesOffsetY;
		int gridWidth = getGridWidth(screen);
		int gridHeight = getGridHeight(screen);
		int barX = entriesX + gridWidth + SCROLLBAR_GAP + SCROLLBAR_OFFSET_X;
		int barRight = barX + SCROLLBAR_WIDTH;
		int entriesBottom = entriesY + gridHeight;
		boolean withinX = (mouseX >= entriesX && mouseX < entriesX + gridWidth) || (mouseX >= barX && mouseX < barRight);
		boolean withinY = mouseY >= entriesY && mouseY < entriesBottom;
		if (!withinX || !withinY) {
			return false;
		}
		// Move the target one row per wheel step; the per-frame animator
		// eases the grid toward it.
		int newOff = rowOffset + (delta < 0 ? 1 : -1);
		newOff = Math.max(0, Math.min(maxOff, newOff));
		// A negative delta moves one row further down the list, and the clamp keeps rowOffset 6 at
		// 6 when maxOff is 6. With smooth scrolling, updateButtonsForRow binds by displayRow, so
		// the buttons keep the old row until the animator moves.
		if (newOff != rowOffset) {
			rowOffset = newOff;
			updateButtonsForRow(page);
		}
		return true;
	}

	/**
	 * Editor drags come first. Otherwise only a drag that began on the thumb does anything, and a
	 * missing book, page or scroll range cancels it.
	 */
	public static boolean handleMouseDragged(AbstractContainerScreen<?> screen, MouseButtonEvent event, double dragY) {
		double mouseY = event.y();
		if (handleEditorDrag(screen, event.x(), event.y())) {
			return true;
		}
		if (!draggingScrollbar) {
			return false;
		}
		RecipeBookComponent component = RecipeBookAccess.get(screen);
		if (component == null || !component.isVisible()) {
			draggingScrollbar = false;
			return false;
		}
		RecipeBookPage page = ((RecipeBookComponentAccessor) component).elvifen$getRecipeBookPage();
		if (page == null) {
			draggingScrollbar = false;
			return false;
		}
		RecipeBookPageAccessor accessor = (RecipeBookPageAccessor) page;
		int maxOff = getMaxRowOffset(accessor);
		if (maxOff <= 0) {
			draggingScrollbar = false;
			return false;
		}
		AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) screen;
		OffsetSet offsets = getOffsets(screen);
		int entriesY = container.elvifen$getTopPos() + PANEL_OFFSET_Y + offsets.panelOffsetY + ENTRIES_START_Y + offsets.entriesOffsetY;
		int gridHeight = getGridHeight(screen);
		int trackY = entriesY + SCROLLBAR_TRACK_TOP_OFFSET;
		// Uses the same track and thumb geometry as renderScrollbar. getMaxRowOffset has just
		// refreshed totalRows, which the thumb height depends on.
		int trackHeight = Math.max(1, gridHeight - SCROLLBAR_TRACK_TOP_OFFSET - SCROLLBAR_TRACK_BOTTOM_OFFSET);
		int thumbHeight = Math.max(SCROLLBAR_MIN_HEIGHT, trackHeight * ENTRY_ROWS / Math.max(1, totalRows));
		int maxThumbTop = trackY + trackHeight - thumbHeight;
		// The grabbed point stays under the pointer: the thumb top is clamped into the track,
		// turned into a 0..1 progress, then into the nearest row. With a 139 px track and a 74 px
		// thumb there are 65 px of travel, so with maxOff 6 a thumb top 33 px down gives progress
		// 0.508 and row round(3.05) = 3.
		int desiredThumbTop = (int) Math.round(mouseY) - dragOffsetY;
		desiredThumbTop = Math.max(trackY, Math.min(maxThumbTop, desiredThumbTop));
		float progress = (maxThumbTop == trackY) ? 0.0F : (desiredThumbTop - trackY) / (float) (maxThumbTop - trackY);
		int newOff = Math.round(progress * maxOff);
		if (newOff != rowOffset) {
			rowOffset = newOff;
			// Only snap when smooth scrolling is off; otherwise the
			// per-frame animator eases toward the new row.
			if (!smoothScrollActive()) {
				snapScrollAnim();
				updateButtonsForRow(page);
			}
		}
		return true;
	}

	/**
	 * Any release ends both a scrollbar drag and an editor drag.
	 */
	public static void handleMouseReleased() {
		draggingScrollbar = false;
		handleEditorReleaseDrag();
	}

	/**
	 * Cells plus the gaps between them, with none after the last: 8 * 20 + 7 * 1 = 167 px by
	 * default.
	 */
	private static int getGridWidth(AbstractContainerScreen<?> screen) {
		int cell = getEntrySize(screen);
		int gap = getEntrySpacing(screen);
		return (cell * ENTRY_COLUMNS) + gap * (ENTRY_COLUMNS - 1);
	}

	/**
	 * Opaque ARGB fill drawn behind each recipe cell.
	 */
	public static final int CELL_BACKGROUND = 0xFF595553;

	/**
	 * Draws one backdrop per grid slot whether or not a recipe fills it. During a slide an eighth
	 * row is added so the space revealed at the bottom is not empty, and the scissor in
	 * extractRenderState trims the rows that stick out.
	 */
	private static void renderCellBackgrounds(GuiGraphicsExtractor graphics, int entriesX, int entriesY, AbstractContainerScreen<?> screen) {
		int cell = getEntrySize(screen);
		int gap = getEntrySpacing(screen);
		int pitch = cell + gap;
		// Smooth Y bias matches layoutPageButtons: each cell backdrop
		// shifts up by animFrac*pitch px when smooth scrolling is
		// active, so the backdrops track the buttons as they slide.
		int yBias = Math.round(animFrac * pitch);
		int rows = ENTRY_ROWS + (animFrac != 0.0F ? 1 : 0);
		for (int row = 0; row < rows; row++) {
			int y = entriesY + row * pitch - yBias;
			for (int col = 0; col < ENTRY_COLUMNS; col++) {
				int x = entriesX + col * pitch;
				graphics.fill(x, y, x + cell, y + cell, CELL_BACKGROUND);
			}
		}
	}

	/**
	 * 7 * 20 + 6 * 1 = 146 px by default.
	 */
	private static int getGridHeight(AbstractContainerScreen<?> screen) {
		int cell = getEntrySize(screen);
		int gap = getEntrySpacing(screen);
		return (cell * ENTRY_ROWS) + gap * (ENTRY_ROWS - 1);
	}

	/**
	 * Draws nothing when every row fits. The thumb height follows the visible share of rows but is
	 * at least SCROLLBAR_MIN_HEIGHT. For example, 100 recipes give totalRows 13 and maxOff 6; the
	 * track is 146 - 2 - 5 = 139 px and the thumb 139 * 7 / 13 = 74 px by integer division.
	 */
	private static void renderScrollbar(GuiGraphicsExtractor graphics, RecipeBookPage page, int entriesX, int entriesY, AbstractContainerScreen<?> screen) {
		RecipeBookPageAccessor accessor = (RecipeBookPageAccessor) page;
		int maxOff = getMaxRowOffset(accessor);
		if (maxOff <= 0) {
			return;
		}
		int gridWidth = getGridWidth(screen);
		int gridHeight = getGridHeight(screen);
		int trackX = entriesX + gridWidth + SCROLLBAR_GAP + SCROLLBAR_OFFSET_X;
		int trackY = entriesY + SCROLLBAR_TRACK_TOP_OFFSET;
		int trackHeight = Math.max(1, gridHeight - SCROLLBAR_TRACK_TOP_OFFSET - SCROLLBAR_TRACK_BOTTOM_OFFSET);
		int thumbHeight = Math.max(SCROLLBAR_MIN_HEIGHT, trackHeight * ENTRY_ROWS / Math.max(1, totalRows));
		// Track the eased anim value so the thumb glides between snap
		// positions instead of jumping with rowOffset.
		float pos = draggingScrollbar ? (float) rowOffset : scrollAnim;
		float progress = Math.max(0.0F, Math.min(1.0F, pos / maxOff));
		// At progress 0.5 with those numbers, the thumb top is trackY + round(0.5 * 65) = trackY +
		// 33.
		int thumbY = Math.round(trackY + progress * (trackHeight - thumbHeight));
		graphics.fill(trackX, trackY, trackX + SCROLLBAR_WIDTH, trackY + trackHeight, SCROLLBAR_TRACK_COLOR);
		graphics.fill(trackX, thumbY, trackX + SCROLLBAR_WIDTH, thumbY + thumbHeight, SCROLLBAR_THUMB_COLOR);
	}

	/**
	 * The hit area is the track's height and the bar widened by SCROLLBAR_HITBOX_PADDING on each
	 * side. The thumb is placed from rowOffset rather than the eased value, so during a slide the
	 * hit test uses where the thumb is heading, not where it is drawn.
	 */
	private static boolean handleScrollbarClick(AbstractContainerScreen<?> screen, RecipeBookPage page, int entriesX, int entriesY, double mouseX, double mouseY) {
		RecipeBookPageAccessor accessor = (RecipeBookPageAccessor) page;
		int maxOff = getMaxRowOffset(accessor);
		if (maxOff <= 0) {
			return false;
		}
		int gridWidth = getGridWidth(screen);
		int gridHeight = getGridHeight(screen);
		int trackX = entriesX + gridWidth + SCROLLBAR_GAP + SCROLLBAR_OFFSET_X;
		int trackY = entriesY + SCROLLBAR_TRACK_TOP_OFFSET;
		int trackHeight = Math.max(1, gridHeight - SCROLLBAR_TRACK_TOP_OFFSET - SCROLLBAR_TRACK_BOTTOM_OFFSET);
		int thumbHeight = Math.max(SCROLLBAR_MIN_HEIGHT, trackHeight * ENTRY_ROWS / Math.max(1, totalRows));
		float progress = maxOff == 0 ? 0.0F : (float) rowOffset / (float) maxOff;
		int thumbY = Math.round(trackY + progress * (trackHeight - thumbHeight));
		int hitLeft = trackX - SCROLLBAR_HITBOX_PADDING;
		int hitRight = trackX + SCROLLBAR_WIDTH + SCROLLBAR_HITBOX_PADDING;
		if (mouseX >= hitLeft && mouseX < hitRight && mouseY >= trackY && mouseY < trackY + trackHeight) {
			// A press on the thumb starts a drag and records the grab offset. A press elsewhere on
			// the track jumps so the thumb centres on the pointer.
			if (mouseY >= thumbY && mouseY < thumbY + thumbHeight) {
				draggingScrollbar = true;
				dragOffsetY = (int) Math.round(mouseY) - thumbY;
				return true;
			}
			int maxThumbTop = trackY + trackHeight - thumbHeight;
			// For example, the pointer at trackY + 60 with a 74 px thumb wants its top at trackY +
			// 23, so progress is 23/65 = 0.354 and, with maxOff 6, the target becomes round(2.12)
			// = 2.
			int desiredThumbTop = (int) Math.round(mouseY) - thumbHeight / 2;
			desiredThumbTop = Math.max(trackY, Math.min(maxThumbTop, desiredThumbTop));
			float newProgress = (maxThumbTop == trackY) ? 0.0F : (desiredThumbTop - trackY) / (float) (maxThumbTop - trackY);
			int newOff = Math.round(newProgress * maxOff);
			rowOffset = Math.max(0, Math.min(maxOff, newOff));
			// With smooth scrolling on, rebinding is left to the animator, which picks up the new
			// rowOffset on the next frame.
			if (!smoothScrollActive()) {
				updateButtonsForRow(page);
			}
			return true;
		}
		return false;
	}

	/**
	 * Runs once per rendered frame. It moves scrollAnim a time-scaled share of the remaining
	 * distance to rowOffset, splits it into displayRow and animFrac, and rebinds buttons only when
	 * the whole row changes or the grid enters or leaves a partial-row state.
	 */
	private static void stepScrollAnim(RecipeBookPage page) {
		// With smooth scrolling off, snap straight to the target row.
		if (!smoothScrollActive()) {
			scrollActive = false;
			if (displayRow != rowOffset) {
				snapScrollAnim();
				updateButtonsForRow(page);
			}
			return;
		}
		long now = Util.getMillis();
		// dt is capped at 0.1 s. The lerp factor min(1, dt * 14) is 0.224 for a 16 ms frame, so
		// going from row 0 to row 1 reaches 0.224 after one frame and 0.398 after two. A gap of
		// about 72 ms or more gives a factor of 1 and lands on the target at once.
		float dt = lastAnimMillis == 0L ? 0.016f : Math.min(0.1f, (now - lastAnimMillis) / 1000f);
		lastAnimMillis = now;
		// Snap when within 0.5% of a row to avoid asymptotic crawl.
		float target = rowOffset;
		if (Math.abs(target - scrollAnim) < 0.005f) {
			scrollAnim = target;
		} else {
			scrollAnim += (target - scrollAnim) * Math.min(1f, dt * SCROLL_ANIM_RATE);
		}
		// The small epsilon stops a value like 2.99995 from flooring to 2 with a remainder near 1.
		// Instead it floors to 3, the remainder is slightly negative and under 0.004, and animFrac
		// becomes 0.
		int newDisplayRow = (int) Math.floor(scrollAnim + 0.0001f);
		float newFrac = scrollAnim - newDisplayRow;
		if (newFrac < 0.004f) {
			newFrac = 0.0F;
		}
		boolean rowChanged = newDisplayRow != displayRow;
		// fracChanged is true only when the grid moves between resting on a row and mid-slide,
		// since that decides whether the overflow row is bound. Other fraction changes only move
		// pixels, and layout reads animFrac every frame anyway.
		boolean fracChanged = (newFrac == 0.0F) != (animFrac == 0.0F);
		displayRow = newDisplayRow;
		animFrac = newFrac;
		scrollActive = newFrac != 0.0F || scrollAnim != target;
		if (rowChanged || fracChanged) {
			updateButtonsForRow(page);
		}
	}

	/**
	 * Puts the animator exactly on rowOffset with no remainder. It does not rebind buttons, so
	 * callers that need new content call updateButtonsForRow themselves.
	 */
	private static void snapScrollAnim() {
		scrollAnim = rowOffset;
		displayRow = rowOffset;
		animFrac = 0.0F;
	}

	/**
	 * Recomputes totalRows, clamps rowOffset, and binds the page's buttons row-major to
	 * collections from the display row on, while forcing the page to a single page so its own
	 * paging stays out of the way. For example, at display row 2, button idx 10 sits at row 1, col
	 * 2 and shows collection (2 + 1) * 8 + 2 = 26; a button with no collection behind it is
	 * hidden.
	 */
	public static void updateButtonsForRow(RecipeBookPage page) {
		RecipeBookPageAccessor accessor = (RecipeBookPageAccessor) page;
		List<RecipeCollection> collections = accessor.elvifen$getRecipeCollections();
		int total = collections == null ? 0 : collections.size();
		totalRows = (total + ENTRY_COLUMNS - 1) / ENTRY_COLUMNS;
		// For example, 60 collections need 8 rows, so the window can start at row 0 or row 1.
		int maxScrollRow = Math.max(0, totalRows - ENTRY_ROWS);
		// Clamp both pending scroll target and active display row so we
		// never read past the end of the collection list.
		if (rowOffset > maxScrollRow) {
			rowOffset = maxScrollRow;
		}
		// Binding follows displayRow rather than rowOffset, so the content moves with the
		// animation. The clamp keeps a stale displayRow inside the list after it shrinks.
		int effectiveRow = Math.max(0, Math.min(displayRow, maxScrollRow));
		accessor.elvifen$setTotalPages(1);
		accessor.elvifen$setCurrentPage(0);
		List<RecipeButton> buttons = accessor.elvifen$getButtons();
		if (buttons == null) {
			return;
		}
		Minecraft mc = accessor.elvifen$getMinecraft();
		ContextMap ctx = SlotDisplayContext.fromLevel(mc.level);
		boolean isFiltering = accessor.elvifen$getIsFiltering();
		for (int idx = 0; idx < buttons.size(); idx++) {
			int btnRow = idx / ENTRY_COLUMNS;
			int col = idx % ENTRY_COLUMNS;
			int collectionIdx = (effectiveRow + btnRow) * ENTRY_COLUMNS + col;
			RecipeButton button = buttons.get(idx);
			// The overflow row below the grid is only filled mid-slide;
			// otherwise it would visibly stick out past the clip edge.
			boolean partialOnly = btnRow >= ENTRY_ROWS;
			if (collectionIdx < total && (!partialOnly || animFrac != 0.0F)) {
				button.init(collections.get(collectionIdx), isFiltering, page, ctx);
				button.visible = true;
			} else {
				button.visible = false;
			}
		}
	}

	/**
	 * Takes the page's new collection list. If typing narrows a search from 40 results to 12, the
	 * size changes while searching and scroll returns to the top, while the same list refreshed
	 * with unchanged flags keeps rowOffset and any running slide. Because lastCollectionsSize
	 * starts at -1, the first update during a search always resets. The buttons are rebound either
	 * way.
	 */
	public static void onCollectionsUpdated(RecipeBookPage page, List<?> collections,
											boolean filtering, boolean doSearch) {
		int size = collections == null ? 0 : collections.size();
		int identity = collections == null ? 0 : System.identityHashCode(collections);
		// The filter and search flags decide whether to reset. While searching, a result count
		// that changed with the search text also resets. The identity is recorded but does not
		// trigger anything here.
		boolean filterOrSearchChanged = filtering != lastFiltering || doSearch != lastDoSearch
			|| (doSearch && size != lastCollectionsSize);

		// Reset scroll on filter/search change only, so plain content
		// updates don't cancel an in-flight smooth scroll.
		if (filterOrSearchChanged) {
			rowOffset = 0;
			snapScrollAnim();
		}

		lastCollectionsSize = size;
		lastFiltering = filtering;
		lastDoSearch = doSearch;
		lastCollectionsIdentity = identity;
		updateButtonsForRow(page);
	}

	/**
	 * Compares by reference with the last tab seen. Since lastSelectedTab starts null, the first
	 * call with a selected tab also counts as a switch.
	 */
	private static void updateSelectedTab(RecipeBookComponent component) {
		RecipeBookComponentAccessor accessor = (RecipeBookComponentAccessor) component;
		RecipeBookTabButton selected = accessor.elvifen$getSelectedTab();
		if (selected != lastSelectedTab) {
			// Reset scroll when the user switches between recipe tabs so
			// the new page always starts at the top.
			rowOffset = 0;
			snapScrollAnim();
			lastSelectedTab = selected;
		}
	}

	/**
	 * Besides returning how many rows the window can move, this stores totalRows, which the thumb
	 * height in renderScrollbar and in the click and drag handlers reads right after. Callers
	 * therefore call it before using totalRows. A null or empty list gives 0 rows and 0.
	 */
	private static int getMaxRowOffset(RecipeBookPageAccessor accessor) {
		List<RecipeCollection> collections = accessor.elvifen$getRecipeCollections();
		int size = collections == null ? 0 : collections.size();
		totalRows = (size + ENTRY_COLUMNS - 1) / ENTRY_COLUMNS;
		return Math.max(0, totalRows - ENTRY_ROWS);
	}

	/**
	 * Draws every tab except the selected one, after applying the layout so they sit where the hit
	 * tests expect. The selected tab is drawn in extractRenderState.
	 */
	public static void renderUnselectedTabs(
		AbstractContainerScreen<?> screen,
		GuiGraphicsExtractor guiGraphics,
		int mouseX,
		int mouseY,
		float partialTick
	) {
		RecipeBookComponent component = RecipeBookAccess.get(screen);
		if (component == null || !component.isVisible()) {
			return;
		}
		AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) screen;
		OffsetSet offsets = getOffsets(screen);
		int baseX = container.elvifen$getLeftPos() + PANEL_OFFSET_X + offsets.panelOffsetX;
		int baseY = container.elvifen$getTopPos() + PANEL_OFFSET_Y + offsets.panelOffsetY;
		applyLayoutWithBase(component, baseX, baseY, offsets, screen);
		RecipeBookComponentAccessor accessor = (RecipeBookComponentAccessor) component;
		List<RecipeBookTabButton> tabs = accessor.elvifen$getTabButtons();
		RecipeBookTabButton selected = accessor.elvifen$getSelectedTab();
		if (tabs == null) {
			return;
		}
		for (RecipeBookTabButton tab : tabs) {
			if (tab == selected) {
				continue;
			}
			tab.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
		}
	}

	/**
	 * Furnace screens are checked first because they are not InventoryScreens and would otherwise
	 * get the crafting set. The returned instances are shared and mutable, and the editor changes
	 * them in place.
	 */
	private static OffsetSet getOffsets(AbstractContainerScreen<?> screen) {
		if (screen instanceof AbstractFurnaceScreen) {
			return FURNACE_OFFSETS;
		}
		if (!(screen instanceof InventoryScreen)) {
			return CRAFTING_OFFSETS;
		}
		return INVENTORY_OFFSETS;
	}

	// Dimensions & per-screen config
	private static final Identifier FILTER_TOGGLE_ON = Identifier.parse("elvifen:textures/gui/inventory/filter_toggle_on.png");
	private static final Identifier FILTER_TOGGLE_OFF = Identifier.parse("elvifen:textures/gui/inventory/filter_toggle_off.png");
	// Source texture dimensions of the filter toggle images; they are
	// scaled to FILTER_WIDTH × FILTER_HEIGHT when drawn.
	private static final int FILTER_TEX_W = 52;
	private static final int FILTER_TEX_H = 32;
	private static final boolean HIDE_TOGGLE = true;
	// Offsets - tweak these constants to reposition the vanilla-like widgets.
	private static final int PANEL_OFFSET_X = 210;
	private static final int PANEL_OFFSET_Y = 10;
	private static final int TAB_START_X = 0;
	private static final int TAB_START_Y = 0;
	/**
	 * Not final because the layout editor changes it at run time, as it does TAB_WIDTH, the entry
	 * size and spacing, and the search and filter sizes.
	 */
	private static int TAB_SPACING = 1;
	private static int TAB_WIDTH = 40;
	private static final int TAB_HEIGHT = 26;

	private static final int ENTRIES_START_X = 4;
	private static final int ENTRIES_START_Y = 32;
	private static int ENTRY_SIZE_DEFAULT = 20;
	private static int ENTRY_SPACING_DEFAULT = 1;
	/**
	 * The grid shape is used by layout, binding, scroll math and backdrops alike. With 8 columns,
	 * collection index i is in row i / 8.
	 */
	private static final int ENTRY_COLUMNS = 8;
	private static final int ENTRY_ROWS = 7;
	private static final int SCROLLBAR_WIDTH = 6;
	private static final int SCROLLBAR_GAP = 4;
	private static final int SCROLLBAR_OFFSET_X = 7;
	private static final int SCROLLBAR_MIN_HEIGHT = 10;
	/**
	 * Extra clickable width on each side of the 6 px bar, which makes the press target 18 px wide.
	 */
	private static final int SCROLLBAR_HITBOX_PADDING = 6;
	/**
	 * The track is inset 2 px from the grid top and 5 px from its bottom.
	 */
	private static final int SCROLLBAR_TRACK_TOP_OFFSET = 2;
	private static final int SCROLLBAR_TRACK_BOTTOM_OFFSET = 5;

	private static final int SCROLLBAR_TRACK_COLOR = 0xFF2A2A2A;
	private static final int SCROLLBAR_THUMB_COLOR = 0xFF4D8354;

	private static final int SEARCH_OFFSET_X = 4;
	private static final int SEARCH_OFFSET_Y = 4;
	private static int SEARCH_WIDTH = 167;
	private static int SEARCH_HEIGHT = 16;

	private static final int FILTER_OFFSET_X = 140;
	private static final int FILTER_OFFSET_Y = 4;
	private static int FILTER_WIDTH = 26;
	private static int FILTER_HEIGHT = 16;
	private static final int TOGGLE_OFFSET_X = -20;
	private static final int TOGGLE_OFFSET_Y = 4;
	// Toggle button position when the recipe book is CLOSED, relative to
	// leftPos/topPos plus the per-screen toggleClosedOffset.
	private static final int TOGGLE_CLOSED_BASE_X = 0;
	private static final int TOGGLE_CLOSED_BASE_Y = 0;
	private static final int TOGGLE_WIDTH = 21;
	private static final int TOGGLE_HEIGHT = 18;
	private static final int ARROWS_OFFSET_X = 0;
	private static final int ARROWS_OFFSET_Y = 0;
	/**
	 * Arguments follow the OffsetSet constructor in pairs: panel, tabs, entries, toggle, closed
	 * toggle, search, filter, arrows, overlay. Here the panel shifts by (8, 13) and the closed
	 * toggle sits at leftPos + 183, topPos + 123.
	 */
	private static final OffsetSet INVENTORY_OFFSETS = new OffsetSet(
		8,
		13,
		3,
		-26,
		1,
		-1,
		-38,
		96,
		183,
		123,
		-2,
		4,
		32,
		4,
		27,
		-18,
		701,
		203
	);
	/**
	 * Same order. It differs from the inventory set only in the panel, entries, toggle and
	 * closed-toggle pairs.
	 */
	private static final OffsetSet CRAFTING_OFFSETS = new OffsetSet(
		11,
		14,
		3,
		-26,
		-2,
		-2,
		-15,
		98,
		285,
		53,
		-2,
		4,
		32,
		4,
		27,
		-18,
		701,
		203
	);
	/**
	 * Matches CRAFTING_OFFSETS except that the tabs start 1 px further left and the closed toggle
	 * 15 px further left.
	 */
	private static final OffsetSet FURNACE_OFFSETS = new OffsetSet(
		11,
		14,
		2,
		-26,
		-2,
		-2,
		-15,
		98,
		270,
		53,
		-2,
		4,
		32,
		4,
		27,
		-18,
		701,
		203
	);

	/**
	 * Set by captureToggleButton, and each method that touches it checks for null first.
	 */
	private static AbstractWidget toggleButton;
	/**
	 * State from the previous onCollectionsUpdated call, used to tell a filter or search change
	 * from a plain refresh.
	 */
	private static int lastCollectionsSize = -1;
	private static boolean lastFiltering = false;
	private static boolean lastDoSearch = false;
	private static int lastCollectionsIdentity = 0;

	/**
	 * Rows needed for the current list, rounded up, so 57 recipes need 8 rows. Written by
	 * getMaxRowOffset and updateButtonsForRow.
	 */
	private static int totalRows = 0;
	/**
	 * Tab seen on the last check, compared by reference to detect a tab switch.
	 */
	private static RecipeBookTabButton lastSelectedTab = null;


	// Layout editor — development environment only, press L in a container to toggle.
	// Parts:
	// 1 = recipe grid   2 = search box   3 = filter toggle   4 = recipe tabs
	// 5 = furnace arrow 6 = furnace flame 7 = title
	// tune: arrows move (shift 5, ctrl 10)  [ ] size  ; ' size-y  , . spacing  P copy
	private static final int EL_GRID = 1, EL_SEARCH = 2, EL_FILTER = 3, EL_TABS = 4, EL_ARROW = 5, EL_FLAME = 6, EL_TITLE = 7;

	/**
	 * Returns {x, y, width, height} in screen pixels for a part, or null when the part does not
	 * apply: arrow and flame on non-furnace screens, a menu with too few slots, or an unknown
	 * number.
	 */
	private static int[] elementRect(AbstractContainerScreen<?> screen, int el) {
		AbstractContainerScreenAccessor acc = (AbstractContainerScreenAccessor) screen;
		OffsetSet off = getOffsets(screen);
		int ax = acc.elvifen$getLeftPos() + PANEL_OFFSET_X + off.panelOffsetX;
		int ay = acc.elvifen$getTopPos() + PANEL_OFFSET_Y + off.panelOffsetY;
		switch (el) {
			case EL_GRID: {
				int cell = getEntrySize(screen);
				int gap = getEntrySpacing(screen);
				int w = cell * ENTRY_COLUMNS + gap * (ENTRY_COLUMNS - 1);
				int h = cell * ENTRY_ROWS + gap * (ENTRY_ROWS - 1);
				return new int[]{ax + ENTRIES_START_X + off.entriesOffsetX, ay + ENTRIES_START_Y + off.entriesOffsetY, w, h};
			}
			case EL_SEARCH:
				return new int[]{ax + SEARCH_OFFSET_X + off.searchOffsetX, ay + SEARCH_OFFSET_Y + off.searchOffsetY, getSearchWidth(screen), getSearchHeight(screen)};
			case EL_FILTER:
				return new int[]{ax + FILTER_OFFSET_X + off.filterOffsetX, ay + FILTER_OFFSET_Y + off.filterOffsetY, FILTER_WIDTH, FILTER_HEIGHT};
			case EL_TABS: {
				// Tab strip = base coords + tabsOffset only; width follows
				// the actual tab count (7 when it isn't known).
				int tabCount = 7;
				RecipeBookComponent comp = RecipeBookAccess.get(screen);
				if (comp != null) {
					List<RecipeBookTabButton> ts = ((RecipeBookComponentAccessor) comp).elvifen$getTabButtons();
					if (ts != null && !ts.isEmpty()) {
						tabCount = ts.size();
					}
				}
				// For example, 7 tabs of 40 px with 1 px spacing give 7 * 41 - 1 = 286 px.
				int w = tabCount * (TAB_WIDTH + TAB_SPACING) - TAB_SPACING;
				return new int[]{ax + TAB_START_X + off.tabsOffsetX, ay + TAB_START_Y + off.tabsOffsetY, w, TAB_HEIGHT};
			}
			case EL_ARROW: {
				if (!(screen instanceof AbstractFurnaceScreen)) {
					return null;
				}
				AbstractContainerMenu menu = acc.elvifen$getMenu();
				if (menu == null || menu.slots.size() < 3) {
					return null;
				}
				Slot input = menu.slots.get(0);
				Slot fuel = menu.slots.get(1);
				Slot result = menu.slots.get(2);
				// The box is 20 px wide and starts 10 px left of the midpoint between the input
				// and result slots, so it is centred there before the extra offset.
				int cx = acc.elvifen$getLeftPos() + (input.x + result.x) / 2 - 10 + FurnaceProgressLayout.getArrowOffsetX();
				int cy = acc.elvifen$getTopPos() + (input.y + fuel.y) / 2 - 1 + FurnaceProgressLayout.getArrowOffsetY();
				return new int[]{cx, cy, 20, 16};
			}
			case EL_FLAME: {
				if (!(screen instanceof AbstractFurnaceScreen)) {
					return null;
				}
				AbstractContainerMenu menu = acc.elvifen$getMenu();
				if (menu == null || menu.slots.size() < 2) {
					return null;
				}
				Slot fuel = menu.slots.get(1);
				int cx = acc.elvifen$getLeftPos() + fuel.x + FurnaceProgressLayout.getFlameOffsetX();
				int cy = acc.elvifen$getTopPos() + fuel.y - 17 + FurnaceProgressLayout.getFlameOffsetY();
				return new int[]{cx, cy, 16, 16};
			}
			case EL_TITLE: {
				return TitleLayout.rect(screen, Minecraft.getInstance().font,
					acc.elvifen$getLeftPos(), acc.elvifen$getTopPos());
			}
			default:
				return null;
		}
	}

	/**
	 * Moves a part by changing the offset that places it. Grid, search, filter and tabs edit the
	 * shared OffsetSet for this screen type, so every screen of that type moves too. Arrow and
	 * flame go through FurnaceProgressLayout, and the title moves only vertically and only when a
	 * key exists for the screen.
	 */
	private static void nudge(AbstractContainerScreen<?> screen, int el, int dx, int dy) {
		OffsetSet off = getOffsets(screen);
		switch (el) {
			case EL_GRID:
				off.entriesOffsetX += dx;
				off.entriesOffsetY += dy;
				break;
			case EL_SEARCH:
				off.searchOffsetX += dx;
				off.searchOffsetY += dy;
				break;
			case EL_FILTER:
				off.filterOffsetX += dx;
				off.filterOffsetY += dy;
				break;
			case EL_TABS:
				off.tabsOffsetX += dx;
				off.tabsOffsetY += dy;
				break;
			case EL_ARROW:
				FurnaceProgressLayout.setArrowOffset(FurnaceProgressLayout.getArrowOffsetX() + dx, FurnaceProgressLayout.getArrowOffsetY() + dy);
				break;
			case EL_FLAME:
				FurnaceProgressLayout.setFlameOffset(FurnaceProgressLayout.getFlameOffsetX() + dx, FurnaceProgressLayout.getFlameOffsetY() + dy);
				break;
			case EL_TITLE: {
				String key = TitleLayout.keyFor(screen);
				if (key != null) {
					TitleLayout.nudge(key, dy);
				}
				break;
			}
		}
	}

	/**
	 * No size goes below 4 px. The grid has one size for both width and height and the tabs one
	 * width, so both take only dw, and other parts ignore resizing.
	 */
	private static void resize(AbstractContainerScreen<?> screen, int el, int dw, int dh) {
		switch (el) {
			case EL_GRID:
				ENTRY_SIZE_DEFAULT = Math.max(4, ENTRY_SIZE_DEFAULT + dw);
				break;
			case EL_SEARCH:
				SEARCH_WIDTH = Math.max(4, SEARCH_WIDTH + dw);
				SEARCH_HEIGHT = Math.max(4, SEARCH_HEIGHT + dh);
				break;
			case EL_FILTER:
				FILTER_WIDTH = Math.max(4, FILTER_WIDTH + dw);
				FILTER_HEIGHT = Math.max(4, FILTER_HEIGHT + dh);
				break;
			case EL_TABS:
				TAB_WIDTH = Math.max(4, TAB_WIDTH + dw);
				break;
		}
	}

	/**
	 * Only tabs and the grid have spacing, and the change reaches every screen because these
	 * fields are shared statics.
	 */
	private static void spacing(AbstractContainerScreen<?> screen, int el, int d) {
		if (el == EL_TABS) {
			TAB_SPACING += d;
		} else if (el == EL_GRID) {
			ENTRY_SPACING_DEFAULT += d;
		}
	}

	/**
	 * The part that keys act on. It is 0 until the editor is first switched on.
	 */
	private static int editMode = 0;
	private static boolean editorOn = false;
	/**
	 * The part being dragged, 0 when none. It is set on press and cleared on release.
	 */
	private static int dragElement = 0;
	/**
	 * Pointer offset from the part's top-left at press time, so a drag keeps the same point under
	 * the pointer.
	 */
	private static int dragGrabX = 0;
	private static int dragGrabY = 0;

	public static boolean editorOn() {
		return editorOn;
	}

	/**
	 * Works only in a development environment. L switches the editor and defaults the selection to
	 * the grid, and while the editor is off every other key passes through. Digits 1 to 7 pick a
	 * part, the arrow keys nudge, the bracket and semicolon/quote keys resize, comma and period
	 * change spacing, and P copies.
	 */
	public static boolean handleEditorKey(AbstractContainerScreen<?> screen, int key, boolean shift, boolean ctrl) {
		if (!FabricLoader.getInstance().isDevelopmentEnvironment()) {
			return false;
		}
		// Key codes are GLFW values. They follow the bindings listed in the editor header comment
		// and in the chat message.
		if (key == 76) {
			editorOn = !editorOn;
			if (editorOn && editMode == 0) {
				editMode = EL_GRID;
			}
			elvifen$editorMessage(editorOn ? "Recipe layout editor: ON (1-4 pick, drag/arrows move, [ ] ; ' size, , . spacing, P copy)"
									: "Recipe layout editor: OFF");
			return true;
		}
		if (!editorOn) {
			return false;
		}
		if (key == 49) {
			editMode = EL_GRID;
			return true;
		}
		if (key == 50) {
			editMode = EL_SEARCH;
			return true;
		}
		if (key == 51) {
			editMode = EL_FILTER;
			return true;
		}
		if (key == 52) {
			editMode = EL_TABS;
			return true;
		}
		if (key == 53) {
			editMode = EL_ARROW;
			return true;
		}
		if (key == 54) {
			editMode = EL_FLAME;
			return true;
		}
		if (key == 55) {
			editMode = EL_TITLE;
			return true;
		}
		// ctrl gives steps of 10 and shift 5, with ctrl winning when both are held.
		int step = ctrl ? 10 : shift ? 5 : 1;
		if (key == 263) {
			nudge(screen, editMode, -step, 0);
			return true;
		}
		if (key == 262) {
			nudge(screen, editMode, step, 0);
			return true;
		}
		if (key == 265) {
			nudge(screen, editMode, 0, -step);
			return true;
		}
		if (key == 264) {
			nudge(screen, editMode, 0, step);
			return true;
		}
		if (key == 91) {
			resize(screen, editMode, -step, 0);
			return true;
		}
		if (key == 93) {
			resize(screen, editMode, step, 0);
			return true;
		}
		if (key == 59) {
			resize(screen, editMode, 0, -step);
			return true;
		}
		if (key == 39) {
			resize(screen, editMode, 0, step);
			return true;
		}
		if (key == 44) {
			spacing(screen, editMode, -step);
			return true;
		}
		if (key == 46) {
			spacing(screen, editMode, step);
			return true;
		}
		if (key == 80) {
			elvifen$copyEditorLayout(screen);
			return true;
		}
		return false;
	}

	/**
	 * Tests parts in number order and takes the first whose rectangle holds the pointer, so where
	 * the grid overlaps another part the grid is picked. A hit also selects the part and starts a
	 * drag.
	 */
	public static boolean handleEditorClick(AbstractContainerScreen<?> screen, double mx, double my) {
		if (!editorOn) {
			return false;
		}
		for (int el = EL_GRID; el <= EL_TITLE; el++) {
			int[] r = elementRect(screen, el);
			if (r != null && mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3]) {
				editMode = el;
				dragElement = el;
				dragGrabX = (int) Math.round(mx) - r[0];
				dragGrabY = (int) Math.round(my) - r[1];
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves the part by the difference between where its top-left should be (pointer minus grab
	 * offset) and where it is now. For example, a part at x 100 grabbed 5 px in, with the pointer
	 * now at 112, moves by 7 to x 107.
	 */
	public static boolean handleEditorDrag(AbstractContainerScreen<?> screen, double mx, double my) {
		if (!editorOn || dragElement == 0) {
			return false;
		}
		int[] r = elementRect(screen, dragElement);
		if (r == null) {
			return false;
		}
		int tx = (int) Math.round(mx) - dragGrabX;
		int ty = (int) Math.round(my) - dragGrabY;
		nudge(screen, dragElement, tx - r[0], ty - r[1]);
		return true;
	}

	public static void handleEditorReleaseDrag() {
		dragElement = 0;
	}

	// Shows a message in the local player's chat.
	private static void elvifen$editorMessage(String msg) {
		// Does nothing when there is no local player.
		LocalPlayer p = Minecraft.getInstance().player;
		if (p != null) {
			p.sendSystemMessage(Component.literal(msg));
		}
	}

	/**
	 * Builds a text dump of the current screen type's offsets and the shared sizes, adds the arrow
	 * and flame offsets on furnace screens and then the title layout, puts it on the clipboard and
	 * also prints it to standard output.
	 */
	private static void elvifen$copyEditorLayout(AbstractContainerScreen<?> screen) {
		OffsetSet o = getOffsets(screen);
		String setName = screen instanceof AbstractFurnaceScreen ? "FURNACE_OFFSETS"
				: screen instanceof InventoryScreen ? "INVENTORY_OFFSETS" : "CRAFTING_OFFSETS";
		String text = "SET = " + setName + "  (" + screen.getClass().getSimpleName() + ")\n"
					+ "entriesOffset = (" + o.entriesOffsetX + ", " + o.entriesOffsetY + ")\n"
					+ "searchOffset  = (" + o.searchOffsetX + ", " + o.searchOffsetY + ")\n"
					+ "filterOffset  = (" + o.filterOffsetX + ", " + o.filterOffsetY + ")\n"
					+ "tabsOffset    = (" + o.tabsOffsetX + ", " + o.tabsOffsetY + ")\n"
					+ "ENTRY_SIZE=" + getEntrySize(screen) + " ENTRY_SPACING=" + getEntrySpacing(screen)
					+ " TAB_WIDTH=" + TAB_WIDTH + " TAB_SPACING=" + TAB_SPACING
					+ " SEARCH=" + SEARCH_WIDTH + "x" + SEARCH_HEIGHT + " FILTER=" + FILTER_WIDTH + "x" + FILTER_HEIGHT;
		if (screen instanceof AbstractFurnaceScreen) {
			text += "\narrow = (" + FurnaceProgressLayout.getArrowOffsetX() + ", " + FurnaceProgressLayout.getArrowOffsetY() + ")"
				+ "\nflame = (" + FurnaceProgressLayout.getFlameOffsetX() + ", " + FurnaceProgressLayout.getFlameOffsetY() + ")";
		}
		text += "\n" + TitleLayout.dump();
		Minecraft.getInstance().keyboardHandler.setClipboard(text);
		elvifen$editorMessage("Copied " + setName + " to clipboard");
		System.out.println("[elvifen] recipe layout:\n" + text);
	}

	/**
	 * Outlines every part that applies to this screen in its own colour, the selected one in
	 * white, then writes four status lines at the top left, 11 px apart.
	 */
	public static void renderEditor(AbstractContainerScreen<?> screen, GuiGraphicsExtractor g) {
		if (!editorOn) {
			return;
		}
		// Indexed by part number. Slot 0 is only a placeholder, since parts start at 1.
		int[] colors = {0, 0xFFFF4040, 0xFF40C8FF, 0xFFFFD23B, 0xFFB23BFF, 0xFFFF8C1A, 0xFFFF3B3B, 0xFF3BFF8C};
		for (int el = EL_GRID; el <= EL_TITLE; el++) {
			int[] r = elementRect(screen, el);
			if (r == null) {
				continue;
			}
			elvifen$outline(g, r[0], r[1], r[2], r[3], el == editMode ? 0xFFFFFFFF : colors[el]);
		}
		Font f = Minecraft.getInstance().font;
		String modeName = editMode == EL_GRID ? "GRID" : editMode == EL_SEARCH ? "SEARCH" : editMode == EL_FILTER ? "FILTER"
					  : editMode == EL_TABS ? "TABS" : editMode == EL_ARROW ? "ARROW" : editMode == EL_FLAME ? "FLAME"
					  : editMode == EL_TITLE ? "TITLE" : "-";
		OffsetSet oNow = getOffsets(screen);
		String titleKey = editMode == EL_TITLE ? TitleLayout.keyFor(screen) : null;
		int[] offNow = editMode == EL_GRID ? new int[]{oNow.entriesOffsetX, oNow.entriesOffsetY}
					 : editMode == EL_SEARCH ? new int[]{oNow.searchOffsetX, oNow.searchOffsetY}
					 : editMode == EL_FILTER ? new int[]{oNow.filterOffsetX, oNow.filterOffsetY}
					 : editMode == EL_TABS ? new int[]{oNow.tabsOffsetX, oNow.tabsOffsetY}
					 : editMode == EL_ARROW ? new int[]{FurnaceProgressLayout.getArrowOffsetX(), FurnaceProgressLayout.getArrowOffsetY()}
					 : editMode == EL_FLAME ? new int[]{FurnaceProgressLayout.getFlameOffsetX(), FurnaceProgressLayout.getFlameOffsetY()}
					 : editMode == EL_TITLE ? (titleKey == null ? new int[]{0, 0} : new int[]{0, TitleLayout.y(titleKey)})
					 : new int[]{0, 0};
		String[] lines = {
			"EDIT [" + modeName + "]  offset (" + offNow[0] + ", " + offNow[1] + ")",
			"grid " + ENTRY_SIZE_DEFAULT + "px sp" + ENTRY_SPACING_DEFAULT + "  tab w" + TAB_WIDTH + " sp" + TAB_SPACING,
			"search " + SEARCH_WIDTH + "x" + SEARCH_HEIGHT + "  filter " + FILTER_WIDTH + "x" + FILTER_HEIGHT,
			"1-7 pick (5 arrow 6 flame 7 title)  drag/arrows move  P copy  L off"
		};
		for (int i = 0; i < lines.length; i++) {
			g.text(f, lines[i], 6, 6 + i * 11, 0xFFFFFF00);
		}
	}

	/**
	 * Draws only the title outline, 2 px larger on every side, plus a single status line.
	 */
	public static void renderTitleEditorOverlay(AbstractContainerScreen<?> screen, GuiGraphicsExtractor g) {
		if (!editorOn) {
			return;
		}
		int[] r = elementRect(screen, EL_TITLE);
		if (r == null) {
			return;
		}
		elvifen$outline(g, r[0] - 2, r[1] - 2, r[2] + 4, r[3] + 4, editMode == EL_TITLE ? 0xFFFFFFFF : 0xFF3BFF8C);
		String key = TitleLayout.keyFor(screen);
		g.text(Minecraft.getInstance().font, "TITLE [" + key + "] y=" + TitleLayout.y(key) + " (centered)  7 pick, up/down move, P copy, L off", 6, 6, 0xFFFFFF00);
	}

	/**
	 * Four 1 px fills for the top, bottom, left and right edges, all inside the w x h box.
	 */
	private static void elvifen$outline(GuiGraphicsExtractor g, int x, int y, int w, int h, int c) {
		g.fill(x, y, x + w, y + 1, c);
		g.fill(x, y + h - 1, x + w, y + h, c);
		g.fill(x, y, x + 1, y + h, c);
		g.fill(x + w - 1, y, x + w, y + h, c);
	}

	/**
	 * The screen argument is ignored here and in the other size getters, so every screen uses the
	 * same values.
	 */
	private static int getEntrySize(AbstractContainerScreen<?> screen) {
		return ENTRY_SIZE_DEFAULT;
	}

	private static int getSearchWidth(AbstractContainerScreen<?> screen) {
		return SEARCH_WIDTH;
	}

	private static int getSearchHeight(AbstractContainerScreen<?> screen) {
		return SEARCH_HEIGHT;
	}

	private static int getEntrySpacing(AbstractContainerScreen<?> screen) {
		return ENTRY_SPACING_DEFAULT;
	}

	/**
	 * Mutable per-screen offset pairs, each added to a fixed constant to place one widget. The
	 * fields are not final so the editor can change them in place.
	 */
	private static final class OffsetSet {
		int panelOffsetX, panelOffsetY, tabsOffsetX, tabsOffsetY, entriesOffsetX, entriesOffsetY,
			toggleOffsetX, toggleOffsetY, toggleClosedOffsetX, toggleClosedOffsetY,
			searchOffsetX, searchOffsetY, filterOffsetX, filterOffsetY, arrowsOffsetX,
			arrowsOffsetY, overlayOffsetX, overlayOffsetY;

		OffsetSet(
			int panelOffsetX,
			int panelOffsetY,
			int tabsOffsetX,
			int tabsOffsetY,
			int entriesOffsetX,
			int entriesOffsetY,
			int toggleOffsetX,
			int toggleOffsetY,
			int toggleClosedOffsetX,
			int toggleClosedOffsetY,
			int searchOffsetX,
			int searchOffsetY,
			int filterOffsetX,
			int filterOffsetY,
			int arrowsOffsetX,
			int arrowsOffsetY,
			int overlayOffsetX,
			int overlayOffsetY
		) {
			this.panelOffsetX = panelOffsetX;
			this.panelOffsetY = panelOffsetY;
			this.tabsOffsetX = tabsOffsetX;
			this.tabsOffsetY = tabsOffsetY;
			this.entriesOffsetX = entriesOffsetX;
			this.entriesOffsetY = entriesOffsetY;
			this.toggleOffsetX = toggleOffsetX;
			this.toggleOffsetY = toggleOffsetY;
			this.toggleClosedOffsetX = toggleClosedOffsetX;
			this.toggleClosedOffsetY = toggleClosedOffsetY;
			this.searchOffsetX = searchOffsetX;
			this.searchOffsetY = searchOffsetY;
			this.filterOffsetX = filterOffsetX;
			this.filterOffsetY = filterOffsetY;
			this.arrowsOffsetX = arrowsOffsetX;
			this.arrowsOffsetY = arrowsOffsetY;
			this.overlayOffsetX = overlayOffsetX;
			this.overlayOffsetY = overlayOffsetY;
		}
	}
}
