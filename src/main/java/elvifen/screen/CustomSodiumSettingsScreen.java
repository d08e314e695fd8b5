/*
 * Shows a mod's video settings as a scrollable list of option rows under a tab bar, reaching
 * Sodium's configuration entirely through reflection. init loads a SodiumReflection, which
 * resolves the config object and the methods it needs, then builds one ModTab per mod config that
 * has displayable pages. Selecting a tab turns each page into an OptionGroup, and refreshEntries
 * flattens those groups into header and option rows. Widget edits go to StagingManager instead of
 * the live config, and applyPendingChanges later writes every staged value back. The list's top
 * edge follows the tab bar's bottom and is checked again on each frame, because the bar can wrap
 * onto extra rows.
 */
package elvifen.screen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import elvifen.util.StagingManager;
import elvifen.widget.OptionsHeaderWidget;
import elvifen.widget.SodiumLayoutWidget;
import elvifen.widget.SodiumOptionDropdownWidget;
import elvifen.widget.SodiumOptionSliderWidget;
import elvifen.widget.SodiumOptionSwitchWidget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.components.tabs.MenuTabBar;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.components.tabs.TabManager;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public class CustomSodiumSettingsScreen extends Screen {
    /**
     * Used as the list's item height, as the smallest height the list may have, and as the box
     * height each row gives its control. clampListTop uses it so at least one full row always fits
     * below the tab bar.
     */
    private static final int ROW_HEIGHT = 36;
    /**
     * Upper bound for getRowWidth. Windows narrower than this plus 20 pixels get rows of width
     * minus 20 instead.
     */
    private static final int ROW_WIDTH = 450;
    /**
     * Share of the row width given to the label side; the control gets the rest. A 450-wide row
     * gives a 248-wide label area (247.5 rounded) and a 202-wide control area.
     */
    private static final float LABEL_RATIO = 0.55f;
    private static final int LABEL_PADDING = 6;
    private static final int VALUE_COLOR = 0xFFB0B0B0;
    private static final int DISABLED_COLOR = 0xFF777777;
    /**
     * Added to the measured tab bar bottom in getListTop. At 0 the list starts right at the bar's
     * lowest edge.
     */
    private static final int TAB_ROW_HEIGHT = 0;

    /**
     * Stays null until init gets past both error checks. Most layout and selection methods return
     * early while it is null.
     */
    @Nullable
    private SodiumOptionsList list;
    /**
     * When set, rendering draws only this centred message instead of the tab layout.
     */
    @Nullable
    private String errorMessage;
    /**
     * init resets this to false and tick sets it after its own retry. That allows one empty-list
     * retry for each init that starts from somewhere else.
     */
    private boolean attemptedReload;

    /**
     * One entry per mod config that has at least one page with rows. Positions here are the
     * indices carried by ModTabEntry and stored in selectedTabIndex.
     */
    private List<ModTab> modTabs = new ArrayList<>();
    /**
     * Kept across calls to init so a rebuild reopens the same tab. applyTabSelection falls back to
     * 0 when the stored index no longer fits.
     */
    private int selectedTabIndex = 0;
    /**
     * The manager adds and removes widgets on this screen through these callbacks. Switching tabs
     * reaches ModTabEntry.visitChildren, which is where the list contents actually change.
     */
    private final TabManager modTabManager = new TabManager(
            widget -> addRenderableWidget(widget),
            widget -> removeWidget(widget)
    );
    @Nullable
    private TabNavigationBar modTabBar;

    /**
     * Keyed by page title text and never cleared by init or by switching tabs. Pages with the same
     * title in different tabs therefore share one collapsed state.
     */
    private final Set<String> collapsedHeaders = new HashSet<>();
    /**
     * Rebuilt whenever a tab is selected and read again on each header toggle, so a toggle only
     * regroups rows and does not create new widgets.
     */
    private List<OptionGroup> currentGroups = new ArrayList<>();

    /**
     * Last value of listTop - 4 that was applied to the list. The starting value of -1 makes the
     * first per-frame check resize the list.
     */
    private int lastTabBarBottom = -1;

    public CustomSodiumSettingsScreen(Screen lastScreen) {
        super(Component.literal("Sodium"));
    }

    @Override
    protected void init() {
        // init can run again from tick, so widgets from an earlier run are removed first to avoid
        // duplicates.
        clearWidgets();
        errorMessage = null;
        attemptedReload = false;
        // Cleared so that getListTop uses its fixed fallback until the new bar exists.
        modTabBar = null;

        // Returns null when any required Sodium class, method or field, or the config object
        // itself, cannot be reached.
        SodiumReflection reflection = SodiumReflection.load(this);
        if (reflection == null) {
            errorMessage = "Sodium config is unavailable.";
            return;
        }

        // Only tabs with at least one page that produces rows come back, so an empty result means
        // nothing at all can be shown.
        modTabs = reflection.loadAllModTabs();
        if (modTabs.isEmpty()) {
            errorMessage = "No Sodium settings found.";
            return;
        }

        // ModTab.modId holds the capitalised display name built in loadAllModTabs, so tab titles
        // show that name rather than the raw id.
        List<Tab> tabs = new ArrayList<>();
        for (int i = 0; i < modTabs.size(); i++) {
            tabs.add(new ModTabEntry(Component.literal(modTabs.get(i).modId()), i));
        }

        modTabBar = MenuTabBar.builder(modTabManager, width)
                .addTabs(tabs.toArray(Tab[]::new))
                .build();

        addRenderableWidget(modTabBar);
        // The bar must be arranged before getListTop reads its children's positions below.
        modTabBar.arrangeElements(width);
        // This bar selection can reach applyTabSelection before the new list is assigned, so it
        // may build nothing or fill the list left over from a previous init.
        modTabBar.selectTab(selectedTabIndex, false);

        // Example: a bar ending at y 24 on a 200-high screen gives a top of 24. The clamp allows
        // at most 200 - 36 = 164.
        int listTop = clampListTop(getListTop());
        // The list height never drops below one row, even when the clamped top leaves less room.
        int listHeight = Math.max(ROW_HEIGHT, height - listTop);
        list = new SodiumOptionsList(minecraft, width, listHeight, listTop, ROW_HEIGHT);
        addRenderableWidget(list);

        // Runs the selection again now that the new list exists, so it is filled with the
        // remembered tab's rows.
        selectTab(selectedTabIndex);
    }

    private int getListTop() {
        if (modTabBar == null) {
            // 30 is the fixed top used when there is no bar or when the measured bottom is not
            // positive.
            return 30;
        }
        int bottom = getTabBarBottom() + TAB_ROW_HEIGHT;
        return bottom > 0 ? bottom : 30;
    }

    private void selectTab(int index) {
        applyTabSelection(index, true);
    }

    private void applyTabSelection(int index, boolean updateBar) {
        // An index that no longer fits, such as 3 after the tab count drops to 2, falls back to
        // the first tab.
        if (index < 0 || index >= modTabs.size()) {
            index = 0;
        }
        selectedTabIndex = index;
        // ModTabEntry passes false here because the bar is already selecting the tab when it calls
        // in.
        if (updateBar && modTabBar != null) {
            modTabBar.selectTab(index, false);
        }
        // The index and bar state are still recorded when there is no list, so a later call can
        // build the rows.
        if (list == null || modTabs.isEmpty()) {
            return;
        }

        ModTab selectedTab = modTabs.get(index);
        // Builds fresh widgets for every page. Their getters read staged values first, so pending
        // edits reappear after a tab switch.
        currentGroups = buildOptionGroups(selectedTab.pages());
        refreshEntries();
    }

    /**
     * Flips membership for this title and redraws. The key is the plain page title string carried
     * by HeaderEntry.
     */
    private void toggleHeader(String headerName) {
        if (collapsedHeaders.contains(headerName)) {
            collapsedHeaders.remove(headerName);
        } else {
            collapsedHeaders.add(headerName);
        }
        refreshEntries();
    }

    private void refreshEntries() {
        if (list == null) {
            return;
        }
        List<SodiumOptionsList.Entry> entries = new ArrayList<>();
        for (OptionGroup group : currentGroups) {
            // Collapsing and page headers apply only when the tab has several pages. A one-page
            // tab lists its rows with no header, and any stored collapse for that title is
            // ignored.
            boolean isCollapsed = currentGroups.size() > 1 && collapsedHeaders.contains(group.headerName());
            if (currentGroups.size() > 1) {
                entries.add(new SodiumOptionsList.HeaderEntry(
                        Component.literal((isCollapsed ? "+ " : "- ") + group.headerName()),
                        group.headerName(),
                        this::toggleHeader
                ));
            }
            if (!isCollapsed) {
                entries.addAll(group.entries());
            }
        }
        // setEntries also scrolls back to the top, so each toggle or tab switch starts the view at
        // its first row.
        list.setEntries(entries);
    }

    /**
     * Pages whose buildEntries returns nothing are left out, so they get no header. Each group
     * keeps the page title text, which collapsedHeaders uses as its key.
     */
    private List<OptionGroup> buildOptionGroups(List<SodiumPage> pages) {
        List<OptionGroup> groups = new ArrayList<>();
        for (SodiumPage page : pages) {
            String pageName = page.title().getString();
            List<SodiumOptionsList.Entry> pageEntries = page.buildEntries();
            if (!pageEntries.isEmpty()) {
                groups.add(new OptionGroup(pageName, pageEntries));
            }
        }
        return groups;
    }

    private record OptionGroup(String headerName, List<SodiumOptionsList.Entry> entries) {
    }

    @Override
    protected void repositionElements() {
        // A resize only moves and resizes the bar and list. It does not rebuild them, so rows,
        // staged values and scroll position are kept.
        updateListSize();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draws no background.
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // In the error state, super still draws any remaining widgets, then the message is centred
        // slightly above the middle.
        if (errorMessage != null) {
            super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
            guiGraphics.centeredText(font, errorMessage, width / 2, height / 2 - 10, 0xFFFFFFFF);
            return;
        }
        // Runs before super draws so the list sits under the bar's current layout in the same
        // frame.
        ensureTabLayoutUpToDate();
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void tick() {
        // If the list came up with no rows, init is run once more. attemptedReload is set
        // afterwards because init itself resets it to false.
        if (!attemptedReload && list != null && list.children().isEmpty()) {
            init();
            attemptedReload = true;
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
        return super.mouseClicked(mouseButtonEvent, doubleClick);
    }

    /**
     * Resize path: rearranges the bar for the new width, then moves the list below it. It records
     * the result so the next per-frame check finds nothing to do.
     */
    private void updateListSize() {
        if (list == null) {
            return;
        }
        if (modTabBar != null) {
            modTabBar.setWidth(width);
            modTabBar.arrangeElements(width);
        }
        int listTop = clampListTop(getListTop());
        int listHeight = Math.max(ROW_HEIGHT, height - listTop);
        // The same listTop - 4 formula appears in ensureTabLayoutUpToDate; both must match for the
        // cached comparison to work.
        lastTabBarBottom = listTop - 4;
        list.updateSizeAndPosition(width, listHeight, 0, listTop);
    }

    /**
     * Per-frame check for tab bar wrapping that happens without a resize. The list is resized only
     * when the derived bar bottom has moved since the last layout.
     */
    private void ensureTabLayoutUpToDate() {
        if (modTabBar == null || list == null) {
            return;
        }
        modTabBar.setWidth(width);
        modTabBar.arrangeElements(width);
        int listTop = clampListTop(getListTop());
        int tabBarBottom = listTop - 4;
        if (tabBarBottom == lastTabBarBottom) {
            return;
        }
        int listHeight = Math.max(ROW_HEIGHT, height - listTop);
        lastTabBarBottom = tabBarBottom;
        list.updateSizeAndPosition(width, listHeight, 0, listTop);
    }

    /**
     * Keeps the list top at least one row above the screen bottom. With height 50, maxTop is 14,
     * so a top of 30 becomes 14; with height 20, maxTop is 0.
     */
    private int clampListTop(int listTop) {
        int maxTop = Math.max(0, height - ROW_HEIGHT);
        return Math.min(listTop, maxTop);
    }

    /**
     * Takes the largest of the bar rectangle's bottom, each child widget's bottom, and the top
     * row's y plus one row height for each distinct child y. Example: tabs at y 0 and 24, each 24
     * high, give 2 rows and a bottom of 48.
     */
    private int getTabBarBottom() {
        if (modTabBar == null) {
            return 0;
        }
        int maxBottom = modTabBar.getRectangle().bottom();
        int minY = Integer.MAX_VALUE;
        int rowHeight = 0;
        HashSet<Integer> rowYs = new HashSet<>();
        boolean hasSecondRow = false;
        for (GuiEventListener child : modTabBar.children()) {
            if (child instanceof AbstractWidget widget) {
                int y = widget.getY();
                minY = Math.min(minY, y);
                // minY is a running minimum, so this flags any widget found lower than one already
                // seen.
                if (y > minY) {
                    hasSecondRow = true;
                }
                rowYs.add(y);
                rowHeight = Math.max(rowHeight, widget.getHeight());
                maxBottom = Math.max(maxBottom, y + widget.getHeight());
            }
        }
        // Applies only when at least one widget child was found with a positive height.
        if (minY != Integer.MAX_VALUE && rowHeight > 0 && !rowYs.isEmpty()) {
            int rows = rowYs.size();
            if (hasSecondRow) {
                rows = Math.max(rows, 2);
            }
            maxBottom = Math.max(maxBottom, minY + rows * rowHeight);
        }
        return maxBottom;
    }

    private int getMaxBottom(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof AbstractWidget widget) {
            return widget.getY() + widget.getHeight();
        }
        if (value instanceof Iterable<?> iterable) {
            int max = 0;
            for (Object element : iterable) {
                max = Math.max(max, getMaxBottom(element));
            }
            return max;
        }
        if (value.getClass().isArray()) {
            int max = 0;
            int length = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < length; i++) {
                Object element = java.lang.reflect.Array.get(value, i);
                max = Math.max(max, getMaxBottom(element));
            }
            return max;
        }
        return 0;
    }

    /**
     * modId holds the display name, not the raw config id. pages lists only pages that produced
     * rows when the tabs were loaded.
     */
    private record ModTab(String modId, List<SodiumPage> pages) {
    }

    /**
     * A tab with no widgets of its own. Being visited by the TabManager is used as the signal to
     * show this tab's rows in the shared list.
     */
    private class ModTabEntry implements Tab {
        private final Component title;
        private final int index;

        ModTabEntry(Component title, int index) {
            this.title = title;
            this.index = index;
        }

        @Override
        public Component getTabTitle() {
            return title;
        }

        @Override
        public Component getTabExtraNarration() {
            return Component.empty();
        }

        @Override
        public void visitChildren(Consumer<AbstractWidget> consumer) {
            // Passes false so this does not call modTabBar.selectTab again from inside the bar's
            // own selection.
            applyTabSelection(index, false);
            // Re-measures the bar and moves the list below it, because selecting a tab can change
            // the bar's layout.
            repositionElements();
        }

        @Override
        public void doLayout(ScreenRectangle rect) {
            // No layout needed
        }

        @Override
        public Layout getLayout() {
            // Returns a new empty layout on each call, since the tab lays out nothing itself.
            return new net.minecraft.client.gui.layouts.FrameLayout();
        }
    }

    /**
     * Pairs a reflected page object with its display title and the SodiumReflection used to read
     * it. Rows are built on demand, so each call creates new widgets.
     */
    private static final class SodiumPage {
        private final Component title;
        private final Object page;
        private final SodiumReflection reflection;

        private SodiumPage(Component title, Object page, SodiumReflection reflection) {
            this.title = title;
            this.page = page;
            this.reflection = reflection;
        }

        private Component title() {
            return title;
        }

        private Object page() {
            return page;
        }

        /**
         * For each group, adds an optional header and then one row for each option that
         * createEntry supports. Unsupported options produce nothing, so a page of only those
         * yields an empty list.
         */
        private List<SodiumOptionsList.Entry> buildEntries() {
            List<SodiumOptionsList.Entry> entries = new ArrayList<>();
            List<Object> groups = reflection.pageGroups(page);
            for (Object group : groups) {
                Component groupName = reflection.groupName(group);
                // Group names fall back to empty text, so unnamed groups get no header row.
                if (!groupName.getString().isBlank()) {
                    // Uses the plain constructor, so this header is not collapsible and ignores
                    // clicks.
                    entries.add(new SodiumOptionsList.HeaderEntry(groupName));
                }
                List<Object> options = reflection.groupOptions(group);
                for (Object option : options) {
                    Optional<SodiumOptionsList.Entry> entry = reflection.createEntry(option);
                    entry.ifPresent(entries::add);
                }
            }
            return entries;
        }
    }

    private static final class SodiumOptionsList extends AbstractSelectionList<SodiumOptionsList.Entry> {
        private SodiumOptionsList(Minecraft minecraft, int width, int height, int top, int itemHeight) {
            super(minecraft, width, height, top, itemHeight);
        }

        /**
         * Replaces every row and scrolls back to the top.
         */
        public void setEntries(List<Entry> entries) {
            this.replaceEntries(entries);
            this.setScrollAmount(0.0);
        }

        @Override
        public int getRowWidth() {
            // A 300-wide list gives rows 280 wide; at 470 or wider, rows are capped at 450.
            return Math.min(ROW_WIDTH, this.width - 20);
        }

        @Override
        protected void extractListSeparators(GuiGraphicsExtractor guiGraphics) {
            // No separators.
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
            // No narration.
        }

        /**
         * Common base so page headers and option rows can share one list.
         */
        abstract static class Entry extends AbstractSelectionList.Entry<Entry> {
        }

        /**
         * Two modes: plain group titles, and page headers that carry a key and a callback for
         * collapsing.
         */
        static final class HeaderEntry extends Entry {
            private final OptionsHeaderWidget header;
            @Nullable
            private final String headerKey;
            @Nullable
            private final Consumer<String> onToggle;

            private HeaderEntry(Component title) {
                this(title, null, null);
            }

            private HeaderEntry(Component title, @Nullable String headerKey, @Nullable Consumer<String> onToggle) {
                this.header = new OptionsHeaderWidget(title);
                this.headerKey = headerKey;
                this.onToggle = onToggle;
            }

            @Override
            public void extractContent(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                // Position and size are set on every frame because the list moves rows as it
                // scrolls.
                int rowLeft = getContentX();
                int rowWidth = getContentWidth();
                int drawX = rowLeft + LABEL_PADDING;
                int drawY = getContentY();
                header.setPosition(drawX, drawY);
                header.setWidth(rowWidth);
                header.setHeight(ROW_HEIGHT);
                header.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
            }

            @Override
            public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
                // Only page headers built with both a key and a callback react. Group titles
                // return false so the click goes elsewhere.
                if (onToggle != null && headerKey != null) {
                    onToggle.accept(headerKey);
                    return true;
                }
                return false;
            }
        }

        /**
         * One option row: the label on the left, an optional value text, and the control in the
         * right-hand area.
         */
        static final class OptionEntry extends Entry {
            private final Component label;
            private final AbstractWidget control;
            @Nullable
            private final Supplier<Component> valueSupplier;
            @Nullable
            private final BooleanSupplier enabledSupplier;

            private OptionEntry(Component label, AbstractWidget control, @Nullable Supplier<Component> valueSupplier, @Nullable BooleanSupplier enabledSupplier) {
                this.label = label;
                this.control = control;
                this.valueSupplier = valueSupplier;
                this.enabledSupplier = enabledSupplier;
            }

            @Override
            public void extractContent(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                // Example layout: a 450-wide row gives a 248-wide label area and a 202-wide
                // control area starting at rowLeft + 248.
                Font font = Minecraft.getInstance().font;
                int rowWidth = getContentWidth();
                int rowLeft = getContentX();
                int rowTop = getContentY();
                int labelWidth = Math.round(rowWidth * LABEL_RATIO);
                int controlWidth = rowWidth - labelWidth;
                int labelX = rowLeft + LABEL_PADDING;
                // Centres the text in the row; a line height of 9 gives an offset of (36 - 9) / 2
                // = 13.
                int labelY = rowTop + (ROW_HEIGHT - font.lineHeight) / 2;
                // A row without an enabled supplier is always drawn as enabled.
                boolean enabled = enabledSupplier == null || enabledSupplier.getAsBoolean();
                int labelColor = enabled ? 0xFFFFFFFF : DISABLED_COLOR;
                guiGraphics.text(font, label, labelX, labelY, labelColor);
                if (valueSupplier != null) {
                    Component valueText = valueSupplier.get();
                    int valueWidth = font.width(valueText);
                    // Right-aligns the value text inside the label area, ending LABEL_PADDING
                    // before the control area begins.
                    int valueX = rowLeft + labelWidth - valueWidth - LABEL_PADDING;
                    guiGraphics.text(font, valueText, valueX, labelY, VALUE_COLOR);
                }
                int controlX = rowLeft + labelWidth;
                int controlY = rowTop;
                int controlHeight = ROW_HEIGHT;
                // Layout widgets place themselves within the whole control box. Other controls are
                // shrunk to fit, pushed to the right edge and centred vertically. A 200x20 control
                // in a 202x36 box lands at controlX + 2, rowTop + 8.
                if (control instanceof SodiumLayoutWidget layoutWidget) {
                    layoutWidget.applyLayout(controlX, controlY, controlWidth, controlHeight);
                } else {
                    int drawWidth = Math.min(controlWidth, control.getWidth());
                    int drawHeight = Math.min(controlHeight, control.getHeight());
                    int drawX = controlX + controlWidth - drawWidth;
                    int drawY = controlY + (controlHeight - drawHeight) / 2;
                    control.setPosition(drawX, drawY);
                    control.setWidth(drawWidth);
                    control.setHeight(drawHeight);
                }
                // Active state follows the option's enabled state on every frame, so a change in a
                // dependency shows without rebuilding rows.
                control.active = enabled;
                control.visible = true;
                control.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
            }

            @Override
            public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
                // Pointer events go straight to the control. Its bounds are those set during the
                // last render.
                return control.mouseClicked(mouseButtonEvent, doubleClick);
            }

            @Override
            public boolean mouseReleased(MouseButtonEvent mouseButtonEvent) {
                return control.mouseReleased(mouseButtonEvent);
            }

            @Override
            public boolean mouseDragged(MouseButtonEvent mouseButtonEvent, double dragX, double dragY) {
                return control.mouseDragged(mouseButtonEvent, dragX, dragY);
            }
        }
    }

    /**
     * Holds the live config object and every reflected member resolved once in load. Nearly all
     * calls go through invoke, which turns reflective failures into null results.
     */
    private static final class SodiumReflection {
        /**
         * Class names are looked up as strings, so this screen compiles and loads without Sodium
         * on the class path.
         */
        private static final String CONFIG_MANAGER = "net.caffeinemc.mods.sodium.client.config.ConfigManager";
        private static final String OPTION_CLASS = "net.caffeinemc.mods.sodium.client.config.structure.Option";
        private static final String STATEFUL_OPTION_CLASS = "net.caffeinemc.mods.sodium.client.config.structure.StatefulOption";
        private static final String BOOLEAN_OPTION_CLASS = "net.caffeinemc.mods.sodium.client.config.structure.BooleanOption";
        private static final String ENUM_OPTION_CLASS = "net.caffeinemc.mods.sodium.client.config.structure.EnumOption";
        private static final String INTEGER_OPTION_CLASS = "net.caffeinemc.mods.sodium.client.config.structure.IntegerOption";
        private static final String EXTERNAL_BUTTON_OPTION_CLASS = "net.caffeinemc.mods.sodium.client.config.structure.ExternalButtonOption";
        private static final String DEPENDENT_VALUE_CLASS = "net.caffeinemc.mods.sodium.client.config.value.DependentValue";
        private static final String STEPPED_VALIDATOR_CLASS = "net.caffeinemc.mods.sodium.api.config.option.SteppedValidator";

        /**
         * Used only to reach the client and its current screen when a value is staged.
         */
        private final CustomSodiumSettingsScreen owner;
        private final Object config;
        /**
         * Members resolved once in load. All are required there except statefulShowControl, which
         * stays null when the method is absent.
         */
        private final java.lang.reflect.Method configGetModOptions;
        private final java.lang.reflect.Method configApplyOption;
        private final java.lang.reflect.Method configResetOptions;
        private final java.lang.reflect.Method modOptionsConfigId;
        private final java.lang.reflect.Method modOptionsPages;
        private final java.lang.reflect.Method pageName;
        private final java.lang.reflect.Method pageGroups;
        private final java.lang.reflect.Method groupName;
        private final java.lang.reflect.Method groupOptions;
        private final java.lang.reflect.Method optionGetName;
        private final java.lang.reflect.Method optionIsEnabled;
        private final java.lang.reflect.Method statefulGetValidatedValue;
        private final java.lang.reflect.Method statefulModifyValue;
        private final java.lang.reflect.Method statefulShowControl;
        private final java.lang.reflect.Method enumAllowedValues;
        private final java.lang.reflect.Method enumElementName;
        private final java.lang.reflect.Method enumClassMethod;
        private final java.lang.reflect.Method integerGetValidator;
        private final java.lang.reflect.Method integerFormatValue;
        private final java.lang.reflect.Method externalButtonConsumer;
        private final java.lang.reflect.Method dependentGet;
        private final java.lang.reflect.Method steppedMin;
        private final java.lang.reflect.Method steppedMax;
        private final java.lang.reflect.Method steppedStep;
        /**
         * The option's identifier, opened with setAccessible. It is the key for StagingManager and
         * for applying a change to the config.
         */
        private final java.lang.reflect.Field optionIdField;
        /**
         * Type checks in createEntry use these to pick a control for each option kind.
         */
        private final Class<?> booleanOptionClass;
        private final Class<?> enumOptionClass;
        private final Class<?> integerOptionClass;
        private final Class<?> externalButtonOptionClass;
        private final Class<?> statefulOptionClass;

        private SodiumReflection(
                CustomSodiumSettingsScreen owner,
                Object config,
                java.lang.reflect.Method configGetModOptions,
                java.lang.reflect.Method configApplyOption,
                java.lang.reflect.Method configResetOptions,
                java.lang.reflect.Method modOptionsConfigId,
                java.lang.reflect.Method modOptionsPages,
                java.lang.reflect.Method pageName,
                java.lang.reflect.Method pageGroups,
                java.lang.reflect.Method groupName,
                java.lang.reflect.Method groupOptions,
                java.lang.reflect.Method optionGetName,
                java.lang.reflect.Method optionIsEnabled,
                java.lang.reflect.Method statefulGetValidatedValue,
                java.lang.reflect.Method statefulModifyValue,
                java.lang.reflect.Method statefulShowControl,
                java.lang.reflect.Method enumAllowedValues,
                java.lang.reflect.Method enumElementName,
                java.lang.reflect.Method enumClassMethod,
                java.lang.reflect.Method integerGetValidator,
                java.lang.reflect.Method integerFormatValue,
                java.lang.reflect.Method externalButtonConsumer,
                java.lang.reflect.Method dependentGet,
                java.lang.reflect.Method steppedMin,
                java.lang.reflect.Method steppedMax,
                java.lang.reflect.Method steppedStep,
                java.lang.reflect.Field optionIdField,
                Class<?> booleanOptionClass,
                Class<?> enumOptionClass,
                Class<?> integerOptionClass,
                Class<?> externalButtonOptionClass,
                Class<?> statefulOptionClass
        ) {
            this.owner = owner;
            this.config = config;
            this.configGetModOptions = configGetModOptions;
            this.configApplyOption = configApplyOption;
            this.configResetOptions = configResetOptions;
            this.modOptionsConfigId = modOptionsConfigId;
            this.modOptionsPages = modOptionsPages;
            this.pageName = pageName;
            this.pageGroups = pageGroups;
            this.groupName = groupName;
            this.groupOptions = groupOptions;
            this.optionGetName = optionGetName;
            this.optionIsEnabled = optionIsEnabled;
            this.statefulGetValidatedValue = statefulGetValidatedValue;
            this.statefulModifyValue = statefulModifyValue;
            this.statefulShowControl = statefulShowControl;
            this.enumAllowedValues = enumAllowedValues;
            this.enumElementName = enumElementName;
            this.enumClassMethod = enumClassMethod;
            this.integerGetValidator = integerGetValidator;
            this.integerFormatValue = integerFormatValue;
            this.externalButtonConsumer = externalButtonConsumer;
            this.dependentGet = dependentGet;
            this.steppedMin = steppedMin;
            this.steppedMax = steppedMax;
            this.steppedStep = steppedStep;
            this.optionIdField = optionIdField;
            this.booleanOptionClass = booleanOptionClass;
            this.enumOptionClass = enumOptionClass;
            this.integerOptionClass = integerOptionClass;
            this.externalButtonOptionClass = externalButtonOptionClass;
            this.statefulOptionClass = statefulOptionClass;
        }

        /**
         * Resolves the config and every member in a fixed order. Any ReflectiveOperationException
         * along the main path makes it return null, and the caller then shows the unavailable
         * message.
         */
        @Nullable
        static SodiumReflection load(CustomSodiumSettingsScreen owner) {
            try {
                ClassLoader loader = CustomSodiumSettingsScreen.class.getClassLoader();
                // Collect Sodium config entry points when the Fabric loader class is present.
                try {
                    // Class.forName with initialize false only locates the class. Invoking the
                    // static method does initialize it, and when the class is missing the whole
                    // step is skipped.
                    Class<?> fabricLoader = Class.forName("net.caffeinemc.mods.sodium.fabric.config.ConfigLoaderFabric", false, loader);
                    java.lang.reflect.Method collectMethod = fabricLoader.getMethod("collectConfigEntryPoints");
                    collectMethod.invoke(null);
                } catch (ReflectiveOperationException ignored) {
                }
                Class<?> configManagerClass = Class.forName(CONFIG_MANAGER, false, loader);
                // Use reflection to access the CONFIG field
                java.lang.reflect.Field configField = configManagerClass.getDeclaredField("CONFIG");
                configField.setAccessible(true);
                // A static field, so it is read with a null target.
                Object config = configField.get(null);
                // Best-effort registration if the config is missing.
                if (config == null) {
                    try {
                        java.lang.reflect.Method registerLate = configManagerClass.getMethod("registerConfigsLate");
                        registerLate.invoke(null);
                        config = configField.get(null);
                    } catch (ReflectiveOperationException ignored) {
                    }
                }
                if (config == null) {
                    try {
                        java.lang.reflect.Method registerEarly = configManagerClass.getMethod("registerConfigsEarly");
                        registerEarly.invoke(null);
                        config = configField.get(null);
                    } catch (ReflectiveOperationException ignored) {
                    }
                }
                // Still null after both attempts means there is no config to show.
                if (config == null) {
                    return null;
                }

                Class<?> configClass = config.getClass();
                // Resolved on the config's runtime class, so they bind to whatever concrete type
                // CONFIG holds.
                java.lang.reflect.Method configGetModOptions = configClass.getMethod("getModOptions");
                java.lang.reflect.Method configApplyOption = configClass.getMethod("applyOption", net.minecraft.resources.Identifier.class);
                java.lang.reflect.Method configResetOptions = configClass.getMethod("resetAllOptionsFromBindings");

                Class<?> modOptionsClass = Class.forName("net.caffeinemc.mods.sodium.client.config.structure.ModOptions", false, loader);
                java.lang.reflect.Method modOptionsConfigId = modOptionsClass.getMethod("configId");
                java.lang.reflect.Method modOptionsPages = modOptionsClass.getMethod("pages");

                Class<?> pageClass = Class.forName("net.caffeinemc.mods.sodium.client.config.structure.Page", false, loader);
                java.lang.reflect.Method pageName = pageClass.getMethod("name");
                java.lang.reflect.Method pageGroups = pageClass.getMethod("groups");

                Class<?> groupClass = Class.forName("net.caffeinemc.mods.sodium.client.config.structure.OptionGroup", false, loader);
                java.lang.reflect.Method groupName = groupClass.getMethod("name");
                java.lang.reflect.Method groupOptions = groupClass.getMethod("options");

                Class<?> optionClass = Class.forName(OPTION_CLASS, false, loader);
                java.lang.reflect.Method optionGetName = optionClass.getMethod("getName");
                java.lang.reflect.Method optionIsEnabled = optionClass.getMethod("isEnabled");
                java.lang.reflect.Field optionIdField = optionClass.getDeclaredField("id");
                optionIdField.setAccessible(true);

                Class<?> statefulOptionClass = Class.forName(STATEFUL_OPTION_CLASS, false, loader);
                java.lang.reflect.Method statefulGetValidatedValue = statefulOptionClass.getMethod("getValidatedValue");
                java.lang.reflect.Method statefulModifyValue = statefulOptionClass.getMethod("modifyValue", Object.class);
                // The only optional member: its absence leaves the field null instead of failing
                // the load.
                java.lang.reflect.Method statefulShowControl = null;
                try {
                    statefulShowControl = statefulOptionClass.getMethod("showControl");
                } catch (NoSuchMethodException ignored) {
                    // Method may not exist in some builds.
                }

                Class<?> enumOptionClass = Class.forName(ENUM_OPTION_CLASS, false, loader);
                java.lang.reflect.Method enumAllowedValues = enumOptionClass.getMethod("getAllowedValues");
                java.lang.reflect.Method enumElementName = enumOptionClass.getMethod("getElementName", Enum.class);
                java.lang.reflect.Method enumClassMethod = enumOptionClass.getMethod("getEnumClass");

                Class<?> integerOptionClass = Class.forName(INTEGER_OPTION_CLASS, false, loader);
                java.lang.reflect.Method integerGetValidator = integerOptionClass.getMethod("getSteppedValidator");
                java.lang.reflect.Method integerFormatValue = integerOptionClass.getMethod("formatValue", int.class);

                Class<?> externalButtonOptionClass = Class.forName(EXTERNAL_BUTTON_OPTION_CLASS, false, loader);
                java.lang.reflect.Method externalButtonConsumer = externalButtonOptionClass.getMethod("getCurrentScreenConsumer");

                Class<?> dependentValueClass = Class.forName(DEPENDENT_VALUE_CLASS, false, loader);
                java.lang.reflect.Method dependentGet = dependentValueClass.getMethod("get", configClass);

                Class<?> steppedValidatorClass = Class.forName(STEPPED_VALIDATOR_CLASS, false, loader);
                java.lang.reflect.Method steppedMin = steppedValidatorClass.getMethod("min");
                java.lang.reflect.Method steppedMax = steppedValidatorClass.getMethod("max");
                java.lang.reflect.Method steppedStep = steppedValidatorClass.getMethod("step");

                Class<?> booleanOptionClass = Class.forName(BOOLEAN_OPTION_CLASS, false, loader);

                return new SodiumReflection(owner, config, configGetModOptions, configApplyOption, configResetOptions, modOptionsConfigId, modOptionsPages, pageName, pageGroups, groupName, groupOptions, optionGetName, optionIsEnabled, statefulGetValidatedValue, statefulModifyValue, statefulShowControl, enumAllowedValues, enumElementName, enumClassMethod, integerGetValidator, integerFormatValue, externalButtonConsumer, dependentGet, steppedMin, steppedMax, steppedStep, optionIdField, booleanOptionClass, enumOptionClass, integerOptionClass, externalButtonOptionClass, statefulOptionClass);
            } catch (ReflectiveOperationException ignored) {
                return null;
            }
        }

        List<SodiumPage> loadPages() {
            List<SodiumPage> pages = new ArrayList<>();
            invoke(configResetOptions, config);
            Object modOptions = getSodiumModOptions();
            if (modOptions == null) {
                return pages;
            }
            List<Object> sodiumPages = invokeList(modOptionsPages, modOptions);
            List<SodiumPage> ordered = orderPages(sodiumPages);
            pages.addAll(ordered);
            return pages;
        }

        /**
         * Resets options from their bindings, fetches every mod config, retrying once after
         * re-registration if none come back, then builds one tab per config that yields rows.
         */
        List<ModTab> loadAllModTabs() {
            List<ModTab> tabs = new ArrayList<>();
            invoke(configResetOptions, config);
            List<Object> allModOptions = invokeList(configGetModOptions, config);
            if (allModOptions.isEmpty()) {
                refreshConfigs();
                allModOptions = invokeList(configGetModOptions, config);
            }
            // Puts the "sodium" config first and sorts the rest by id, ignoring case. Ids "zeta",
            // "Sodium" and "alpha" end up as Sodium, alpha, zeta.
            allModOptions.sort((modOptionA, modOptionB) -> {
                String idA = invokeString(modOptionsConfigId, modOptionA);
                String idB = invokeString(modOptionsConfigId, modOptionB);
                if ("sodium".equalsIgnoreCase(idA)) return -1;
                if ("sodium".equalsIgnoreCase(idB)) return 1;
                return idA.compareToIgnoreCase(idB);
            });

            for (Object modOption : allModOptions) {
                String configId = invokeString(modOptionsConfigId, modOption);
                // A blank id is replaced first, so the substring calls below always get at least
                // one character.
                if (configId.isBlank()) {
                    configId = "Unknown";
                }
                // Capitalises only the first character: "sodium" becomes "Sodium" and "iris"
                // becomes "Iris".
                String displayName = configId.substring(0, 1).toUpperCase() + configId.substring(1);
                List<Object> modPages = invokeList(modOptionsPages, modOption);
                List<SodiumPage> pages = new ArrayList<>();
                for (Object page : modPages) {
                    // Page names that are not Components fall back to the text "Page".
                    Component name = safeComponent(invoke(pageName, page), "Page");
                    SodiumPage sodiumPage = new SodiumPage(name, page, this);
                    // Rows are built here only to test for emptiness; they are built again when
                    // the tab is selected.
                    if (!sodiumPage.buildEntries().isEmpty()) {
                        pages.add(sodiumPage);
                    }
                }
                // Mods whose pages all came out empty get no tab.
                if (!pages.isEmpty()) {
                    tabs.add(new ModTab(displayName, pages));
                }
            }
            return tabs;
        }

        @Nullable
        private Object getSodiumModOptions() {
            List<Object> modOptions = invokeList(configGetModOptions, config);
            if (modOptions.isEmpty()) {
                refreshConfigs();
                modOptions = invokeList(configGetModOptions, config);
            }
            if (modOptions.isEmpty()) {
                return null;
            }
            for (Object modOption : modOptions) {
                String configId = invokeString(modOptionsConfigId, modOption);
                if ("sodium".equalsIgnoreCase(configId)) {
                    return modOption;
                }
            }
            Object best = null;
            int bestScore = -1;
            for (Object modOption : modOptions) {
                int score = countOptions(modOption);
                if (score > bestScore) {
                    bestScore = score;
                    best = modOption;
                }
            }
            return best != null ? best : modOptions.get(0);
        }

        private List<SodiumPage> orderPages(List<Object> pages) {
            List<SodiumPage> ordered = new ArrayList<>();
            Map<String, Object> pageByName = new HashMap<>();
            for (Object page : pages) {
                Component name = safeComponent(invoke(pageName, page), "Page");
                if (name != null) {
                    pageByName.put(name.getString().toLowerCase(Locale.ROOT), page);
                }
            }
            addPageIfPresent(ordered, pageByName, "general");
            addPageIfPresent(ordered, pageByName, "performance");
            addPageIfPresent(ordered, pageByName, "quality");
            addPageIfPresent(ordered, pageByName, "advanced");
            addPageIfPresent(ordered, pageByName, "enhanced");
            if (ordered.isEmpty()) {
                int index = 1;
                for (Object page : pages) {
                    Component name = safeComponent(invoke(pageName, page), "Page " + index);
                    ordered.add(new SodiumPage(name, page, this));
                    index++;
                }
            }
            return ordered;
        }

        private void addPageIfPresent(List<SodiumPage> ordered, Map<String, Object> pageByName, String key) {
            Object page = pageByName.get(key);
            if (page != null) {
                Component name = safeComponent(invoke(pageName, page), key);
                ordered.add(new SodiumPage(name, page, this));
            }
        }

        /**
         * Tries late and then early registration; a missing class or method is ignored at every
         * step.
         */
        private void refreshConfigs() {
            try {
                Class<?> configManagerClass = Class.forName(CONFIG_MANAGER, false, CustomSodiumSettingsScreen.class.getClassLoader());
                tryInvoke(configManagerClass, "registerConfigsLate");
                tryInvoke(configManagerClass, "registerConfigsEarly");
            } catch (ClassNotFoundException ignored) {
            }
        }

        /**
         * Calls a public static no-argument method by name. Any reflective failure, including an
         * exception thrown by the target, is ignored.
         */
        private void tryInvoke(Class<?> clazz, String methodName) {
            try {
                java.lang.reflect.Method method = clazz.getMethod(methodName);
                method.invoke(null);
            } catch (ReflectiveOperationException ignored) {
            }
        }

        private int countOptions(Object modOption) {
            int count = 0;
            List<Object> pages = invokeList(modOptionsPages, modOption);
            for (Object page : pages) {
                List<Object> groups = invokeList(pageGroups, page);
                for (Object group : groups) {
                    List<Object> options = invokeList(groupOptions, group);
                    count += options.size();
                }
            }
            return count;
        }

        /**
         * Thin wrappers so SodiumPage and applyPendingChanges can walk the config without touching
         * the reflected members.
         */
        List<Object> pageGroups(Object page) {
            return invokeList(pageGroups, page);
        }

        Component groupName(Object group) {
            // A name that is not a Component becomes empty text, which buildEntries treats as no
            // header.
            return safeComponent(invoke(groupName, group), "");
        }

        List<Object> groupOptions(Object group) {
            return invokeList(groupOptions, group);
        }

        /**
         * Checks if the given option is the vanilla GUI Scale option,
         * by translation key or by option ID.
         */
        private boolean isGuiScaleOption(Object option, Component label) {
            // Check by translation key first
            if (label.getContents() instanceof TranslatableContents translatableContents) {
                // A translatable label with this key marks the option.
                if ("options.guiScale".equals(translatableContents.getKey())) {
                    return true;
                }
            }
            // Also check by option ID as a fallback
            try {
                Identifier id = (Identifier) optionIdField.get(option);
                // Falls back to the id path, matching any path that contains "gui_scale". Catching
                // Exception also covers a cast failure if the field holds some other type.
                if (id != null && id.getPath().contains("gui_scale")) {
                    return true;
                }
            } catch (Exception ignored) {
            }
            return false;
        }

        /**
         * Checks if the control for the given option should be shown.
         *
         * @param option The option to check
         * @return true if the control should be displayed, false otherwise
         */
        boolean shouldShowControl(Object option) {
            if (statefulOptionClass.isInstance(option) && statefulShowControl != null) {
                Object result = invoke(statefulShowControl, option);
                return result instanceof Boolean && (Boolean) result;
            }
            // All other options are always displayed.
            return true;
        }

        /**
         * Picks a control by option type in a fixed order: boolean, enum, integer, external
         * button. Anything else, or an enum with no allowed values, gives no row.
         */
        Optional<SodiumOptionsList.Entry> createEntry(Object option) {
            // Labels that come back null become empty text.
            Component label = (Component) invoke(optionGetName, option);
            if (label == null) {
                label = Component.empty();
            }
            BooleanSupplier enabledSupplier = () -> (Boolean) invoke(optionIsEnabled, option);

            if (booleanOptionClass.isInstance(option)) {
                // Reads the staged value first, so a row rebuilt after a tab switch shows the
                // pending value instead of the saved one.
                BooleanSupplier getter = () -> {
                    // Use staged value if available to maintain consistency across tab switches
                    Identifier id = null;
                    try {
                        id = (Identifier) optionIdField.get(option);
                    } catch (Exception ignored) {
                    }
                    if (id != null && StagingManager.hasSodiumStaged(id)) {
                        return (Boolean) StagingManager.getSodiumStaged(id);
                    }
                    return (Boolean) invoke(statefulGetValidatedValue, option);
                };
                // Edits only stage the value. The config changes when applyPendingChanges runs.
                Consumer<Boolean> setter = newValue -> stageOption(option, newValue);
                // The 20x20 size is a starting size; OptionEntry resizes and positions the control
                // on each frame.
                SodiumOptionSwitchWidget widget = new SodiumOptionSwitchWidget(0, 0, 20, 20, getter, setter);
                return Optional.of(new SodiumOptionsList.OptionEntry(label, widget, null, enabledSupplier));
            }

            if (enumOptionClass.isInstance(option)) {
                List<Object> values = new ArrayList<>(getAllowedEnumValues(option));
                // With no allowed values there is nothing to choose, so the option gets no row.
                if (values.isEmpty()) {
                    return Optional.empty();
                }
                Supplier<Object> getter = () -> {
                    // Use staged value if available to maintain consistency across tab switches
                    Identifier id = null;
                    try {
                        id = (Identifier) optionIdField.get(option);
                    } catch (Exception ignored) {
                    }
                    if (id != null && StagingManager.hasSodiumStaged(id)) {
                        return StagingManager.getSodiumStaged(id);
                    }
                    return invoke(statefulGetValidatedValue, option);
                };
                Consumer<Object> setter = newValue -> stageOption(option, newValue);
                // Names come from the option's getElementName. When that fails the entry shows
                // empty text.
                java.util.function.Function<Object, Component> formatter = value -> safeComponent(invoke(enumElementName, option, value), "");
                SodiumOptionDropdownWidget<Object> widget = new SodiumOptionDropdownWidget<>(0, 0, 200, 20, getter, setter, values, formatter);
                return Optional.of(new SodiumOptionsList.OptionEntry(label, widget, null, enabledSupplier));
            }

            if (integerOptionClass.isInstance(option)) {
                // min, max and step are read once here, so later validator changes do not reach an
                // existing control.
                Object validator = invoke(integerGetValidator, option);
                int min = (Integer) invoke(steppedMin, validator);
                int max = (Integer) invoke(steppedMax, validator);
                int step = (Integer) invoke(steppedStep, validator);
                IntSupplier getter = () -> {
                    // Use staged value if available to maintain consistency across tab switches
                    Identifier id = null;
                    try {
                        id = (Identifier) optionIdField.get(option);
                    } catch (Exception ignored) {
                    }
                    if (id != null && StagingManager.hasSodiumStaged(id)) {
                        return (Integer) StagingManager.getSodiumStaged(id);
                    }
                    return (Integer) invoke(statefulGetValidatedValue, option);
                };
                IntConsumer setter = newValue -> stageOption(option, newValue);
                // Falls back to the plain decimal number when formatValue does not return a
                // Component.
                java.util.function.Function<Integer, Component> formatter = value -> safeComponent(invoke(integerFormatValue, option, value), Integer.toString(value));

                // GUI Scale uses a dropdown of its discrete values instead of a slider
                if (isGuiScaleOption(option, label)) {
                    List<Object> values = new ArrayList<>();
                    // Lists every step from min to max. Math.max keeps the loop advancing when
                    // step is 0 or negative; min 1, max 4, step 1 gives 1, 2, 3, 4, and step 2
                    // gives 1, 3.
                    for (int v = min; v <= max; v += Math.max(1, step)) {
                        values.add(v);
                    }
                    // Adapters box and unbox between the int getter and setter and the dropdown's
                    // Object values.
                    Supplier<Object> objGetter = getter::getAsInt;
                    Consumer<Object> objSetter = value -> setter.accept((Integer) value);
                    java.util.function.Function<Object, Component> objFormatter = value -> formatter.apply((Integer) value);
                    SodiumOptionDropdownWidget<Object> widget = new SodiumOptionDropdownWidget<>(
                        0, 0, 200, 20, objGetter, objSetter, values, objFormatter);
                    return Optional.of(new SodiumOptionsList.OptionEntry(label, widget, null, enabledSupplier));
                }

                SodiumOptionSliderWidget widget = new SodiumOptionSliderWidget(0, 0, 200, 20, getter, setter, min, max, step, formatter);
                // The slider's formatted text is also drawn beside the label, right-aligned in the
                // label area.
                Supplier<Component> valueSupplier = widget::formatValue;
                return Optional.of(new SodiumOptionsList.OptionEntry(label, widget, valueSupplier, enabledSupplier));
            }

            // These options get no row, the same result as an unrecognised option type.
            if (externalButtonOptionClass.isInstance(option)) {
                // External button options are not shown as settings
                return Optional.empty();
            }

            return Optional.empty();
        }

        @SuppressWarnings("unchecked")
        private Collection<?> getAllowedEnumValues(Object option) {
            Object allowed = invoke(enumAllowedValues, option);
            if (allowed == null) {
                return List.of();
            }
            Object values = invoke(dependentGet, allowed, config);
            if (values instanceof Collection<?> collection) {
                List<?> list = new ArrayList<>(collection);
                // Sort by enum ordinal when possible, otherwise fall back to string
                if (!list.isEmpty() && list.get(0) instanceof Enum<?>) {
                    // Only the first element is checked, so a list that starts with an enum is
                    // sorted on the assumption that every element is one.
                    list.sort(Comparator.comparingInt(value -> ((Enum<?>) value).ordinal()));
                } else {
                    list.sort(Comparator.comparing(Object::toString));
                }
                return list;
            }
            return List.of();
        }

        private void applyOption(Object option) {
            try {
                net.minecraft.resources.Identifier id = (net.minecraft.resources.Identifier) optionIdField.get(option);
                if (id != null) {
                    configApplyOption.invoke(config, id);
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }

        /**
         * Copies into a mutable ArrayList so callers can sort the result. A null or non-collection
         * result becomes an immutable empty list.
         */
        private List<Object> invokeList(java.lang.reflect.Method method, Object target) {
            Object result = invoke(method, target);
            if (result instanceof List<?> list) {
                return new ArrayList<>(list);
            }
            if (result instanceof Collection<?> collection) {
                return new ArrayList<>(collection);
            }
            return List.of();
        }

        /**
         * A null result turns into an empty string, so callers can compare and check for blanks
         * without null checks.
         */
        private String invokeString(java.lang.reflect.Method method, Object target) {
            Object result = invoke(method, target);
            return result != null ? result.toString() : "";
        }

        /**
         * Covers both reflective failures and exceptions thrown by the target method, returning
         * null in every such case.
         */
        private Object invoke(java.lang.reflect.Method method, Object target, Object... args) {
            try {
                return method.invoke(target, args);
            } catch (ReflectiveOperationException ignored) {
                return null;
            }
        }

        /**
         * Returns the value itself when it is already a Component, otherwise literal fallback
         * text, or empty text when the fallback is null.
         */
        private static Component safeComponent(Object value, String fallbackText) {
            if (value instanceof Component component) {
                return component;
            }
            if (fallbackText == null) {
                return Component.empty();
            }
            return Component.literal(fallbackText);
        }

        /**
         * Stages an option value using the global StagingManager.
         * Also updates the apply button state if we're in CustomSettingsScreen.
         */
        private void stageOption(Object option, Object value) {
            try {
                Identifier id = (Identifier) optionIdField.get(option);
                if (id != null) {
                    // Check if the new value equals the original value
                    Object original = invoke(statefulGetValidatedValue, option);
                    if (original != null && original.equals(value)) {
                        // Value reverted to original - unstage it
                        StagingManager.unstageSodium(id);
                    } else {
                        // Value changed - stage it
                        StagingManager.stageSodium(id, value);
                    }
                    // Update apply button if we're in CustomSettingsScreen
                    if (owner.minecraft != null && owner.minecraft.gui.screen() instanceof CustomSettingsScreen screen) {
                        screen.updateApplyButtonState();
                    }
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }

        /**
         * Writes the staged value through modifyValue and then applies it by id. It does not clear
         * the staged entry.
         */
        private void applyStagedOption(Object option) {
            try {
                Identifier id = (Identifier) optionIdField.get(option);
                if (id != null && StagingManager.hasSodiumStaged(id)) {
                    Object value = StagingManager.getSodiumStaged(id);
                    invoke(statefulModifyValue, option, value);
                    configApplyOption.invoke(config, id);
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
    }

    /**
     * Applies all pending staged changes from the StagingManager.
     * Iterates through all mod tabs and all their pages to ensure all options are processed.
     */
    public void applyPendingChanges() {
        // A fresh reflection is loaded on each call rather than reused from init. Nothing happens
        // when Sodium cannot be reached or no Sodium change is staged.
        SodiumReflection reflection = SodiumReflection.load(this);
        if (reflection == null || StagingManager.getSodiumChanges().isEmpty()) {
            return;
        }
        // Iterate through all mod tabs and all their pages
        for (ModTab tab : modTabs) {
            // Only options on pages kept in modTabs are visited, so a staged id that belongs to no
            // loaded page is left as it is.
            for (SodiumPage page : tab.pages()) {
                List<Object> groups = reflection.pageGroups(page.page());
                for (Object group : groups) {
                    List<Object> options = reflection.groupOptions(group);
                    for (Object option : options) {
                        // Options with no staged value are skipped inside applyStagedOption.
                        reflection.applyStagedOption(option);
                    }
                }
            }
        }
    }
}
