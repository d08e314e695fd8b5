/*
 * Moves the recipe book panel's widgets and resizes some of them, keeping all of its state in
 * static fields. It finds the widgets through reflection and reads or writes their geometry
 * through accessor mixins. captureComponent locates the search box, filter button, tab buttons and
 * recipe buttons, then records their base positions. It takes these bases on the first call and
 * again whenever the GUI-scaled window size changes, then calls applyLayout. captureToggleButton
 * records the toggle button separately. applyLayout places each widget at its base plus the shared
 * panel offset plus its own per-element offset. Tabs go in one left-aligned row and recipe entries
 * in an 8-column grid of 19-pixel cells.
 */
package elvifen.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import elvifen.mixin.client.AbstractWidgetAccessor;
import elvifen.mixin.client.RecipeBookComponentXOffsetAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;

/**
 * Static-only holder. The private constructor prevents instances, so every caller shares one
 * layout state.
 */
public final class RecipeBookLayoutState {
	/**
	 * The shared panel shift. applyLayout adds it to the component's x-offset and to every
	 * widget's base position. Callers read it through the getters.
	 */
	private static int panelOffsetX;
	private static int panelOffsetY;
	// 탭 세부 오프셋 (등록/적용)
	private static int tabsOffsetX;
	private static int tabsOffsetY;
	// 좌측 레시피 목록 세부 오프셋
	private static int entriesOffsetX;
	private static int entriesOffsetY;
	// 레시피북 토글 버튼 세부 오프셋
	private static int toggleOffsetX;
	private static int toggleOffsetY;
	// 검색창/필터 버튼 세부 오프셋
	private static int searchOffsetX;
	private static int searchOffsetY;
	private static int filterOffsetX;
	private static int filterOffsetY;

	// 탭 레이아웃(가로) 기본 설정 - 항상 왼쪽 정렬, 좌->우 배치
	private static final int TAB_WIDTH = 26;
	private static final int TAB_HEIGHT = 26;
	/**
	 * Tabs step by TAB_WIDTH + TAB_SPACING, which is 28 pixels. The third tab (i = 2) therefore
	 * lands 56 pixels right of the first.
	 */
	private static final int TAB_SPACING = 2;

	// 레시피 엔트리 축소 크기/간격
	private static final float ENTRY_WIDTH = 19.0F;
	private static final float ENTRY_HEIGHT = 19.0F;
	private static final float ENTRY_SPACING = 0.0F;
	/**
	 * Splits an entry index into a row and a column. Index 10 gives row 1 and column 2, which is
	 * 19 pixels down and 38 across from the grid origin.
	 */
	private static final int ENTRIES_PER_ROW = 8; // 기본 8열

	private static RecipeBookComponent lastComponent;

	private static int baseSearchX, baseSearchY;
	private static int baseFilterX, baseFilterY;
	/**
	 * The component's own x-offset as read at capture time. applyLayout writes this value plus
	 * panelOffsetX, so repeated calls never stack the offset.
	 */
	private static int basePanelXOffset;
	private static AbstractWidget toggleButton;
	private static int baseToggleX, baseToggleY;

	private static final WidgetGroup tabs = new WidgetGroup();
	private static final WidgetGroup entries = new WidgetGroup();
	private static int baseEntriesStartX, baseEntriesStartY;

	private static AbstractWidget cachedSearchBox;
	private static AbstractWidget cachedFilterButton;

	/**
	 * Together with the last scaled width and height, this decides whether captureComponent
	 * retakes the base positions.
	 */
	private static boolean baseCaptured = false;
	private static int lastScreenWidth;
	private static int lastScreenHeight;

	private RecipeBookLayoutState() {
	}

	/**
	 * Entry point for a recipe book component; null is ignored. It re-finds the widgets on every
	 * call because filters and searches change the recipe buttons. It ends by applying the layout,
	 * so widgets move as soon as they are captured.
	 */
	public static void captureComponent(RecipeBookComponent component) {
		if (component == null) {
			return;
		} // Find widgets by field introspection

		lastComponent = component;

		cachedSearchBox = findSearchBox(component);
		cachedFilterButton = findFilterButton(component);

		List<AbstractWidget> tabWidgets = findTabButtons(component);
		List<AbstractWidget> entryWidgets = findRecipeButtons(component);

		// Determine if we should (re)capture base positions/offsets
		net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
		int sw = mc.getWindow().getGuiScaledWidth();
		int sh = mc.getWindow().getGuiScaledHeight();
		boolean screenChanged = sw != lastScreenWidth || sh != lastScreenHeight;

		// Bases are read only on the first call or after a scaled-size change. Reading them on
		// every call would pick up positions that applyLayout had already offset, and the offsets
		// would then be added twice.
		if (!baseCaptured || screenChanged) {
			lastScreenWidth = sw;
			lastScreenHeight = sh;
			RecipeBookComponentXOffsetAccessor acc = (RecipeBookComponentXOffsetAccessor) component;
			basePanelXOffset = acc.elvifen$getXOffset();
			if (cachedSearchBox != null) {
				AbstractWidgetAccessor searchAccessor = (AbstractWidgetAccessor) cachedSearchBox;
				baseSearchX = searchAccessor.elvifen$getX();
				baseSearchY = searchAccessor.elvifen$getY();
			}
			if (cachedFilterButton != null) {
				AbstractWidgetAccessor filterAccessor = (AbstractWidgetAccessor) cachedFilterButton;
				baseFilterX = filterAccessor.elvifen$getX();
				baseFilterY = filterAccessor.elvifen$getY();
			} // Tabs base positions
			tabs.widgets = tabWidgets;
			tabs.baseX.clear();
			tabs.baseY.clear();
			for (AbstractWidget w : tabWidgets) {
				AbstractWidgetAccessor a = (AbstractWidgetAccessor) w;
				tabs.baseX.add(a.elvifen$getX());
				tabs.baseY.add(a.elvifen$getY());
			} // Entries base positions
			// With no recipe buttons present, the previous grid origin is kept rather than reset.
			if (!entryWidgets.isEmpty()) {
				AbstractWidgetAccessor first = (AbstractWidgetAccessor) entryWidgets.get(0);
				baseEntriesStartX = first.elvifen$getX();
				baseEntriesStartY = first.elvifen$getY();
			}

			baseCaptured = true;
		} else {
			// Still keep latest widget lists for the group apply calls
			tabs.widgets = tabWidgets;
		}
		// Always refresh entries list (changes with filters/search)
		entries.widgets = entryWidgets;
		// In the non-recapture branch the tab widgets are replaced but their stored bases are not.
		// The tab row still works because it reads only the first base.
		applyLayout(component);
	}

	// 레시피북 토글 버튼 캡처 (별도 진입점)
	private static boolean toggleBaseCaptured = false;

	/**
	 * Separate entry point because the toggle button is not found inside the component. It only
	 * records the button and its base; positioning happens in the next applyLayout.
	 */
	public static void captureToggleButton(AbstractWidget button) {
		if (button == null) {
			return;
		}
		toggleButton = button;
		// The toggle base is retaken whenever the button is no longer where applyLayout placed it,
		// such as after a resize or when the inventory shifts.
		AbstractWidgetAccessor a = (AbstractWidgetAccessor) button;
		// The button counts as moved when it is not where applyLayout would put it. For example,
		// with base 100 and both offsets 0, a button found at x = 104 has moved, so 104 becomes
		// the new base.
		boolean toggleMoved = a.elvifen$getX() != baseToggleX + panelOffsetX + toggleOffsetX
				|| a.elvifen$getY() != baseToggleY + panelOffsetY + toggleOffsetY;
		if (!toggleBaseCaptured || toggleMoved) {
			baseToggleX = a.elvifen$getX();
			baseToggleY = a.elvifen$getY();
			toggleBaseCaptured = true;
		}
	}

	/**
	 * Pushes the current offsets onto the panel, search box, filter button, toggle button, tabs
	 * and entries. Any of these that was never found is skipped.
	 */
	public static void applyLayout(RecipeBookComponent component) {
		if (component == null) {
			return;
		}

		RecipeBookComponentXOffsetAccessor acc = (RecipeBookComponentXOffsetAccessor) component;
		// The panel shift is applied only horizontally here through the component's x-offset. The
		// vertical shift reaches only the individual widgets below.
		acc.elvifen$setXOffset(basePanelXOffset + panelOffsetX);

		// Position search box and filter button relative to the panel offsets
		if (cachedSearchBox != null) {
			AbstractWidgetAccessor sw = (AbstractWidgetAccessor) cachedSearchBox;
			sw.elvifen$setX(baseSearchX + panelOffsetX + searchOffsetX);
			sw.elvifen$setY(baseSearchY + panelOffsetY + searchOffsetY);

		}
		if (cachedFilterButton != null) {
			AbstractWidgetAccessor fw = (AbstractWidgetAccessor) cachedFilterButton;
			fw.elvifen$setX(baseFilterX + panelOffsetX + filterOffsetX);
			fw.elvifen$setY(baseFilterY + panelOffsetY + filterOffsetY);
		}
		// 토글 버튼 오프셋 적용
		if (toggleButton != null) {
			AbstractWidgetAccessor tw = (AbstractWidgetAccessor) toggleButton;
			tw.elvifen$setX(baseToggleX + panelOffsetX + toggleOffsetX);
			tw.elvifen$setY(baseToggleY + panelOffsetY + toggleOffsetY);
		}

		// Apply tab layout: single horizontal row
		applyTabsHorizontal(tabs, tabsOffsetX, tabsOffsetY);
		// Refresh entries list to avoid stale widgets, then reapply entry shrink/grid layout with current panel offsets
		entries.widgets = findRecipeButtons(component);
		// Every entry is placed by its list index from one shared origin, not from its own
		// captured position. The order of the list therefore decides the grid.
		applyEntriesShrunk(entries, entriesOffsetX, entriesOffsetY);
	}

	public static int getPanelOffsetX() {
		return panelOffsetX;
	}

	public static int getPanelOffsetY() {
		return panelOffsetY;
	}

	// Locate fields by type matching
	private static AbstractWidget findSearchBox(RecipeBookComponent component) {
		// Returns the value of the first field, searching the runtime class and then its
		// superclasses. The field's declared type must be EditBox or a subtype, and it must hold a
		// non-null instance.
		return findFieldByType(component, EditBox.class);
	}

	private static AbstractWidget findFilterButton(RecipeBookComponent component) {
		return findFieldByType(component, CycleButton.class);
	}

	private static List<AbstractWidget> findTabButtons(RecipeBookComponent component) {
		// Matching is by substring of the runtime class's full name. Any class whose name contains
		// this text is taken as a tab.
		return findWidgetsByClassName(component, "RecipeBookTabButton");
	}

	/**
	 * First looks inside the object held by a field whose type name contains "RecipeBookPage". If
	 * that object is absent or yields no matching buttons, it scans the component's own fields
	 * instead.
	 */
	private static List<AbstractWidget> findRecipeButtons(RecipeBookComponent component) {
		// Prefer RecipeBookPage -> field holding RecipeButton list
		Object page = findFieldByClassName(component, "RecipeBookPage");

		if (page != null) {
			List<AbstractWidget> widgets = findWidgetsByClassName(page, "RecipeButton");
			if (!widgets.isEmpty()) {
				return widgets;
			}
		}

		// Fallback: scan component
		return findWidgetsByClassName(component, "RecipeButton");
	}

	/**
	 * Walks the class hierarchy from the runtime class upward. Both the declared-type check and
	 * the isInstance check must pass, so null fields are skipped. Fields that throw
	 * IllegalAccessException are ignored.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T findFieldByType(Object owner, Class<T> type) {
		Class<?> c = owner.getClass();
		while (c != null) {
			for (Field f : c.getDeclaredFields()) {
				Class<?> t = f.getType();
				if (type.isAssignableFrom(t)) {
					try {
						f.setAccessible(true);
						Object v = f.get(owner);
						if (type.isInstance(v)) {
							return (T) v;
						}
					} catch (IllegalAccessException ignored) {
					}
				}
			}

			c = c.getSuperclass();
		}

		return null;
	}

	/**
	 * Returns the value of the first field whose declared type name contains the text. If that
	 * value is null, the search still ends there and null is returned.
	 */
	private static Object findFieldByClassName(Object owner, String typeNameContains) {
		Class<?> c = owner.getClass();
		while (c != null) {
			for (Field f : c.getDeclaredFields()) {
				Class<?> t = f.getType();
				if (t.getName().contains(typeNameContains)) {
					try {
						f.setAccessible(true);
						return f.get(owner);
					} catch (IllegalAccessException ignored) {
					}
				}
			}

			c = c.getSuperclass();
		}

		return null;
	}

	/**
	 * Collects widgets from every field of the owner and its superclasses. A field may hold a
	 * single widget, an Iterable or an array, and only runtime class names containing the text are
	 * kept. The result order follows field order and each collection's iteration order.
	 */
	private static List<AbstractWidget> findWidgetsByClassName(Object owner, String typeNameContains) {
		List<AbstractWidget> result = new ArrayList<>();
		Class<?> c = owner.getClass();
		while (c != null) {
			for (Field f : c.getDeclaredFields()) {
				try {
					f.setAccessible(true);
					Object v = f.get(owner);

					if (v == null) {
						continue;
					}
					// A widget field is handled and skipped before the Iterable and array checks,
					// so a widget is never also scanned as a collection.
					if (v instanceof AbstractWidget w) {
						if (w.getClass().getName().contains(typeNameContains)) {
							result.add(w);
						}
						continue;
					}
					if (v instanceof Iterable<?> it) {
						for (Object o : it) {
							if (o instanceof AbstractWidget w && w.getClass().getName().contains(typeNameContains)) {
								result.add(w);
							}
						}

						continue;
					}
					if (v.getClass().isArray()) {
						int len = Array.getLength(v);
						for (int i = 0; i < len; i++) {
							Object o = Array.get(v, i);
							if (o instanceof AbstractWidget w && w.getClass().getName().contains(typeNameContains)) {
								result.add(w);
							}
						}
					}
				} catch (IllegalAccessException ignored) {
				}
			}

			c = c.getSuperclass();
		}

		return result;
	}

	/**
	 * The inverse of applyWidgetGroup. It stores each widget's current position minus the panel
	 * and group offsets, so a later apply with the same offsets puts the widget back where it was.
	 */
	private static void updateWidgetGroup(WidgetGroup group, List<AbstractWidget> newWidgets, int offsetX, int offsetY) {
		group.widgets = newWidgets;
		group.baseX.clear();
		group.baseY.clear();
		for (AbstractWidget w : newWidgets) {
			AbstractWidgetAccessor a = (AbstractWidgetAccessor) w;
			group.baseX.add(a.elvifen$getX() - panelOffsetX - offsetX);
			group.baseY.add(a.elvifen$getY() - panelOffsetY - offsetY);
		}
	}

	/**
	 * Indexes baseX and baseY by widget position. Both lists must be at least as long as widgets,
	 * or get throws.
	 */
	private static void applyWidgetGroup(WidgetGroup group, int offsetX, int offsetY) {
		int n = group.widgets.size();
		for (int i = 0; i < n; i++) {
			AbstractWidget w = group.widgets.get(i);
			AbstractWidgetAccessor a = (AbstractWidgetAccessor) w;
			int nx = group.baseX.get(i) + panelOffsetX + offsetX;
			int ny = group.baseY.get(i) + panelOffsetY + offsetY;
			a.elvifen$setX(nx);
			a.elvifen$setY(ny);
		}
	}

	/**
	 * Anchors the row on the first stored tab base and ignores the other bases. Each tab is also
	 * resized to 26×26.
	 */
	private static void applyTabsHorizontal(WidgetGroup group, int offsetX, int offsetY) {
		int n = group.widgets.size();
		if (n == 0) {
			return;
		} // 좌측 가장자리 기준점: 항상 왼쪽 정렬로 배치한다.

		// Falls back to 0 when no bases have been stored, such as when tabs first appear without a
		// recapture.
		int originX = n > 0 && !group.baseX.isEmpty() ? group.baseX.get(0) : 0;
		int originY = n > 0 && !group.baseY.isEmpty() ? group.baseY.get(0) : 0;
		for (int i = 0; i < n; i++) {
			AbstractWidget w = group.widgets.get(i);
			AbstractWidgetAccessor a = (AbstractWidgetAccessor) w;
			int nx = originX + panelOffsetX + offsetX + i * (TAB_WIDTH + TAB_SPACING);
			int ny = originY + panelOffsetY + offsetY;
			a.elvifen$setX(nx);
			a.elvifen$setY(ny);
			a.elvifen$setWidth(TAB_WIDTH);
			a.elvifen$setHeight(TAB_HEIGHT);
		}
	}

	/**
	 * Lays entries in rows of ENTRIES_PER_ROW from the captured start and resizes each to the
	 * rounded entry size. An empty list leaves nothing to do.
	 */
	private static void applyEntriesShrunk(WidgetGroup group, int offsetX, int offsetY) {
		int n = group.widgets.size();
		if (n == 0) {
			return;
		}

		for (int i = 0; i < n; i++) {
			AbstractWidget w = group.widgets.get(i);
			AbstractWidgetAccessor a = (AbstractWidgetAccessor) w;

			int row = i / ENTRIES_PER_ROW;
			int col = i % ENTRIES_PER_ROW;

			// With spacing 0.0, the rounded step is exactly col × 19, so column 7 sits 133 pixels
			// right of the start.
			int nx = baseEntriesStartX + panelOffsetX + offsetX + Math.round(col * (ENTRY_WIDTH + ENTRY_SPACING));
			int ny = baseEntriesStartY + panelOffsetY + offsetY + Math.round(row * (ENTRY_HEIGHT + ENTRY_SPACING));
			a.elvifen$setX(nx);
			a.elvifen$setY(ny);
			a.elvifen$setWidth(Math.round(ENTRY_WIDTH));
			a.elvifen$setHeight(Math.round(ENTRY_HEIGHT));
		}
	}

	/**
	 * Holds a list of widgets with base coordinates aligned to them by index. The widget list is
	 * replaced wholesale, while the base lists are cleared and refilled in place.
	 */
	private static final class WidgetGroup {
		private List<AbstractWidget> widgets = new ArrayList<>();
		private final List<Integer> baseX = new ArrayList<>();
		private final List<Integer> baseY = new ArrayList<>();
	}
}
