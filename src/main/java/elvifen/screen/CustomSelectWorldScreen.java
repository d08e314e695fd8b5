/*
 * A replacement for the vanilla world selection screen that shows three tabs: singleplayer worlds,
 * saved and LAN multiplayer servers, and Realms, which appears only when Realms is supported and
 * not hidden in config. Each tab's visitChildren first clears the widgets of every tab. It then
 * builds a control row (search box, square tool button, wide create button) and a list, all
 * positioned by one shared ControlRowLayout, and records each widget in that tab's own list so the
 * next tab switch can remove it. The tab bar, back button and layout widgets go in an identity set
 * of chrome widgets. Each frame, any widget outside the chrome set and the three tab lists is
 * shown only on the worlds tab, and the back button is moved to the end of the render order. The
 * Realms list and the trial check run on daemon threads and hand their results back through
 * minecraft.execute, while LAN discovery starts when the servers tab is built and stops on close
 * or removal.
 */
package elvifen.screen;

import com.mojang.realmsclient.RealmsMainScreen;
import com.mojang.realmsclient.client.RealmsClient;
import com.mojang.realmsclient.dto.RealmsServer;
import com.mojang.realmsclient.gui.screens.AddRealmPopupScreen;
import com.mojang.realmsclient.gui.screens.RealmsCreateRealmScreen;
import com.mojang.realmsclient.gui.screens.RealmsPendingInvitesScreen;
import com.mojang.realmsclient.gui.screens.configuration.RealmsConfigureWorldScreen;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

import elvifen.ElviFen;
import elvifen.compat.AutoReauthCompat;
import elvifen.compat.CherishedWorlds;
import elvifen.compat.Draw;
import elvifen.compat.Ui;
import elvifen.config.ElviFenConfigManager;
import elvifen.mixin.client.ScreenAccessor;
import elvifen.mixin.client.SelectWorldScreenAccessor;
import elvifen.util.FooterFrame;
import elvifen.util.ListScale;
import elvifen.util.PanoramaHover;
import elvifen.util.WorldPanorama;
import elvifen.util.WorldPanoramaThumb;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.components.tabs.MenuTabBar;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.components.tabs.TabManager;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.CustomWorldSelectionList;
import net.minecraft.client.gui.screens.worldselection.GridWorldSelectionList;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.client.server.LanServer;
import net.minecraft.client.server.LanServerDetection;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.storage.LevelSummary;

import org.jspecify.annotations.Nullable;

/**
 * Subclasses SelectWorldScreen so the vanilla world list code still finds a screen of the expected
 * type. The inherited list and search box fields are kept in step with this screen's own fields
 * through SelectWorldScreenAccessor.
 */
@Environment(EnvType.CLIENT)
public class CustomSelectWorldScreen extends SelectWorldScreen {
    /**
     * Tab indices match the order in which init adds tabs, so they can be passed straight to
     * TabNavigationBar.selectTab. TAB_REALMS only exists as a tab when the Realms condition in
     * init holds.
     */
    public static final int TAB_WORLDS = 0;
    public static final int TAB_SERVERS = 1;
    public static final int TAB_REALMS = 2;

    private static final Identifier WORLD_SELECT_BG = Identifier.parse("elvifen:textures/gui/world_selection_background.png");
    private static final int WORLD_SELECT_BG_WIDTH = 1920;
    private static final int WORLD_SELECT_BG_HEIGHT = 1080;

    /**
     * Drawn at its full pixel size and then scaled by TexturedButton to fit the widget. Its
     * 480:136 ratio also sets how wide the create buttons are relative to their height.
     */
    private static final Identifier NEW_WORLD_BUTTON_TEX = Identifier.parse("elvifen:textures/gui/greenbutton.png");
    private static final int NEW_WORLD_TEX_WIDTH = 480;
    private static final int NEW_WORLD_TEX_HEIGHT = 136;

    /**
     * The texture TexturedButton swaps in while the mouse is over it. It is scaled to the same
     * widget bounds as the green texture even though its own ratio is 200:20.
     */
    private static final Identifier BUTTON_NORMAL_TEX = Identifier.parse("elvifen:textures/gui/sprites/widget/button.png");
    private static final int BUTTON_NORMAL_TEX_WIDTH = 200;
    private static final int BUTTON_NORMAL_TEX_HEIGHT = 20;

    /**
     * Base sizes at a scale of 1. getControlRowLayout scales each through ListScale, and the row
     * width is additionally capped at the screen width minus CONTENT_SIDE_PADDING.
     */
    private static final int CONTENT_ROW_WIDTH = 538;
    private static final int CONTENT_SIDE_PADDING = 32;
    private static final int CONTROL_GAP = 8;
    private static final int CONTROL_HEIGHT = 28;
    private static final int CONTROL_Y = 50;
    private static final int TOOL_BUTTON_SIZE = 28;

    /**
     * The integer product 28 * 480 = 13440 is divided as a float by 136, giving 98.82, which
     * rounds to 99 pixels.
     */
    private static final int CREATE_BUTTON_WIDTH = Math.round(CONTROL_HEIGHT * NEW_WORLD_TEX_WIDTH / (float) NEW_WORLD_TEX_HEIGHT);

    /**
     * The screen shown again by onClose. When it is the custom title screen, onClose also
     * suppresses that screen's intro and hands it the world list.
     */
    protected final Screen lastScreen;

    private final HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);
    /**
     * Tab widgets are added to and removed from this screen through these two callbacks, so tab
     * contents share the screen's children and renderables lists with the chrome widgets.
     */
    private final TabManager tabManager = new TabManager(widget -> this.addRenderableWidget(widget), widget -> this.removeWidget(widget));
    private @Nullable TabNavigationBar tabNavigationBar;
    private final int initialTab;
    /**
     * Starts as initialTab and is then overwritten by whichever tab's visitChildren ran last.
     * Because init reselects activeTab, a rebuild after a resize or a grid toggle stays on the
     * current tab.
     */
    private int activeTab;

    /**
     * Ownership lists, one per tab. The matching clear method removes exactly these widgets from
     * the screen, and showBorrowedWidgetsOnWorldsTab treats membership in any of them as proof
     * that a widget is not borrowed.
     */
    private final List<AbstractWidget> worldWidgets = new ArrayList<>();
    private final List<AbstractWidget> serverWidgets = new ArrayList<>();
    private final List<AbstractWidget> realmsWidgets = new ArrayList<>();

    /**
     * The unfiltered result of the last fetch. applyRealmsFilter derives what realmsList shows
     * from it, so the realm data survives the list being rebuilt on every tab switch.
     */
    private final List<RealmsServer> realms = new ArrayList<>();
    private CustomRealmsScreen.@Nullable RealmsList realmsList;
    private @Nullable EditBox realmsSearchBox;
    /**
     * A message drawn below the Realms control row, such as loading, an error, no realms, or no
     * search results. A null value draws nothing.
     */
    private @Nullable Component realmsStatus;
    /**
     * True while a fetch thread is running, so that fetchRealms and RealmsTab never start a second
     * one at the same time.
     */
    private boolean realmsFetching = false;
    /**
     * Kept across rebuilds so a new Realms search box starts with the previous text. It is also
     * set when no list exists, so the next build applies it.
     */
    private String realmsQuery = "";

    private @Nullable Button backButton;
    private @Nullable BackButtonContainer backContainer;

    private @Nullable WorldSelectionList worldList;
    private @Nullable EditBox searchBox;
    private @Nullable Button selectButton;
    private @Nullable Button deleteButton;
    private @Nullable Button renameButton;
    private @Nullable Button copyButton;
    /**
     * Chooses between GridWorldSelectionList and CustomWorldSelectionList. The grid button flips
     * it and writes it back to config.
     */
    private boolean worldGridLayout = ElviFenConfigManager.isWorldGridLayout();
    private String worldSearchQuery = "";

    private @Nullable ServerList serverList;
    private @Nullable ServerSelectionList serverSelectionList;
    private @Nullable EditBox serverSearchBox;
    private @Nullable Button joinButton;
    private @Nullable Button editServerButton;
    private @Nullable Button deleteServerButton;

    /**
     * Both LAN fields are null when detection was never started, has been stopped, or failed to
     * open its socket.
     */
    private LanServerDetection.LanServerList lanServerList;

    private LanServerDetection.LanServerDetector lanServerDetector;

    /**
     * Uses an identity-based set, so a widget counts as chrome only if it is the very same object
     * added in init, whatever its equals method says.
     */
    private final Set<GuiEventListener> chromeWidgets =
            Collections.newSetFromMap(new IdentityHashMap<>());


    /**
     * Set only at the end of init, after the first tab selection. elvifen$rebuildFavouritesWidget
     * therefore does nothing during that first build, then acts on every later tab build,
     * including those triggered by rebuildWidgets.
     */
    private boolean elvifen$initialised;

    /**
     * The world list that clearWorldWidgets last removed. WorldsTab passes it as the old list to
     * the next list's constructor.
     */
    private @Nullable WorldSelectionList previousWorldList;

    public CustomSelectWorldScreen(Screen lastScreen) {
        this(lastScreen, TAB_WORLDS);
    }

    /**
     * initialTab should be one of the TAB_ constants. It is handed to selectTab unchecked during
     * init.
     */
    public CustomSelectWorldScreen(Screen lastScreen, int initialTab) {
        super(lastScreen);
        this.lastScreen = lastScreen;
        this.initialTab = initialTab;
        this.activeTab = initialTab;
    }

    @Override
    protected void init() {
        // Drops a list saved by an earlier build. If a list is still current, clearWorldWidgets
        // saves it again when the worlds tab rebuilds.
        this.previousWorldList = null;

        AutoReauthCompat.refreshAuthStatus();
        List<Tab> tabs = new ArrayList<>();
        tabs.add(new WorldsTab());
        tabs.add(new ServersTab());

        if (CustomTitleScreen.realmsSupported() && !ElviFenConfigManager.isRealmsHidden()) {
            tabs.add(new RealmsTab());
        }

        // The tab bar is sized to the full screen width. repositionElements re-arranges it
        // whenever the size changes.
        this.tabNavigationBar = MenuTabBar.builder(tabManager, width).addTabs(tabs.toArray(new Tab[0])).build();
        // init runs again on every rebuildWidgets, so the chrome set is emptied before the new tab
        // bar, back button and layout widgets are recorded.
        chromeWidgets.clear();
        this.addRenderableWidget(this.tabNavigationBar);
        chromeWidgets.add(this.tabNavigationBar);

        // Zero bounds are placeholders. updateBackButtonBounds gives the real position right away
        // and again on every frame.
        this.backButton = Button.builder(CommonComponents.GUI_BACK, button -> this.onClose())
                .bounds(0, 0, 0, 0)
                .build();
        // An invisible, inactive widget that only carries the padded area around the back button.
        // getBottomPadding reads its height.
        this.backContainer = new BackButtonContainer(0, 0, 0, 0);
        this.addRenderableWidget(this.backButton);
        chromeWidgets.add(this.backButton);
        this.updateBackButtonBounds();

        // Layout widgets are put in tab-order group 1 and marked as chrome, so the per-frame
        // visibility pass never hides them.
        layout.visitWidgets(widget -> {
            widget.setTabOrderGroup(1);
            this.addRenderableWidget(widget);
            chromeWidgets.add(widget);
        });
        this.repositionElements();

        this.repositionElements();
        // Selecting the tab runs that tab's visitChildren, which builds its widgets. Passing false
        // selects it without the click sound.
        this.tabNavigationBar.selectTab(activeTab, false);

        // Set after the first tab build so favourites widgets are only re-attached by later
        // builds.
        this.elvifen$initialised = true;
    }

    @Override
    protected void repositionElements() {
        // Tab contents get the area between the bottom of the tab bar and a 32-pixel footer. For
        // example, a 240-pixel-high screen with the tab bar ending at 24 gives a content rectangle
        // starting at y 24 that is 184 pixels high.
        if (tabNavigationBar != null) {
            tabNavigationBar.setWidth(width);
            tabNavigationBar.arrangeElements(width);
            int tabBarBottom = tabNavigationBar.getRectangle().bottom();
            int footerHeight = 32;
            ScreenRectangle contentArea = new ScreenRectangle(
                    0, tabBarBottom, width, height - footerHeight - tabBarBottom);
            tabManager.setTabArea(contentArea);
        }
        updateBackButtonBounds();
        layout.arrangeElements();
    }

    /**
     * Places a 94 by 30 back button inside a container 8 pixels larger on every side (110 by 46).
     * The container's left edge is at width minus FooterFrame.edgeInset minus 94 minus 8, so the
     * button itself ends exactly edgeInset pixels from the right edge. Its vertical position comes
     * from FooterFrame.buttonY, moved up by the padding for the container.
     */
    private void updateBackButtonBounds() {
        if (backButton == null) {
            return;
        }
        int backWidth = 94;
        int backHeight = 30;
        int padding = 8;
        int containerWidth = backWidth + padding * 2;
        int containerHeight = backHeight + padding * 2;
        int containerX = width - FooterFrame.edgeInset() - backWidth - padding;
        int containerY = FooterFrame.buttonY(height, backHeight) - padding;
        if (backContainer != null) {
            backContainer.setX(containerX);
            backContainer.setY(containerY);
            backContainer.setSize(containerWidth, containerHeight);
        }
        backButton.setX(containerX + padding);
        backButton.setY(containerY + padding);
        backButton.setSize(backWidth, backHeight);
    }

    /**
     * Returns the height of the padded back-button area, 46 once init has run, and 0 before the
     * container exists.
     */
    private int getBottomPadding() {
        if (backContainer == null) {
            return 0;
        }
        return backContainer.getHeight();
    }

    @Override
    public void resize(int width, int height) {
        // Rebuilding re-runs init, so every tab is rebuilt for the new width and the current tab
        // is reselected.
        super.resize(width, height);
        this.rebuildWidgets();
    }

    /**
     * Removes every world widget from the screen. It saves the current list as previousWorldList,
     * closes that list's entries, and nulls the world fields. It then pushes those nulls into the
     * inherited vanilla fields so no stale list stays reachable there.
     */
    private void clearWorldWidgets() {
        for (AbstractWidget widget : worldWidgets) {
            this.removeWidget(widget);
        }
        worldWidgets.clear();
        if (worldList != null) {
            previousWorldList = worldList;
        }
        if (worldList != null) {
            // An entry whose close throws IllegalStateException is skipped, so the remaining
            // entries are still closed.
            worldList.children().forEach(entry -> {
                try {
                    entry.close();
                } catch (IllegalStateException ignored) {
                }
            });
        }
        worldList = null;
        searchBox = null;
        // Must come after worldList and searchBox are nulled, so the accessor copies nulls into
        // the vanilla fields.
        elvifen$exposeWorldList();
        selectButton = null;
        deleteButton = null;
        renameButton = null;
        copyButton = null;
    }

    private void clearServerWidgets() {
        for (AbstractWidget widget : serverWidgets) {
            this.removeWidget(widget);
        }
        serverWidgets.clear();
        serverSelectionList = null;
        serverSearchBox = null;
        joinButton = null;
        editServerButton = null;
        deleteServerButton = null;
    }

    private void clearRealmsWidgets() {
        for (AbstractWidget widget : realmsWidgets) {
            this.removeWidget(widget);
        }
        realmsWidgets.clear();
        realmsList = null;
        realmsSearchBox = null;
    }

    /**
     * Records the widget as a Realms widget before handing it to the tab consumer, so
     * clearRealmsWidgets can remove it later.
     */
    private void registerRealmsWidget(AbstractWidget widget, Consumer<AbstractWidget> consumer) {
        realmsWidgets.add(widget);
        consumer.accept(widget);
    }

    /**
     * Does nothing if a fetch is already running. Otherwise it shows the loading message and
     * clears the cached realms. It then runs applyRealmsFilter, which empties the visible list if
     * one exists, before listing realms on a separate thread. On failure the thread logs the
     * exception and passes an error text with a null list. Either way, the result is handled on
     * the client thread by onRealmsFetched.
     */
    private void fetchRealms() {
        if (realmsFetching) {
            return;
        }
        realmsFetching = true;
        realmsStatus = Component.translatableWithFallback("mco.selectServer.loading", "Loading Realms list");
        realms.clear();
        applyRealmsFilter(realmsQuery);

        // Copied into a final local so the background lambda captures the client instance
        // directly.
        final Minecraft minecraft = this.minecraft;
        Thread fetcher = new Thread(() -> {
            List<RealmsServer> fetched = null;
            Component error = null;
            try {
                fetched = RealmsClient.getOrCreate(minecraft).listRealms().servers();
            } catch (Exception e) {
                ElviFen.LOGGER.warn("listing realms failed", e);
                error = CustomRealmsScreen.errorText(e);
            }

            final List<RealmsServer> result = fetched;
            final Component failure = error;
            minecraft.execute(() -> this.onRealmsFetched(result, failure));
        }, "ElviFen Realms tab fetch");
        // A daemon thread, so a slow Realms request cannot keep the JVM running at exit.
        fetcher.setDaemon(true);
        fetcher.start();
    }

    /**
     * Runs on the client thread. The status is chosen in this order: an error wins, then the "no
     * Realm" message when nothing came back, otherwise null. Filtering afterwards may replace a
     * null status with "No results" when the search matches nothing.
     */
    private void onRealmsFetched(@Nullable List<RealmsServer> fetched, @Nullable Component error) {
        realmsFetching = false;
        realms.clear();
        if (fetched != null) {
            realms.addAll(fetched);
        }
        realmsStatus = error != null
                ? error
                : realms.isEmpty()
                ? Component.translatableWithFallback("mco.selectServer.noRealms", "You don't seem to have a Realm")
                : null;
        applyRealmsFilter(realmsQuery);
    }

    /**
     * Stores the query even when no list exists, so a later build can apply it. Matching is a
     * trimmed, lower-case substring test on CustomRealmsScreen.entryName, so " Cas " matches an
     * entry named "Castle". The status is only changed when realms is non-empty, which keeps the
     * loading, error or no-Realm message while the cache is empty.
     */
    private void applyRealmsFilter(String query) {
        realmsQuery = query;
        if (realmsList == null) {
            return;
        }
        String needle = query.toLowerCase(Locale.ROOT).trim();
        List<RealmsServer> filtered = new ArrayList<>();
        for (RealmsServer realm : realms) {
            if (needle.isEmpty() || CustomRealmsScreen.entryName(realm).toLowerCase(Locale.ROOT).contains(needle)) {
                filtered.add(realm);
            }
        }
        realmsList.update(filtered);
        if (!realms.isEmpty()) {
            realmsStatus = filtered.isEmpty()
                    ? Component.translatableWithFallback("selectWorld.search.none", "No results")
                    : null;
        }
    }

    /**
     * Clears the cache and starts a new fetch. If a fetch is already running, fetchRealms returns
     * at once and the running fetch's result fills the cache.
     */
    public void refresh() {
        realms.clear();
        fetchRealms();
    }

    /**
     * Checks trial availability off the client thread and then opens AddRealmPopupScreen with this
     * screen as its parent. Any exception is logged and treated as no trial available.
     */
    private void addRealm() {
        final Minecraft minecraft = this.minecraft;
        Thread trialCheck = new Thread(() -> {
            boolean trial = false;
            try {
                // Comparing with Boolean.TRUE means a null answer also counts as no trial.
                trial = Boolean.TRUE.equals(RealmsClient.getOrCreate(minecraft).trialAvailable());
            } catch (Exception e) {
                ElviFen.LOGGER.warn("checking realms trial availability failed", e);
            }

            final boolean trialsAvailable = trial;
            minecraft.execute(() -> minecraft.setScreenAndShow(new AddRealmPopupScreen(this, trialsAvailable)));
        }, "ElviFen Realms tab trial check");
        trialCheck.setDaemon(true);
        trialCheck.start();
    }

    /**
     * Draws only on the Realms tab and only while a status is set. Text is centred 40 pixels below
     * the top of the list and wrapped to the smaller of 320 and width minus 40. Wrapped lines are
     * spaced lineHeight plus 2 apart.
     */
    private void renderRealmsStatus(GuiGraphicsExtractor guiGraphics) {
        if (activeTab != TAB_REALMS || realmsStatus == null) {
            return;
        }
        ControlRowLayout controls = getControlRowLayout();
        int y = controls.listTop() + 40;
        int wrapWidth = Math.min(width - 40, 320);
        for (FormattedCharSequence line : font.split(realmsStatus, wrapWidth)) {
            guiGraphics.centeredText(font, line, width / 2, y, 0xFFFFFFFF);
            y += font.lineHeight + 2;
        }
    }

    private void registerWorldWidget(AbstractWidget widget, Consumer<AbstractWidget> consumer) {
        worldWidgets.add(widget);
        consumer.accept(widget);
    }

    private void registerServerWidget(AbstractWidget widget, Consumer<AbstractWidget> consumer) {
        serverWidgets.add(widget);
        consumer.accept(widget);
    }

    /**
     * Writes this screen's current list and search box, which may be null, into
     * SelectWorldScreen's own fields, so inherited vanilla code works on the same objects.
     */
    private void elvifen$exposeWorldList() {
        SelectWorldScreenAccessor vanilla = (SelectWorldScreenAccessor) this;
        vanilla.elvifen$setList(worldList);
        vanilla.elvifen$setSearchBox(searchBox);
    }

    /**
     * Does nothing before the first init completes or when CherishedWorlds is unavailable.
     * Otherwise it removes every existing favourites widget from the screen and from worldWidgets,
     * then attaches a fresh one registered as a world widget. The new one is therefore removed
     * with the rest of the worlds tab.
     */
    private void elvifen$rebuildFavouritesWidget(Consumer<AbstractWidget> consumer) {
        if (!elvifen$initialised || !CherishedWorlds.available()) {
            return;
        }
        // Iterates over a copy because removeWidget changes the children list during the loop.
        for (GuiEventListener child : new ArrayList<>(children())) {
            if (CherishedWorlds.isFavouritesWidget(child) && child instanceof AbstractWidget widget) {
                this.removeWidget(widget);
                worldWidgets.remove(widget);
            }
        }
        CherishedWorlds.attachFavouritesWidget(this, widget -> registerWorldWidget(widget, consumer));
    }

    /**
     * Left empty so no widget receives focus when the screen is set up.
     */
    @Override
    protected void setInitialFocus() {
    }

    /**
     * Forwards to updateWorldButtonStatus, so both names run the same logic.
     */
    public void updateButtonStatus(@Nullable LevelSummary summary) {
        updateWorldButtonStatus(summary);
    }

    /**
     * A non-null summary locks the hover panorama to that world's level id even when no buttons
     * exist. A null summary leaves the lock unchanged. When there is a selection, each button
     * follows the matching permission on the summary. With no selection, the play button shows the
     * default play text and all four buttons are disabled.
     */
    public void updateWorldButtonStatus(@Nullable LevelSummary summary) {
        if (summary != null) {
            PanoramaHover.setLocked(summary.getLevelId());
        }
        if (selectButton == null) {
            return;
        }
        if (summary == null) {
            selectButton.setMessage(LevelSummary.PLAY_WORLD);
            selectButton.active = false;
            if (renameButton != null) {
                renameButton.active = false;
            }
            if (copyButton != null) {
                copyButton.active = false;
            }
            if (deleteButton != null) {
                deleteButton.active = false;
            }
        } else {
            selectButton.setMessage(summary.primaryActionMessage());
            selectButton.active = summary.primaryActionActive();
            if (renameButton != null) {
                renameButton.active = summary.canEdit();
            }
            if (copyButton != null) {
                copyButton.active = summary.canRecreate();
            }
            if (deleteButton != null) {
                deleteButton.active = summary.canDelete();
            }
        }
    }

    /**
     * The join, edit and delete buttons are enabled exactly when a server is selected. Buttons
     * that were never created are skipped.
     */
    public void updateServerButtonStatus(@Nullable ServerData server) {
        boolean hasSelection = server != null;
        if (joinButton != null) {
            joinButton.active = hasSelection;
        }
        if (editServerButton != null) {
            editServerButton.active = hasSelection;
        }
        if (deleteServerButton != null) {
            deleteServerButton.active = hasSelection;
        }
    }

    /**
     * Adds the server to the loaded list, saves it, and rebuilds the screen so the servers tab
     * reloads the list. Nothing happens if the servers tab has never built serverList.
     */
    public void addServer(ServerData server) {
        if (serverList != null) {
            serverList.add(server, false);
            serverList.save();
            this.rebuildWidgets();
        }
    }

    /**
     * Saves serverList as it stands in memory and rebuilds the screen. Nothing happens when
     * serverList is null.
     */
    public void updateServer(ServerData server) {
        if (serverList != null) {
            serverList.save();
            this.rebuildWidgets();
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The three steps run before super draws, so the back button is placed, drawn last, and
        // borrowed widgets are hidden in the same frame. The Realms status is drawn after super,
        // on top of the widgets.
        updateBackButtonBounds();
        raiseBackButton();
        showBorrowedWidgetsOnWorldsTab();
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);

        renderRealmsStatus(guiGraphics);
    }

    // Widgets added to this screen by other code are only shown on the worlds tab.
    private void showBorrowedWidgetsOnWorldsTab() {
        // Widgets that CherishedWorlds reports as extra favourites widgets are removed from the
        // screen and from worldWidgets on every frame.
        for (GuiEventListener extra : CherishedWorlds.extraFavouritesWidgets(children())) {
            this.removeWidget(extra);
            worldWidgets.remove(extra);
        }

        // A widget in neither the chrome set nor any tab list is visible and clickable only while
        // the worlds tab is active.
        boolean onWorldsTab = activeTab == TAB_WORLDS;
        for (GuiEventListener child : children()) {
            if (!(child instanceof AbstractWidget widget)) {
                continue;
            }
            if (chromeWidgets.contains(child) || worldWidgets.contains(child)
                    || serverWidgets.contains(child) || realmsWidgets.contains(child)) {
                continue;
            }
            widget.visible = onWorldsTab;
            widget.active = onWorldsTab;
        }
    }

    // Keeps the back button last in the render order so it is drawn on top.
    private void raiseBackButton() {
        if (backButton == null) {
            return;
        }
        // Reads the screen's renderables through ScreenAccessor. When the back button is already
        // last, the method returns early and avoids a remove and add on every frame.
        List<Renderable> renderables = ((ScreenAccessor) this).elvifen$getRenderables();
        int last = renderables.size() - 1;
        if (last >= 0 && renderables.get(last) == backButton) {
            return;
        }
        // The button is re-added only if it was actually in the list, so a removed button is not
        // brought back.
        if (renderables.remove(backButton)) {
            renderables.add(backButton);
        }
    }

    @Override

    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The hovered key is passed to PanoramaHover before the background is drawn. The whole
        // screen is then filled with PanoramaHover.dimColor over it.
        PanoramaHover.update(minecraft, hoveredWorldKey(mouseX, mouseY));
        super.extractBackground(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.fill(0, 0, width, height, PanoramaHover.dimColor());
    }


    /**
     * Hit-tests the visible list using half-open bounds, so a point on an entry's right or bottom
     * edge belongs to the next entry. A world row yields its level id, or null when it has no
     * summary. An online server row yields WorldPanorama.serverKey of its address. Other rows,
     * other tabs and misses return null.
     */
    private String hoveredWorldKey(int mouseX, int mouseY) {
        if (activeTab == TAB_WORLDS && worldList != null) {
            for (WorldSelectionList.Entry child : worldList.children()) {
                if (child instanceof WorldSelectionList.WorldListEntry entry
                        && mouseX >= entry.getX() && mouseX < entry.getX() + entry.getWidth()
                        && mouseY >= entry.getY() && mouseY < entry.getY() + entry.getHeight()) {
                    LevelSummary summary = entry.getLevelSummary();
                    return summary != null ? summary.getLevelId() : null;
                }
            }
        } else if (activeTab == TAB_SERVERS && serverSelectionList != null) {
            for (ServerSelectionList.Entry child : serverSelectionList.children()) {
                if (child instanceof ServerSelectionList.OnlineServerEntry entry
                        && mouseX >= entry.getX() && mouseX < entry.getX() + entry.getWidth()
                        && mouseY >= entry.getY() && mouseY < entry.getY() + entry.getHeight()) {
                    return WorldPanorama.serverKey(entry.getServerData().ip);
                }
            }
        }
        return null;
    }

    @Override
    public void onClose() {
        stopLanDetection();
        if (lastScreen instanceof CustomTitleScreen) {
            CustomTitleScreen.suppressNextIntro();
            CustomTitleScreen.refreshRememberedWorld(worldList);
        }
        PanoramaHover.setLocked(null);
        minecraft.setScreenAndShow(lastScreen);
    }

    /**
     * Clears the panorama thumbnail cache, closes every entry of the current world list (skipping
     * entries that throw IllegalStateException), and stops LAN discovery.
     */
    @Override
    public void removed() {
        WorldPanoramaThumb.clear();
        if (worldList != null) {
            worldList.children().forEach(entry -> {
                try {
                    entry.close();
                } catch (IllegalStateException ignored) {
                }
            });
        }
        stopLanDetection();
    }

    @Override
    public void tick() {
        super.tick();
        // Each tick, servers that the LAN list marks as changed are pushed into the server list.
        // This only happens while both the servers tab list and LAN discovery exist.
        if (serverSelectionList != null && lanServerList != null) {
            List<LanServer> servers = lanServerList.takeDirtyServers();
            if (servers != null && !servers.isEmpty()) {
                serverSelectionList.updateNetworkServers(servers);
            }
        }
    }

    /**
     * Does nothing if a detector already exists. If the detector cannot be created or started with
     * an IOException, both fields are reset to null and the servers tab runs without LAN entries.
     */
    private void startLanDetection() {
        if (lanServerDetector != null) {
            return;
        }
        lanServerList = new LanServerDetection.LanServerList();
        try {
            lanServerDetector = new LanServerDetection.LanServerDetector(lanServerList);
            lanServerDetector.start();
        } catch (IOException ignored) {
            lanServerList = null;
            lanServerDetector = null;
        }
    }

    /**
     * Interrupts the detector thread and nulls both fields. Calling it repeatedly is harmless.
     */
    private void stopLanDetection() {
        if (lanServerDetector != null) {
            lanServerDetector.interrupt();
            lanServerDetector = null;
        }
        lanServerList = null;
    }

    /**
     * Computes the shared control row and list bounds from the screen width. If ListScale.at
     * returns the base values on an 854-pixel-wide screen, then createWidth is 99 and rowWidth is
     * min(538, 822) = 538. searchWidth is 538 - 16 - 28 - 99 = 395 and controlX is 427 - 269 =
     * 158. That puts toolX at 561, createX at 597, and the create button's right edge at 696 = 158
     * + 538.
     */
    private ControlRowLayout getControlRowLayout() {
        float scale = ListScale.forWidth(width);

        int controlHeight = ListScale.at(CONTROL_HEIGHT, scale);
        int controlGap = ListScale.at(CONTROL_GAP, scale);
        int toolSize = controlHeight;
        int createWidth = Math.round(controlHeight * NEW_WORLD_TEX_WIDTH / (float) NEW_WORLD_TEX_HEIGHT);

        int rowWidth = Math.min(ListScale.at(CONTENT_ROW_WIDTH, scale), width - CONTENT_SIDE_PADDING);
        // The search box is never narrower than 80 pixels, so on a very narrow screen the row can
        // extend past rowWidth.
        int searchWidth = Math.max(80, rowWidth - controlGap * 2 - toolSize - createWidth);

        int controlX = (width / 2) - (rowWidth / 2);
        int toolX = controlX + searchWidth + controlGap;
        int createX = toolX + toolSize + controlGap;
        int controlY = ListScale.at(CONTROL_Y, scale);
        // The list starts one gap below the controls: with the base values, 50 + 28 + 8 = 86.
        int listTop = controlY + controlHeight + controlGap;
        // Can be negative on very short screens. Each tab clamps the list height to at least 0.
        int listHeight = height - listTop;

        return new ControlRowLayout(controlX, searchWidth, toolX, createX, listTop, listHeight, controlY, controlHeight, toolSize, createWidth);
    }

    /**
     * A zero-feature widget that only holds bounds. It is invisible and inactive and draws and
     * narrates nothing.
     */
    static class BackButtonContainer extends AbstractWidget {
        BackButtonContainer(int x, int y, int width, int height) {
            super(x, y, width, height, Component.empty());
            this.active = false;
            this.visible = false;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
        }
    }

    private record ControlRowLayout(
            int controlX,
            int searchWidth,
            int toolX,
            int createX,
            int listTop,
            int listHeight,
            int controlY,
            int controlHeight,
            int toolSize,
            int createWidth
    ) {
    }

    /**
     * Builds the worlds tab. doLayout is empty because visitChildren places every widget itself
     * from getControlRowLayout.
     */
    class WorldsTab implements Tab {
        private static final Component TITLE =
                Component.translatableWithFallback("mco.configure.worlds.title", "Worlds");

        @Override
        public Component getTabTitle() {
            return TITLE;
        }

        @Override
        public Component getTabExtraNarration() {
            return Component.empty();
        }

        @Override
        public void visitChildren(Consumer<AbstractWidget> consumer) {
            // Marks the tab active and unlocks the panorama first. It then clears all three tabs'
            // widgets, including its own, so reselecting this tab rebuilds from scratch.
            activeTab = TAB_WORLDS;
            PanoramaHover.setLocked(null);
            clearServerWidgets();
            clearRealmsWidgets();
            clearWorldWidgets();

            ControlRowLayout controls = getControlRowLayout();
            searchBox = new EditBox(font, controls.controlX(), controls.controlY(), controls.searchWidth(), controls.controlHeight(),
                    Component.translatableWithFallback("selectWorld.search", "search for worlds"));
            // Restores the text from the previous build. The responder below keeps
            // worldSearchQuery current and refilters the list on each edit.
            searchBox.setValue(worldSearchQuery);
            searchBox.setResponder(query -> {
                worldSearchQuery = query;
                if (worldList != null) {
                    worldList.updateFilter(query);
                }
            });
            registerWorldWidget(searchBox, consumer);

            // Flips the layout flag, saves it to config, and captures the current search text. It
            // then rebuilds the whole screen, so the worlds tab is recreated with the other list
            // type.
            GridLayoutButton gridLayoutButton = new GridLayoutButton(minecraft, controls.toolX(),
                    controls.controlY(), controls.toolSize(), controls.toolSize(), worldGridLayout, () -> {
                worldGridLayout = !worldGridLayout;
                ElviFenConfigManager.setWorldGridLayout(worldGridLayout);
                if (searchBox != null) {
                    worldSearchQuery = searchBox.getValue();
                }
                rebuildWidgets();
            });
            // The tooltip names the mode a click switches to, while the button's icon shows the
            // current mode.
            gridLayoutButton.setTooltip(Tooltip.create(Component.literal(
                    Component.translatable(worldGridLayout ? "elvifen.worlds.switch_list" : "elvifen.worlds.switch_grid").getString())));
            registerWorldWidget(gridLayoutButton, consumer);

            // Shows the green texture normally and the standard button texture while hovered.
            TexturedButton createButton = new TexturedButton(
                    minecraft,
                    controls.createX(),
                    controls.controlY(),
                    controls.createWidth(),
                    controls.controlHeight(),
                    Component.translatableWithFallback("selectWorld.newWorld", "New World"),
                    NEW_WORLD_BUTTON_TEX,
                    NEW_WORLD_TEX_WIDTH,
                    NEW_WORLD_TEX_HEIGHT,
                    BUTTON_NORMAL_TEX,
                    BUTTON_NORMAL_TEX_WIDTH,
                    BUTTON_NORMAL_TEX_HEIGHT,
                    () -> {
                        // Opens world creation only when a world list exists, and uses that list's
                        // returnToScreen as the callback.
                        if (CustomSelectWorldScreen.this.worldList != null) {
                            CreateWorldScreen.openFresh(minecraft, CustomSelectWorldScreen.this.worldList::returnToScreen);
                        }
                    }
            );
            registerWorldWidget(createButton, consumer);

            Consumer<WorldSelectionList.WorldListEntry> onJoin = WorldSelectionList.WorldListEntry::joinWorld;

            // clearWorldWidgets has just nulled worldList, so this picks the list it saved in
            // previousWorldList. That value is null only when no world list existed before.
            WorldSelectionList oldList = worldList != null ? worldList : previousWorldList;

            if (worldGridLayout) {
                worldList = new GridWorldSelectionList(CustomSelectWorldScreen.this, minecraft,
                        width, controls.listHeight(), worldSearchQuery, oldList,
                        CustomSelectWorldScreen.this::updateWorldButtonStatus,
                        onJoin, WorldSelectionList.EntryType.SINGLEPLAYER);
            } else {

                worldList = new CustomWorldSelectionList(CustomSelectWorldScreen.this, minecraft,
                        width, controls.listHeight(), worldSearchQuery, oldList,
                        CustomSelectWorldScreen.this::updateWorldButtonStatus,
                        onJoin, WorldSelectionList.EntryType.SINGLEPLAYER);
            }
            // Places the list directly under the control row with a height that is never negative.
            worldList.setY(controls.listTop());
            worldList.setHeight(Math.max(0, controls.listHeight()));
            registerWorldWidget(worldList, consumer);
            elvifen$exposeWorldList();

            // Runs after the new list exists, so the reattached favourites widget is built against
            // the current list.
            elvifen$rebuildFavouritesWidget(consumer);

            // Starts with no selection, so the world action buttons begin disabled.
            updateWorldButtonStatus(null);
        }

        @Override
        public void doLayout(ScreenRectangle rect) {
        }

        @Override
        public Layout getLayout() {
            return new FrameLayout();
        }
    }

    /**
     * Builds the servers tab. Server data is reloaded from disk on every build, and LAN discovery
     * starts here if it is not already running.
     */
    class ServersTab implements Tab {
        private static final Component TITLE =
                Component.translatableWithFallback("options.online.servers.header", "Servers");

        @Override
        public Component getTabTitle() {
            return TITLE;
        }

        @Override
        public Component getTabExtraNarration() {
            return Component.empty();
        }

        @Override
        public void visitChildren(Consumer<AbstractWidget> consumer) {
            activeTab = TAB_SERVERS;
            PanoramaHover.setLocked(null);
            clearWorldWidgets();
            clearRealmsWidgets();
            clearServerWidgets();

            ControlRowLayout controls = getControlRowLayout();
            serverSearchBox = new EditBox(font, controls.controlX(), controls.controlY(), controls.searchWidth(), controls.controlHeight(),
                    Component.translatableWithFallback("gui.selectWorld.search", "Search..."));
            // Each edit refilters the saved servers by name or address.
            serverSearchBox.setResponder(CustomSelectWorldScreen.this::applyServerFilter);
            registerServerWidget(serverSearchBox, consumer);

            // Loads the plain texture icon, not a sprite, and reloads the server list without
            // rebuilding the screen.
            IconButton refreshIconButton = new IconButton(minecraft, controls.toolX(), controls.controlY(),
                    controls.toolSize(), controls.toolSize(),
                    Identifier.parse("elvifen:textures/gui/icons/refresh.png"), CustomSelectWorldScreen.this::refreshServerList);
            refreshIconButton.setTooltip(Tooltip.create(Component.translatableWithFallback("selectServer.refresh", "Refresh")));
            registerServerWidget(refreshIconButton, consumer);

            TexturedButton createServerButton = new TexturedButton(
                    minecraft,
                    controls.createX(),
                    controls.controlY(),
                    controls.createWidth(),
                    controls.controlHeight(),
                    Component.translatableWithFallback("selectServer.add", "Add Server"),
                    NEW_WORLD_BUTTON_TEX,
                    NEW_WORLD_TEX_WIDTH,
                    NEW_WORLD_TEX_HEIGHT,
                    BUTTON_NORMAL_TEX,
                    BUTTON_NORMAL_TEX_WIDTH,
                    BUTTON_NORMAL_TEX_HEIGHT,
                    () -> minecraft.setScreenAndShow(new DirectConnectOrAddScreen(CustomSelectWorldScreen.this, true))
            );
            registerServerWidget(createServerButton, consumer);

            // Adds the optional authentication button only when its classes can be loaded by
            // reflection.
            addAuthMeButton(consumer);

            // A new ServerList read from disk replaces the previous one, so changes saved
            // elsewhere appear after a rebuild.
            serverList = new ServerList(minecraft);
            serverList.load();
            serverSelectionList = new ServerSelectionList(CustomSelectWorldScreen.this, minecraft, width, Math.max(0, controls.listHeight()), controls.listTop(), 58);
            startLanDetection();
            serverSelectionList.updateOnlineServers(serverList);
            // Applies the current search text, or an empty filter, which shows every server.
            applyServerFilter(serverSearchBox != null ? serverSearchBox.getValue() : "");
            registerServerWidget(serverSelectionList, consumer);

            // No server is selected after a rebuild, so join, edit and delete start disabled.
            updateServerButtonStatus(null);
        }

        @Override
        public void doLayout(ScreenRectangle rect) {
        }

        @Override
        public Layout getLayout() {
            return new FrameLayout();
        }
    }

    /**
     * Builds the Realms tab and also acts as the RealmsHost that the Realms list calls back for
     * ownership, joining and configuring.
     */
    class RealmsTab implements Tab, RealmsHost {
        private static final Component TITLE =
                Component.translatableWithFallback("menu.online", "Realms");

        @Override
        public Component getTabTitle() {
            return TITLE;
        }

        @Override
        public Component getTabExtraNarration() {
            return Component.empty();
        }

        @Override
        public void visitChildren(Consumer<AbstractWidget> consumer) {
            activeTab = TAB_REALMS;
            PanoramaHover.setLocked(null);
            clearWorldWidgets();
            clearServerWidgets();
            clearRealmsWidgets();

            ControlRowLayout controls = getControlRowLayout();
            realmsSearchBox = new EditBox(font, controls.controlX(), controls.controlY(),
                    controls.searchWidth(), controls.controlHeight(),
                    Component.translatableWithFallback("gui.selectWorld.search", "Search..."));
            // Restores the previous search text. The responder then refilters the cached realms on
            // every edit.
            realmsSearchBox.setValue(realmsQuery);
            realmsSearchBox.setResponder(CustomSelectWorldScreen.this::applyRealmsFilter);
            registerRealmsWidget(realmsSearchBox, consumer);

            // Passing true draws the icon as a GUI sprite instead of a plain texture. Clicking
            // opens the pending invites screen with this screen as its parent.
            IconButton invitesIconButton = new IconButton(minecraft, controls.toolX(),
                    controls.controlY(), controls.toolSize(), controls.toolSize(),
                    Identifier.parse("minecraft:icon/invite"), true,
                    () -> minecraft.setScreenAndShow(new RealmsPendingInvitesScreen(CustomSelectWorldScreen.this,
                            Component.translatableWithFallback("mco.invites.title", "Realms Invitations"))));
            invitesIconButton.setTooltip(Tooltip.create(
                    Component.translatableWithFallback("mco.invites.title", "Realms Invitations")));
            registerRealmsWidget(invitesIconButton, consumer);

            TexturedButton createButton = new TexturedButton(
                    minecraft,
                    controls.createX(),
                    controls.controlY(),
                    controls.createWidth(),
                    controls.controlHeight(),
                    Component.translatableWithFallback("mco.selectServer.create", "Add Realm"),
                    NEW_WORLD_BUTTON_TEX,
                    NEW_WORLD_TEX_WIDTH,
                    NEW_WORLD_TEX_HEIGHT,
                    BUTTON_NORMAL_TEX,
                    BUTTON_NORMAL_TEX_WIDTH,
                    BUTTON_NORMAL_TEX_HEIGHT,
                    CustomSelectWorldScreen.this::addRealm
            );
            registerRealmsWidget(createButton, consumer);

            // The list is created before any fetch, so applyRealmsFilter and onRealmsFetched have
            // a list to fill.
            realmsList = new CustomRealmsScreen.RealmsList(this, minecraft, width, Math.max(0, controls.listHeight()), controls.listTop(), 58);
            registerRealmsWidget(realmsList, consumer);

            // Fetches only when nothing is cached and no fetch is running. Otherwise the cached
            // realms are filtered again. An account with no realms therefore refetches each time
            // this tab is built.
            if (realms.isEmpty() && !realmsFetching) {
                fetchRealms();
            } else {
                applyRealmsFilter(realmsQuery);
            }
        }

        @Override
        public boolean isOwnedByPlayer(RealmsServer realm) {
            // A realm with no owner UUID counts as not owned, and one whose owner UUID differs
            // from the current profile's id also counts as not owned.
            return realm.ownerUUID != null && realm.ownerUUID.equals(minecraft.getGameProfile().id());
        }

        @Override
        public void join(RealmsServer realm) {
            // An uninitialised realm opens the create-realm screen under a new RealmsMainScreen
            // parent instead of joining.
            if (realm.state == RealmsServer.State.UNINITIALIZED) {
                minecraft.setScreenAndShow(new RealmsCreateRealmScreen(realmsParent(), realm, realm.isSnapshotRealm()));
                return;
            }
            if (!realm.shouldPlayButtonBeActive()) {
                return;
            }
            // Records the realm as the last one played and arms its panorama before joining. The
            // join uses this screen as the screen to return to.
            ElviFenConfigManager.setLastRealm(realm.id, CustomRealmsScreen.entryName(realm));
            CustomRealmsScreen.armPanorama(realm.id);
            RealmsMainScreen.play(realm, CustomSelectWorldScreen.this);
        }

        @Override
        public void configure(RealmsServer realm) {
            // Only the owner can open the configuration screen; for anyone else the call does
            // nothing.
            if (!isOwnedByPlayer(realm)) {
                return;
            }
            minecraft.setScreenAndShow(new RealmsConfigureWorldScreen(realmsParent(), realm.id));
        }

        /**
         * Returns a new RealmsMainScreen each time, whose back target is this screen.
         */
        private RealmsMainScreen realmsParent() {
            return new RealmsMainScreen(CustomSelectWorldScreen.this);
        }

        @Override
        public void doLayout(ScreenRectangle rect) {
        }

        @Override
        public Layout getLayout() {
            return new FrameLayout();
        }
    }

    /**
     * A button that stretches an entire texture over its bounds and swaps to a second texture
     * while hovered. Its label is drawn centred in white.
     */
    static class TexturedButton extends AbstractWidget {
        private final Minecraft minecraft;
        private final Identifier texture;
        private final int textureWidth;
        private final int textureHeight;
        private final Identifier selectedTexture;
        private final int selectedTextureWidth;
        private final int selectedTextureHeight;
        private final Runnable onPress;

        TexturedButton(Minecraft minecraft, int x, int y, int width, int height, Component message,
                       Identifier texture, int textureWidth, int textureHeight,
                       Identifier selectedTexture, int selectedTextureWidth, int selectedTextureHeight,
                       Runnable onPress) {
            super(x, y, width, height, message);
            this.minecraft = minecraft;
            this.texture = texture;
            this.textureWidth = textureWidth;
            this.textureHeight = textureHeight;
            this.selectedTexture = selectedTexture;
            this.selectedTextureWidth = selectedTextureWidth;
            this.selectedTextureHeight = selectedTextureHeight;
            this.onPress = onPress;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            boolean highlighted = this.isMouseOver(mouseX, mouseY);
            Identifier drawTexture = highlighted ? selectedTexture : texture;
            int drawWidth = highlighted ? selectedTextureWidth : textureWidth;
            int drawHeight = highlighted ? selectedTextureHeight : textureHeight;

            // The pose is scaled so the texture's full pixel size fits the widget, and the
            // position is divided by the same factors to cancel the scaling. For a 99 by 28 widget
            // with the 480 by 136 texture, scaleX is 0.20625. An x of 597 becomes round(2894.5) =
            // 2895, which maps back to about 597.1, so rounding shifts the image by less than a
            // pixel.
            float scaleX = (float) this.width / drawWidth;
            float scaleY = (float) this.height / drawHeight;
            guiGraphics.pose().pushMatrix();
            guiGraphics.pose().scale(scaleX, scaleY);
            Draw.tex(guiGraphics, drawTexture,
                    Math.round(this.getX() / scaleX), Math.round(this.getY() / scaleY),
                    0, 0, drawWidth, drawHeight, drawWidth, drawHeight);
            guiGraphics.pose().popMatrix();

            int textColor = 0xFFFFFFFF;
            int textX = this.getX() + (this.width - minecraft.font.width(this.getMessage())) / 2;
            // Centres the label vertically, treating the text as 9 pixels tall.
            int textY = getY() + (this.height - 9) / 2;
            guiGraphics.text(minecraft.font, this.getMessage(), textX, textY, textColor);
        }

        @Override
        public void onClick(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
            // Clicks on an inactive button are ignored. An active button plays the shared click
            // sound and then runs its action.
            if (!this.active) {
                return;
            }
            Ui.click(minecraft.getSoundManager());
            onPress.run();
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
            defaultButtonNarrationText(narrationOutput);
        }
    }

    /**
     * A square button drawn with the standard button sprite, or the highlighted one on hover, with
     * an icon centred on top. The icon is either a GUI sprite or a plain texture.
     */
    static class IconButton extends AbstractWidget {
        private final Minecraft minecraft;
        private final Identifier icon;
        private final boolean isSprite;
        private final Runnable onPress;
        private static final Identifier BUTTON_SPRITE = Identifier.parse("minecraft:widget/button");
        private static final Identifier BUTTON_HOVER_SPRITE = Identifier.parse("minecraft:widget/button_highlighted");

        IconButton(Minecraft minecraft, int x, int y, int width, int height, Identifier icon, Runnable onPress) {
            this(minecraft, x, y, width, height, icon, false, onPress);
        }

        IconButton(Minecraft minecraft, int x, int y, int width, int height, Identifier icon, boolean isSprite, Runnable onPress) {
            super(x, y, width, height, Component.empty());
            this.minecraft = minecraft;
            this.icon = icon;
            this.isSprite = isSprite;
            this.onPress = onPress;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            Identifier sprite = this.isMouseOver(mouseX, mouseY) ? BUTTON_HOVER_SPRITE : BUTTON_SPRITE;
            Draw.sprite(guiGraphics, sprite, this.getX(), this.getY(), this.width, this.height);

            // The icon takes 70 percent of the smaller side. A 28-pixel button gives round(19.6) =
            // 20, with a 4-pixel margin on each side.
            int iconSize = Math.round(Math.min(this.width, this.height) * 0.7f);
            int iconX = this.getX() + (this.width - iconSize) / 2;
            int iconY = this.getY() + (this.height - iconSize) / 2;
            if (isSprite) {
                Draw.sprite(guiGraphics, icon, iconX, iconY, iconSize, iconSize);
            } else {
                Draw.tex(guiGraphics, icon, iconX, iconY, 0f, 0f, iconSize, iconSize, iconSize, iconSize);
            }
        }

        @Override
        public void onClick(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
            if (!this.active) {
                return;
            }
            Ui.click(minecraft.getSoundManager());
            onPress.run();
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
            defaultButtonNarrationText(narrationOutput);
        }
    }

    /**
     * Draws the current world layout as an icon. Grid mode shows a three-by-three block of
     * squares, and list mode shows three horizontal bars of the same overall size.
     */
    static class GridLayoutButton extends AbstractWidget {
        private final Minecraft minecraft;
        private final boolean gridMode;
        private final Runnable onPress;
        private static final Identifier BUTTON_SPRITE = Identifier.parse("minecraft:widget/button");
        private static final Identifier BUTTON_HOVER_SPRITE = Identifier.parse("minecraft:widget/button_highlighted");

        GridLayoutButton(Minecraft minecraft, int x, int y, int width, int height, boolean gridMode, Runnable onPress) {
            super(x, y, width, height, Component.empty());
            this.minecraft = minecraft;
            this.gridMode = gridMode;
            this.onPress = onPress;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            Identifier sprite = this.isMouseOver(mouseX, mouseY) ? BUTTON_HOVER_SPRITE : BUTTON_SPRITE;
            Draw.sprite(guiGraphics, sprite, this.getX(), this.getY(), this.width, this.height);
            final int color = 0xFFE0E0E0;
            if (gridMode) {
                // The icon fits inside the button less 10 pixels. Cells are a fifth of that, at
                // least 2, and gaps are half a cell, at least 1. A 28-pixel button gives iconSize
                // 18, cell 3, gap 1, and a total of 11, starting 8 pixels in from the left and
                // top.
                int iconSize = Math.min(this.width, this.height) - 10;
                int cell = Math.max(2, iconSize / 5);
                int gap = Math.max(1, cell / 2);
                int totalSize = 3 * cell + 2 * gap;
                int startX = this.getX() + (this.width - totalSize) / 2;
                int startY = this.getY() + (this.height - totalSize) / 2;
                for (int row = 0; row < 3; row++) {
                    for (int col = 0; col < 3; col++) {
                        int x = startX + col * (cell + gap);
                        int y = startY + row * (cell + gap);
                        guiGraphics.fill(x, y, x + cell, y + cell, color);
                    }
                }
            } else {
                int iconSize = Math.min(this.width, this.height) - 10;
                int cell = Math.max(2, iconSize / 5);
                int gap = Math.max(1, cell / 2);
                int totalSize = 3 * cell + 2 * gap;
                int startX = this.getX() + (this.width - totalSize) / 2;
                int startY = this.getY() + (this.height - totalSize) / 2;
                for (int i = 0; i < 3; i++) {
                    int y = startY + i * (cell + gap);
                    guiGraphics.fill(startX, y, startX + totalSize, y + cell, color);
                }
            }
        }

        @Override
        public void onClick(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
            if (!this.active) {
                return;
            }
            Ui.click(minecraft.getSoundManager());
            onPress.run();
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
            defaultButtonNarrationText(narrationOutput);
        }
    }

    /**
     * Does nothing until both the saved list and the list widget exist. A server matches when its
     * name or address contains the trimmed, lower-cased filter, so "mine" matches a server named
     * "My Mine". Lower-casing uses the default locale.
     */
    private void applyServerFilter(String filter) {
        if (serverList == null || serverSelectionList == null) {
            return;
        }
        String needle = filter.trim().toLowerCase();
        List<ServerData> filtered = new ArrayList<>();
        for (int i = 0; i < serverList.size(); i++) {
            ServerData data = serverList.get(i);
            if (needle.isEmpty() || data.name.toLowerCase().contains(needle)
                    || data.ip.toLowerCase().contains(needle)) {
                filtered.add(data);
            }
        }
        serverSelectionList.updateFilteredServers(filtered);
    }

    /**
     * Re-reads the saved servers from disk, pushes them into the list widget, and reapplies the
     * current search text. No rebuild takes place, so the selection state comes from the list
     * widget alone.
     */
    public void refreshServerList() {
        if (serverList != null) {
            serverList.load();
        }
        if (serverSelectionList != null && serverList != null) {
            serverSelectionList.updateOnlineServers(serverList);
        }
        applyServerFilter(serverSearchBox != null ? serverSearchBox.getValue() : "");
    }

    /**
     * Removes the server, saves the list and rebuilds the screen. Nothing happens when serverList
     * is null.
     */
    public void deleteServer(ServerData serverData) {
        if (serverList != null) {
            serverList.remove(serverData);
            serverList.save();
            this.rebuildWidgets();
        }
    }

    /**
     * Opens the edit screen with this screen as its parent.
     */
    public void editServer(ServerData serverData) {
        minecraft.setScreenAndShow(new DirectConnectOrAddScreen(this, serverData));
    }

    /**
     * Loads the button, move-action and config classes by name and reads the static x, y and
     * draggable config fields. It then builds a button whose press opens the authentication
     * screen. Any reflection failure, including a missing class or field, ends silently with no
     * button added.
     */
    private void addAuthMeButton(Consumer<AbstractWidget> consumer) {
        try {
            Class<?> buttonClass = Class.forName("me.axieum.mcmod.authme.api.gui.widget.AuthButtonWidget");
            Class<?> moveActionClass = Class.forName("me.axieum.mcmod.authme.api.gui.widget.AuthButtonWidget$MoveAction");
            Class<?> configClass = Class.forName("me.axieum.mcmod.authme.api.Config$AuthButton");

            Field xField = configClass.getField("x");
            Field yField = configClass.getField("y");
            Field draggableField = configClass.getField("draggable");

            int x = xField.getInt(null);
            int y = yField.getInt(null);
            boolean draggable = draggableField.getBoolean(null);

            Object moveAction = null;
            // A move action exists only when the button is draggable. Otherwise null is passed to
            // the widget constructor.
            if (draggable) {
                moveAction = Proxy.newProxyInstance(
                        moveActionClass.getClassLoader(),
                        new Class[]{moveActionClass},
                        (proxy, method, args) -> {
                            // Every call on the proxy is handled the same way. When the only
                            // argument is an AbstractWidget, its position is written back into the
                            // static x and y config fields, and the handler returns null for every
                            // method.
                            if (args != null && args.length == 1 && args[0] instanceof AbstractWidget w) {
                                xField.setInt(null, w.getX());
                                yField.setInt(null, w.getY());
                            }
                            return null;
                        }
                );
            }

            // The screen class is looked up on each press and built with this screen as its
            // parent. A reflection failure leaves the current screen unchanged.
            Button.OnPress onPress = (button) -> {
                try {
                    Class<?> screenClass = Class.forName("me.axieum.mcmod.authme.api.gui.screen.AuthMethodScreen");
                    Constructor<?> ctor = screenClass.getConstructor(Screen.class);
                    Screen screen = (Screen) ctor.newInstance(this);
                    minecraft.setScreenAndShow(screen);
                } catch (ReflectiveOperationException ignored) {
                }
            };

            MutableComponent label = Component.translatable("gui.authme.button.auth");
            // The tooltip includes the current user's name as a literal argument.
            MutableComponent tooltipText = Component.translatable("gui.authme.button.auth.tooltip",
                    Component.literal(minecraft.getUser().getName()));
            Tooltip tooltip = Tooltip.create(tooltipText);

            AbstractWidget widget = createAuthButtonWidget(buttonClass, moveActionClass, x, y, onPress, moveAction, tooltip, label);
            if (widget != null) {
                registerServerWidget(widget, consumer);
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Scans the public constructors for the first one shaped like (Screen, int, int, OnPress, move
     * action, Tooltip, Component) or (Screen, int, int, OnPress, move action). It builds the
     * button with whichever shape matches first in getConstructors order, and returns null when
     * neither shape exists.
     */
    private AbstractWidget createAuthButtonWidget(Class<?> buttonClass, Class<?> moveActionClass, int x, int y,
                                                  Button.OnPress onPress, Object moveAction, Tooltip tooltip,
                                                  Component label) throws ReflectiveOperationException {
        for (Constructor<?> ctor : buttonClass.getConstructors()) {
            Class<?>[] params = ctor.getParameterTypes();
            // The move-action check only needs the parameter type to accept a MoveAction, so a
            // constructor declaring a supertype also matches.
            if (params.length == 7
                    && Screen.class.isAssignableFrom(params[0])
                    && params[1] == int.class
                    && params[2] == int.class
                    && Button.OnPress.class.isAssignableFrom(params[3])
                    && params[4].isAssignableFrom(moveActionClass)
                    && Tooltip.class.isAssignableFrom(params[5])
                    && Component.class.isAssignableFrom(params[6])) {
                return (AbstractWidget) ctor.newInstance(this, x, y, onPress, moveAction, tooltip, label);
            }

            if (params.length == 5
                    && Screen.class.isAssignableFrom(params[0])
                    && params[1] == int.class
                    && params[2] == int.class
                    && Button.OnPress.class.isAssignableFrom(params[3])
                    && params[4].isAssignableFrom(moveActionClass)) {
                return (AbstractWidget) ctor.newInstance(this, x, y, onPress, moveAction);
            }
        }
        return null;
    }
}
