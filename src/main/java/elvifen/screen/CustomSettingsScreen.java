/*
 * Hosts vanilla and mod option pages as tabs under one bar. Each page is drawn shifted below the
 * bar, and input reaches it with mouse y reduced by the same offset. Selecting a tab calls
 * SettingsTab.visitChildren, which runs activateTab: a standalone tab replaces the hub with its
 * own screen, while an embedded tab creates its page once, caches it, and lays it out through
 * repositionElements and initActiveTabScreen. Page edits run in StagingManager's staging context
 * and wait for Apply. Leaving a tab or the hub with staged values prompts first, and
 * suppressTabGuard lets programmatic selection skip that prompt.
 */
package elvifen.screen;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import elvifen.ElviFen;
import elvifen.compat.Ui;
import elvifen.config.ElviFenConfigManager;
import elvifen.util.CardArt;
import elvifen.util.EmbeddedListLayout;
import elvifen.util.FooterFrame;
import elvifen.util.ItemBrightness;
import elvifen.util.Lang;
import elvifen.util.StagingManager;
import elvifen.util.VanillaStyled;
import elvifen.widget.OptionDropdownWidget;
import elvifen.widget.OptionsHeaderWidget;
import elvifen.widget.SodiumOptionDropdownWidget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.tabs.MenuTabBar;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.components.tabs.TabManager;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.options.AccessibilityOptionsScreen;
import net.minecraft.client.gui.screens.options.ChatOptionsScreen;
import net.minecraft.client.gui.screens.options.FontOptionsScreen;
import net.minecraft.client.gui.screens.options.LanguageSelectScreen;
import net.minecraft.client.gui.screens.options.MouseSettingsScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.client.gui.screens.options.SoundOptionsScreen;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;
import net.minecraft.client.gui.screens.options.controls.ControlsScreen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.PlayerModelPart;

import org.jspecify.annotations.Nullable;

/**
 * Tabbed settings hub. Each tab embeds an options screen below a {@link MenuTabBar}; a tab's screen is
 * created once and kept while switching. Staged changes are committed with Apply, and leaving a tab or
 * the hub with staged changes asks before discarding them.
 */
public class CustomSettingsScreen extends Screen {
	/** Tab indices. */
	public static final int TAB_GENERAL = 0;
	public static final int TAB_VIDEO = 1;

	public static final int TAB_AUDIO = 2;
	public static final int TAB_CONTROLS = 3;
	public static final int TAB_MOUSE = 4;
	public static final int TAB_KEYBINDS = 5;
	public static final int TAB_ACCESSIBILITY = 6;
	public static final int TAB_LANGUAGE = 7;
	public static final int TAB_CHAT = 8;
	/**
	 * Indices 0 to 9 match the order of the first ten tabs added in init. The ElviFen tab and the
	 * optional shader tab take the list size at insertion, 10 and 11, so every index equals the
	 * tab's position in settingsTabs and in the bar.
	 */
	public static final int TAB_RESOURCE_PACKS = 9;

	/** True while this hub initialises. */
	public static boolean isInitializing = false;
	private static final Identifier SETTINGS_BG = Identifier.parse("elvifen:textures/gui/world_selection_background.png");
	private static final int SETTINGS_BG_WIDTH = 1920;
	private static final int SETTINGS_BG_HEIGHT = 1080;
	/**
	 * Set to true only while the embedded page renders in extractRenderState, and read by pages
	 * through isSuppressingChildBackground. The finally block there puts it back to false even if
	 * the page throws.
	 */
	private static final ThreadLocal<Boolean> SUPPRESS_CHILD_BACKGROUND = ThreadLocal.withInitial(() -> false);

	/**
	 * Screen to return to on Back. closeNow may swap it for a title or pause counterpart, and hubs
	 * rebuilt after a standalone tab reuse it as their own parent.
	 */
	private final Screen lastScreen;
	/**
	 * Tab selected on init. Before a standalone tab opens it is overwritten with the active index,
	 * so the fresh hub built for that screen's parent reopens on the tab the user left.
	 */
	private int initialTab;
	/**
	 * SettingsTab.visitChildren hands no widgets to these callbacks and instead calls activateTab,
	 * so selecting a tab through this manager is what swaps the embedded page.
	 */
	private final TabManager tabManager = new TabManager(widget -> addRenderableWidget(widget), widget -> removeWidget(widget));
	private @Nullable TabNavigationBar tabNavigationBar;
	/**
	 * Cached page of the active embedded tab. Rendering, ticking and forwarded input all go to it,
	 * and it stays null until the first embedded tab activates.
	 */
	private @Nullable Screen activeTabScreen;
	private @Nullable SettingsTab activeSettingsTab;
	/**
	 * -1 before init selects a tab. The Math.max(0, …) calls in activateTab turn that value into
	 * the General tab when a standalone screen is opened.
	 */
	private int activeTabIndex = -1;
	/**
	 * Top of the page area in hub coordinates. The page is drawn translated down by this amount
	 * and receives mouse y minus it, so inside the page y 0 is the bar's bottom.
	 */
	private int contentTop;
	/**
	 * Height passed to the page's init, clamped at 0 so a bar taller than the screen never yields
	 * a negative size.
	 */
	private int contentHeight;
	/**
	 * Last measured bar bottom, -1 until the first layout. ensureTabLayoutUpToDate compares
	 * against it so the page is re-initialised only when the bar actually moved.
	 */
	private int lastTabBarBottom = -1;
	private @Nullable Button backButton;
	private @Nullable Button applyButton;
	private static final Component APPLY_LABEL = Lang.preferOwn("elvifen.settings.apply", "menu.multiplayerOptions.applyChanges");
	// Using a restart-required option changes the footer button to this combined restart + apply action.
	private static final Component RESTART_APPLY_LABEL = Component.translatable("elvifen.settings.restart_and_apply");
	private @Nullable Button discardButton;
	private final List<SettingsTab> settingsTabs = new ArrayList<>();
	/** True while tabs are being switched programmatically (guard bypass). */
	private boolean suppressTabGuard;

	/** Content top after the tab bar's real arranged height. */
	public int elvifenContentTop() {
		return contentTop;
	}

	/** Embedded content screen for the selected tab, or null before full init. */
	public @Nullable Screen elvifenActiveTabScreen() {
		return activeTabScreen;
	}

	public CustomSettingsScreen(Screen lastScreen) {
		this(lastScreen, TAB_GENERAL);
	}

	public CustomSettingsScreen(Screen lastScreen, int initialTab) {
		super(Component.translatableWithFallback("mco.configure.world.buttons.settings", "Settings"));
		this.lastScreen = lastScreen;
		this.initialTab = initialTab;
		// Records the saved item brightness as the baseline now, so a discard in this hub restores
		// the value from when it opened.
		ElviFenOptionsScreen.captureItemBrightnessBaseline();
	}

	@Override
	protected void init() {
		// Public static flag for other code to check during this init. The finally block clears it
		// even if building a tab or its page throws.
		isInitializing = true;
		try {
			// init can run more than once for the same hub, so the tab list is rebuilt from
			// scratch. Pages cached in the old SettingsTab objects go with them and are created
			// anew on the next activation.
			this.settingsTabs.clear();
			this.settingsTabs.add(new SettingsTab(TAB_GENERAL, Component.translatableWithFallback("stat.generalButton", "General"), this::getGeneralScreen));
			this.settingsTabs.add(new SettingsTab(TAB_VIDEO, Component.translatableWithFallback("options.videoTitle", "Video Settings"), this::getVideoScreen));
			this.settingsTabs.add(new SettingsTab(TAB_AUDIO, Component.translatableWithFallback("options.sounds", "Music & Sounds..."), this::getAudioScreen));
			this.settingsTabs.add(new SettingsTab(TAB_CONTROLS, Component.translatableWithFallback("controls.title", "Controls"), this::getControlsScreen));
			this.settingsTabs.add(new SettingsTab(TAB_MOUSE, Component.translatableWithFallback("options.mouse_settings.title", "Mouse Settings"), this::getMouseScreen));
			this.settingsTabs.add(new SettingsTab(TAB_KEYBINDS, Component.translatableWithFallback("controls.keybinds.title", "Key Binds"), this::getKeyBindsScreen));
			this.settingsTabs.add(new SettingsTab(TAB_ACCESSIBILITY, Component.translatableWithFallback("narrator.button.accessibility", "Accessibility"), this::getAccessibilityScreen));
			this.settingsTabs.add(new SettingsTab(TAB_LANGUAGE, Component.translatableWithFallback("options.language.title", "Language"), this::getLanguageScreen));
			this.settingsTabs.add(new SettingsTab(TAB_CHAT, Component.translatableWithFallback("gamerule.category.chat", "Chat"), this::getChatScreen));
			// Resource Packs opens as its own screen instead of being embedded.
			this.settingsTabs.add(new SettingsTab(TAB_RESOURCE_PACKS, Component.translatableWithFallback("options.resourcepack", "Resource Packs..."), this::getResourcePackScreen, true));
			// ElviFen's own settings live under the shared Custom Settings page, like every other options tab.
			this.settingsTabs.add(new SettingsTab(this.settingsTabs.size(), Component.translatable("elvifen.settings.tab.elvifen"), this::getElviFenScreen));
			// Shader Packs also opens as its own screen, and only when a shader mod screen is present.
			Supplier<Screen> shadersSupplier = this.getShadersScreenSupplier();
			// The supplier is null when none of the listed shader screen classes can be loaded as
			// a Screen. The tab is then left out entirely.
			if (shadersSupplier != null) {
				this.settingsTabs.add(new SettingsTab(this.settingsTabs.size(), Component.translatableWithFallback("options.iris.shaderPackSelection.title", "Shader Packs"), shadersSupplier, true));
			}

			// Tabs are added in settingsTabs order, which keeps each tab's position in the bar
			// equal to its index field.
			this.tabNavigationBar = MenuTabBar.builder(this.tabManager, this.width)
					.addTabs(this.settingsTabs.toArray(new Tab[0]))
					.build();
			this.addRenderableWidget(this.tabNavigationBar);
			// Keep the floating Back/Apply buttons on the one screen-shared footer frame.
			this.backButton = this.addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, button -> this.onClose())
					.bounds(0, 0, 94, 30)
					.build());
			// Both footer buttons are built at the origin, 94 by 30. updateBottomButtonsBounds
			// moves them into the footer right after.
			this.applyButton = this.addRenderableWidget(Button.builder(APPLY_LABEL, button -> this.onApplyPressed())
					.bounds(0, 0, 94, 30)
					.build());
			// Sets Apply's enabled state and label before the first frame, from the staged changes
			// and the restart check.
			this.updateApplyButtonState();
			this.updateBottomButtonsBounds();

			// With the guard suppressed, selecting the initial tab never prompts about staged
			// changes. selectTab's visit callback runs activateTab, which creates and lays out the
			// page.
			this.suppressTabGuard = true;
			this.tabNavigationBar.selectTab(this.initialTab, false);
			this.suppressTabGuard = false;
			this.activeTabIndex = this.initialTab;
			// Measures the bar, places the footer buttons and sizes the page once more now that
			// the selection has settled.
			this.repositionElements();
		} finally {
			isInitializing = false;
		}
	}

	@Override
	protected void repositionElements() {
		if (this.tabNavigationBar != null) {
			this.tabNavigationBar.setWidth(this.width);
			// arrangeElements may wrap tabs onto a second row at narrow widths, so the bottom is
			// measured only after it runs.
			this.tabNavigationBar.arrangeElements(this.width);
			int tabBarBottom = this.getTabBarBottom();
			this.contentTop = tabBarBottom;
			// Example: a height of 480 with a bar ending at 24 gives a 456-pixel content area. A
			// bar ending below the screen gives 0.
			this.contentHeight = Math.max(0, this.height - tabBarBottom);
			this.lastTabBarBottom = tabBarBottom;
			ScreenRectangle contentArea = new ScreenRectangle(0, tabBarBottom, this.width, this.contentHeight);
			// Tells the tab manager where tab content sits. The page itself is sized separately by
			// initActiveTabScreen below.
			this.tabManager.setTabArea(contentArea);
		}
		// Buttons first, then the page, because stripDoneButtons reads the contentHeight set above
		// when it lines up page buttons.
		this.updateBottomButtonsBounds();
		this.initActiveTabScreen();
	}

	/** Bottom edge of the real tab widget, including a wrapped second row in the embedded window. */
	private int getTabBarBottom() {
		if (this.tabNavigationBar == null) return 0;
		// Starts from the bar's own rectangle and widens it to the lowest bottom of any child
		// widget. This catches tabs that arrangeElements placed outside the reported bounds.
		int maxBottom = this.tabNavigationBar.getRectangle().bottom();
		int minY = Integer.MAX_VALUE;
		int rowHeight = 0;
		java.util.HashSet<Integer> rowYs = new java.util.HashSet<>();
		boolean hasSecondRow = false;
		for (net.minecraft.client.gui.components.events.GuiEventListener child : this.tabNavigationBar.children()) {
			if (child instanceof AbstractWidget b) {
				int y = b.getY();
				minY = Math.min(minY, y);
				// minY is a running minimum, so a y greater than the smallest seen so far marks a
				// second row. Distinct y values are also collected to count rows.
				if (y > minY) hasSecondRow = true;
				rowYs.add(y);
				// Row height is a tab's own height.
				rowHeight = Math.max(rowHeight, b.getHeight());
				maxBottom = Math.max(maxBottom, y + b.getHeight());
			}
		}
		// Example: tabs at y 0 and y 20, each 20 high, give two rows, so the bottom is at least 0
		// + 2 × 20 = 40 even if the bar's rectangle reports less.
		if (minY != Integer.MAX_VALUE && rowHeight > 0 && !rowYs.isEmpty()) {
			int rows = rowYs.size();
			// A second row already means two distinct y values, so this keeps the count at two or
			// more in that case.
			if (hasSecondRow) rows = Math.max(rows, 2);
			maxBottom = Math.max(maxBottom, minY + rows * rowHeight);
		}
		return maxBottom;
	}

	private void updateBottomButtonsBounds() {
		// Returns before init has created the buttons. The vertical-buttons option also calls this
		// on the live hub, so the guard covers both paths.
		if (this.backButton == null) return;
		int buttonWidth = 94;
		int buttonHeight = 30;
		int buttonY = FooterFrame.buttonY(this.height, buttonHeight);
		// Back is right-aligned, one edge inset from the screen's right side.
		int backButtonX = this.width - FooterFrame.edgeInset() - buttonWidth;
		boolean vertical = ElviFenConfigManager.isVerticalActionButtons();
		// Horizontal mode puts Apply 8 pixels left of Back, and vertical mode stacks it 8 pixels
		// above. Example: a width of 854 and an inset of 10 put Back at x 750 and a horizontal
		// Apply at 648.
		int applyButtonX = vertical ? backButtonX : backButtonX - 8 - buttonWidth;
		int applyButtonY = vertical ? buttonY - 8 - buttonHeight : buttonY;
		this.backButton.setX(backButtonX);
		this.backButton.setY(buttonY);
		this.backButton.setSize(buttonWidth, buttonHeight);
		if (this.applyButton != null) {
			this.applyButton.setX(applyButtonX);
			this.applyButton.setY(applyButtonY);
			this.applyButton.setSize(buttonWidth, buttonHeight);
		}
	}

	private void initActiveTabScreen() {
		if (this.activeTabScreen == null) return;
		// Any open dropdown is closed first, because re-initialising the page rebuilds the widgets
		// the dropdown belongs to.
		OptionDropdownWidget.clearExpandedDropdown();
		SodiumOptionDropdownWidget.clearExpandedDropdown();
		// The page gets the content height, not the screen height, and lays itself out from y 0.
		// The offset by contentTop is applied only when drawing and forwarding input.
		this.activeTabScreen.init(this.width, this.contentHeight);
		// Zeroes the page's header and footer through reflection, then hides its title, moves its
		// remaining buttons to the footer row and sizes its lists.
		this.applyTabLayout(this.activeTabScreen);
		// A page that reports a bottom band is initialised again that much taller.
		int band = EmbeddedListLayout.bottomBand(this.activeTabScreen);
		// Example: with a content height of 400 and a reported band of 30, init runs again at 430,
		// and the layout is reapplied to the rebuilt widgets.
		if (band > 0) {
			this.activeTabScreen.init(this.width, this.contentHeight + band);
			this.applyTabLayout(this.activeTabScreen);
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Runs the hub's layout again once the superclass has taken the new width and height.
		this.repositionElements();
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		// The background is drawn in extractRenderState.
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		// Runs before drawing, so a bar that wrapped or unwrapped since the last frame moves the
		// page before it is drawn.
		this.ensureTabLayoutUpToDate();

		// Default background plus a dark overlay so settings text stays readable.
		super.extractBackground(guiGraphics, mouseX, mouseY, partialTick);
		// The 0x4D alpha is about 30% black, laid over the default background across the whole
		// screen.
		guiGraphics.fill(0, 0, this.width, this.height, 0x4D000000);

		if (this.activeTabScreen != null) {
			// Re-apply the embedded layout when the page has reset its header/footer or search box.
			if (normalizeTabLayout(this.activeTabScreen)
				|| !EmbeddedListLayout.isSearchBoxPlaced(this.activeTabScreen)) {
				// Redoes the search box placement and button moves after the page undid them. The
				// return value of normalizeTabLayout tells whether a reset happened.
				this.stripDoneButtons(this.activeTabScreen);
			}
			// The pose is shifted down by contentTop and the mouse y passed in is reduced by the
			// same amount, so the page draws and hit-tests as if it began at y 0. The negative
			// translate below restores the pose for the hub's own widgets.
			guiGraphics.pose().translate(0, this.contentTop);
			// Both flags hold only around the page's render call. The previous staging value is
			// restored rather than forced off, so an enclosing staging context survives.
			SUPPRESS_CHILD_BACKGROUND.set(true);
			boolean wasStaging = StagingManager.isStagingContext();
			StagingManager.setStagingContext(true);
			try {
				this.activeTabScreen.extractRenderState(guiGraphics, mouseX, mouseY - this.contentTop, partialTick);
			} finally {
				StagingManager.setStagingContext(wasStaging);
				SUPPRESS_CHILD_BACKGROUND.set(false);
			}
			guiGraphics.pose().translate(0, -this.contentTop);
		}
		// Re-evaluated every frame, so Apply reflects edits made by widgets during the page's
		// render.
		this.updateApplyButtonState();
		// The hub's own widgets, the tab bar and the footer buttons, are drawn last so they sit
		// above the page.
		super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
	}

	/** Keeps content below the current frame's real bar even when resize/caption-row events are missed. */
	private void ensureTabLayoutUpToDate() {
		if (this.tabNavigationBar == null) return;
		this.tabNavigationBar.setWidth(this.width);
		this.tabNavigationBar.arrangeElements(this.width);
		int tabBarBottom = this.getTabBarBottom();
		// Nothing is done when no bar is measured yet or the bottom is unchanged, so the page
		// re-init only happens on frames where the bar really moved.
		if (tabBarBottom <= 0 || tabBarBottom == this.lastTabBarBottom) return;
		this.contentTop = tabBarBottom;
		this.contentHeight = Math.max(0, this.height - tabBarBottom);
		this.lastTabBarBottom = tabBarBottom;
		this.tabManager.setTabArea(new ScreenRectangle(0, tabBarBottom, this.width, this.contentHeight));
		this.initActiveTabScreen();
	}

	@Override
	public void tick() {
		super.tick();
		// The embedded page is not the current screen, so its tick must be forwarded. The language
		// page depends on this to stage a picked language.
		if (this.activeTabScreen != null) {
			this.activeTabScreen.tick();
		}
		this.updateApplyButtonState();
	}

	/**
	 * Called from init, each tick, each frame and after apply or discard. Apply is enabled when
	 * anything is staged or a restart is pending, and its label switches to the restart-and-apply
	 * text in the latter case.
	 */
	public void updateApplyButtonState() {
		boolean hasChanges = StagingManager.hasAnyChanges();
		if (this.applyButton != null) {
			boolean restart = this.restartRequired();
			this.applyButton.active = hasChanges || restart;
			this.applyButton.setMessage(restart ? RESTART_APPLY_LABEL : APPLY_LABEL);
		}
	}

	/**
	 * Compares the requested graphics backend and exclusive fullscreen with the values recorded at
	 * startup, read through the OptionsStartupAccessor mixin. Any difference means a restart is
	 * needed. Without a client or options it reports false.
	 */
	private boolean restartRequired() {
		if (this.minecraft == null || this.minecraft.options == null) return false;
		net.minecraft.client.Options options = this.minecraft.options;
		// The graphics backend and exclusive fullscreen are compared with their values at startup.
		net.minecraft.client.OptionInstance<?> backend = options.preferredGraphicsBackend();
		net.minecraft.client.OptionInstance<?> fullscreen = options.exclusiveFullscreen();
		elvifen.mixin.client.OptionsStartupAccessor startup = (elvifen.mixin.client.OptionsStartupAccessor) options;
		Object effectiveBackend = effectiveValue(backend);
		Object effectiveFullscreen = effectiveValue(fullscreen);
		// The backend is compared with != (identity), and the fullscreen flag with equals after
		// boxing, because effectiveValue returns Object.
		return effectiveBackend != startup.elvifen$graphicsBackendFromStartup()
			|| !Boolean.valueOf(startup.elvifen$exclusiveFullscreenFromStartup()).equals(effectiveFullscreen);
	}

	/** Pending graphics values are the outcome the user requested, not the current live fallback. */
	private static Object effectiveValue(net.minecraft.client.OptionInstance<?> option) {
		// A staged value wins over the live one. The restart label therefore shows as soon as a
		// new backend or fullscreen choice is staged, before it is committed.
		return StagingManager.hasVanillaStaged(option) ? StagingManager.getVanillaStaged(option) : option.get();
	}

	private void onApplyPressed() {
		// Without a pending restart, changes are committed in place and the hub stays open.
		if (!this.restartRequired()) {
			this.applyChanges();
			return;
		}
		// With a restart pending, a confirmation replaces the hub. Go Back reshows this same hub
		// instance with its staged values still held. Confirm commits, saves the options and stops
		// the game.
		this.minecraft.setScreenAndShow(new ConfirmScreen(confirmed -> {
			if (!confirmed) {
				this.minecraft.setScreenAndShow(this);
				return;
			}
			this.applyChanges();
			OptionDropdownWidget.clearExpandedDropdown();
			SodiumOptionDropdownWidget.clearExpandedDropdown();
			this.minecraft.options.save();
			this.minecraft.stop();
		}, Component.translatable("elvifen.settings.restart_to_apply"),
			Component.translatableWithFallback("options.restartRequired", "Some of your changes require a game restart to be applied."),
			Component.translatable("elvifen.settings.save_and_close"),
			Component.translatableWithFallback("dataPack.validation.back", "Go Back")));
	}

	private void applyChanges() {
		// The callback runs as part of StagingManager's commit. Only the currently shown page is
		// checked, and it is asked to commit only if it is a CustomSodiumSettingsScreen.
		StagingManager.applyAll(() -> {
			// The Sodium page commits its own pending changes as well.
			if (this.activeTabScreen instanceof CustomSodiumSettingsScreen sodium) {
				sodium.applyPendingChanges();
			}
		});
		if (this.minecraft != null) this.minecraft.options.save();
		// The newly saved brightness becomes the baseline, so a later discard restores it rather
		// than the value from when the hub opened.
		ElviFenOptionsScreen.captureItemBrightnessBaseline();
		this.updateApplyButtonState();
	}

	/**
	 * Static, so the confirmation callbacks can call it without touching layout. discardChanges
	 * adds the page re-init and button refresh on top.
	 */
	private static void discardStaged() {
		StagingManager.discardAll();
		ElviFenOptionsScreen.resetItemBrightness();
	}

	private void discardChanges() {
		discardStaged();
		// Re-initialising the page rebuilds its widgets, so they are created again after the
		// staged values were dropped.
		if (this.activeTabScreen != null) {
			this.initActiveTabScreen();
		}
		this.updateApplyButtonState();
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
		// The hub's own widgets first, then the embedded page.
		if (super.mouseClicked(mouseButtonEvent, doubleClick)) return true;
		return this.forwardMouseClicked(mouseButtonEvent, doubleClick);
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent mouseButtonEvent) {
		// Release, drag and scroll follow the same order as clicks: the hub's widgets first, then
		// the page through the forward helpers.
		if (super.mouseReleased(mouseButtonEvent)) return true;
		return this.forwardMouseReleased(mouseButtonEvent);
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent mouseButtonEvent, double dragX, double dragY) {
		if (super.mouseDragged(mouseButtonEvent, dragX, dragY)) return true;
		return this.forwardMouseDragged(mouseButtonEvent, dragX, dragY);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		if (super.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
		return this.forwardMouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}

	@Override
	public boolean keyPressed(KeyEvent keyEvent) {
		// 256 is GLFW's key code for Escape.
		if (keyEvent.key() == 256 && this.shouldCloseOnEsc()) {
			// With no dropdown open, Escape behaves like Back. onClose may show the
			// unsaved-changes prompt instead of closing at once.
			if (OptionDropdownWidget.getExpandedDropdown() == null && SodiumOptionDropdownWidget.getExpandedDropdown() == null) {
				this.onClose();
				return true;
			}
			// Escape só fecha o dropdown aberto, não a tela inteira.
			OptionDropdownWidget.clearExpandedDropdown();
			SodiumOptionDropdownWidget.clearExpandedDropdown();
			return true;
		}
		// Other keys reach the hub's own widgets first, then the page.
		if (super.keyPressed(keyEvent)) return true;
		if (this.activeTabScreen != null) {
			// Key presses in the page run in the staging context, so keyboard edits to options are
			// staged just like mouse edits.
			return this.withStagedUiContext(() -> this.activeTabScreen.keyPressed(keyEvent));
		}
		return false;
	}

	@Override
	public boolean charTyped(CharacterEvent characterEvent) {
		// Typed characters go to the hub first, then to the page, for text fields such as a page's
		// search box.
		if (super.charTyped(characterEvent)) return true;
		if (this.activeTabScreen != null) {
			return this.activeTabScreen.charTyped(characterEvent);
		}
		return false;
	}

	@Override
	public void onClose() {
		// With staged changes, a prompt replaces the hub. Discard drops the staged values and
		// restores item brightness before closing. Go Back reshows this same hub with its state
		// intact.
		if (StagingManager.hasAnyChanges()) {
			this.minecraft.setScreenAndShow(new ConfirmScreen(discard -> {
				if (discard) {
					discardStaged();
					this.closeNow();
				} else {
					this.minecraft.setScreenAndShow(this);
				}
			}, Component.translatable("elvifen.settings.unsaved_title"), Component.translatable("elvifen.settings.unsaved_message"),
				Component.translatableWithFallback("gui.chatReport.draft.discard", "Discard"),
				Component.translatableWithFallback("dataPack.validation.back", "Go Back")));
			return;
		}
		this.closeNow();
	}

	private void closeNow() {
		// Reached only from onClose, so by this point nothing is staged: either there was nothing,
		// or it was just discarded.
		OptionDropdownWidget.clearExpandedDropdown();
		SodiumOptionDropdownWidget.clearExpandedDropdown();
		// Drop any item-preview override before leaving the hub, without undoing saved changes.
		ItemBrightness.clearPreview();
		if (this.minecraft != null && this.minecraft.options != null) {
			// Options are written to disk on every exit from the hub.
			this.minecraft.options.save();
		}
		// Back returns to the screen this hub was opened from.
		this.minecraft.setScreenAndShow(this.elvifen$reconcileParent(this.lastScreen));
	}

	/**
	 * Returns the screen to open on Back, swapping a title or pause parent for its custom or vanilla
	 * counterpart according to {@link ElviFenConfigManager#useTitleScreen()} and
	 * {@link ElviFenConfigManager#usePauseScreen()}.
	 */
	private Screen elvifen$reconcileParent(Screen parent) {
		// Each swap builds a fresh screen, so no state of the old parent carries over. A parent of
		// any other type is returned unchanged.
		boolean wantCustomTitle = ElviFenConfigManager.useTitleScreen();
		if (parent instanceof CustomTitleScreen && !wantCustomTitle) return new TitleScreen();
		if (parent instanceof TitleScreen && wantCustomTitle) return new CustomTitleScreen();
		boolean wantCustomPause = ElviFenConfigManager.usePauseScreen();
		// PauseScreen(true) builds the full pause menu with its buttons.
		if (parent instanceof CustomPauseScreen && !wantCustomPause) return new PauseScreen(true);
		if (parent instanceof PauseScreen && wantCustomPause) return new CustomPauseScreen();
		return parent;
	}

	/** Selects a tab programmatically; {@link #suppressTabGuard} keeps the unsaved-changes guard out of it. */
	private void switchToTab(int tabIndex) {
		// Calls before the bar exists and out-of-range indices are ignored.
		if (this.tabNavigationBar == null) return;
		if (tabIndex >= 0 && tabIndex < this.settingsTabs.size()) {
			this.suppressTabGuard = true;
			// selectTab triggers the tab's visitChildren, which runs activateTab. With the guard
			// suppressed, that call swaps pages without asking.
			this.tabNavigationBar.selectTab(tabIndex, false);
			this.suppressTabGuard = false;
		}
	}

	private static boolean opensStandalone(SettingsTab tab) {
		return tab.standalone;
	}

	private void activateTab(SettingsTab tab) {
		// Standalone tabs never become the active page. The hub is replaced by the tab's screen,
		// and initialTab is set to the current tab so a hub rebuilt from that screen reopens where
		// the user was.
		if (opensStandalone(tab)) {
			if (StagingManager.hasAnyChanges()) {
				// Leaving for a standalone screen discards staged changes, so ask first.
				this.minecraft.setScreenAndShow(new ConfirmScreen(discard -> {
					if (discard) {
						discardStaged();
						// Math.max turns -1, meaning no tab was active yet, into the General tab.
						this.initialTab = Math.max(0, this.activeTabIndex);
						this.minecraft.setScreenAndShow(tab.screenFactory.get());
					} else {
						this.minecraft.setScreenAndShow(this);
						// Go Back reshows the hub and reselects the previous tab, because the bar
						// had already moved to the standalone tab.
						this.switchToTab(this.activeTabIndex);
					}
				}, Component.translatable("elvifen.settings.unsaved_title"), Component.translatable("elvifen.settings.unsaved_message"),
					Component.translatableWithFallback("gui.chatReport.draft.discard", "Discard"),
					Component.translatableWithFallback("dataPack.validation.back", "Go Back")));
			} else {
				this.initialTab = Math.max(0, this.activeTabIndex);
				this.minecraft.setScreenAndShow(tab.screenFactory.get());
			}
			return;
		}
		// A user click on another embedded tab arrives here with the guard off. Programmatic
		// switches set the guard and fall through to the page swap below.
		if (this.activeTabIndex != tab.index && !this.suppressTabGuard) {
			// Switching tabs with staged changes asks before discarding them.
			int newIndex = tab.index;
			// Both indices are copied into locals, so the confirmation callback uses the values
			// from the moment of the click.
			int oldIndex = this.activeTabIndex;
			if (StagingManager.hasAnyChanges()) {
				this.minecraft.setScreenAndShow(new ConfirmScreen(discard -> {
					if (discard) {
						discardStaged();
						// Discard reshows the hub, moves the bar to the new tab, then activates it
						// under the guard so no second prompt appears.
						this.minecraft.setScreenAndShow(this);
						this.switchToTab(newIndex);
						this.suppressTabGuard = true;
						this.activateTab(this.settingsTabs.get(newIndex));
						this.suppressTabGuard = false;
					} else {
						this.minecraft.setScreenAndShow(this);
						this.switchToTab(oldIndex);
					}
				}, Component.translatable("elvifen.settings.unsaved_title"), Component.translatable("elvifen.settings.unsaved_message"),
					Component.translatableWithFallback("gui.chatReport.draft.discard", "Discard"),
					Component.translatableWithFallback("dataPack.validation.back", "Go Back")));
			} else {
				// Without staged changes, the switch runs the same way but with no prompt.
				this.switchToTab(newIndex);
				this.suppressTabGuard = true;
				this.activateTab(this.settingsTabs.get(newIndex));
				this.suppressTabGuard = false;
			}
			// The guarded activateTab call above has already swapped the page, so the code below
			// is skipped.
			return;
		}
		// Pages are created on first visit and kept in the tab, so a page and its widgets survive
		// switching until init rebuilds the tab list.
		if (tab.screen == null) {
			tab.screen = tab.screenFactory.get();
		}
		this.activeSettingsTab = tab;
		this.activeTabIndex = tab.index;
		this.activeTabScreen = tab.screen;
		// Layout runs before the scroll reset, because initActiveTabScreen rebuilds the lists that
		// the loop below scrolls to the top.
		this.repositionElements();
		// Start the shown tab's lists scrolled to the top.
		for (net.minecraft.client.gui.components.events.GuiEventListener child : this.activeTabScreen.children()) {
			if (child instanceof net.minecraft.client.gui.components.AbstractSelectionList<?> list) {
				list.setScrollAmount(0.0D);
			}
		}
		// onShown also sets a one-shot flag, so the General page scrolls to the top again on its
		// next frame after its own layout pass.
		if (tab.screen instanceof GeneralOptionsScreen generalScreen) generalScreen.onShown();
	}

	private <T> T withStagedUiContext(Supplier<T> action) {
		// The previous flag is restored in finally, so an exception from the page cannot leave
		// staging switched on.
		boolean wasStaging = StagingManager.isStagingContext();
		StagingManager.setStagingContext(true);
		try {
			return action.get();
		} finally {
			StagingManager.setStagingContext(wasStaging);
		}
	}

	private boolean overBottomButtons(double x, double y) {
		// Hit test for the visible Back and Apply buttons, with right and bottom edges exclusive.
		// Clicks, releases and scrolls over them are not forwarded, so the page underneath does
		// not react as well.
		return this.backButton != null && this.backButton.visible && x >= this.backButton.getX() && x < this.backButton.getX() + this.backButton.getWidth()
			&& y >= this.backButton.getY() && y < this.backButton.getY() + this.backButton.getHeight()
			|| this.applyButton != null && this.applyButton.visible && x >= this.applyButton.getX() && x < this.applyButton.getX() + this.applyButton.getWidth()
				&& y >= this.applyButton.getY() && y < this.applyButton.getY() + this.applyButton.getHeight();
	}

	private boolean forwardMouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
		// Points above contentTop lie in the tab bar area and are not forwarded.
		if (this.activeTabScreen == null || mouseButtonEvent.y() < this.contentTop || this.overBottomButtons(mouseButtonEvent.x(), mouseButtonEvent.y())) return false;
		// Example: with contentTop at 24, a click at y 100 reaches the page at y 76. x and the
		// button info pass through unchanged.
		MouseButtonEvent adjusted = new MouseButtonEvent(mouseButtonEvent.x(), mouseButtonEvent.y() - this.contentTop, mouseButtonEvent.buttonInfo());
		boolean handled = this.withStagedUiContext(() -> this.activeTabScreen.mouseClicked(adjusted, doubleClick));
		EmbeddedListLayout.clearSearchFocusOutside(this.activeTabScreen, adjusted.x(), adjusted.y());
		return handled;
	}

	private boolean forwardMouseReleased(MouseButtonEvent mouseButtonEvent) {
		if (this.activeTabScreen == null || mouseButtonEvent.y() < this.contentTop || this.overBottomButtons(mouseButtonEvent.x(), mouseButtonEvent.y())) return false;
		MouseButtonEvent adjusted = new MouseButtonEvent(mouseButtonEvent.x(), mouseButtonEvent.y() - this.contentTop, mouseButtonEvent.buttonInfo());
		return this.withStagedUiContext(() -> this.activeTabScreen.mouseReleased(adjusted));
	}

	private boolean forwardMouseDragged(MouseButtonEvent mouseButtonEvent, double dragX, double dragY) {
		// Unlike clicks, drags are not filtered by overBottomButtons, so a drag that passes over
		// the footer still reaches the page.
		if (this.activeTabScreen == null || mouseButtonEvent.y() < this.contentTop) return false;
		MouseButtonEvent adjusted = new MouseButtonEvent(mouseButtonEvent.x(), mouseButtonEvent.y() - this.contentTop, mouseButtonEvent.buttonInfo());
		return this.withStagedUiContext(() -> this.activeTabScreen.mouseDragged(adjusted, dragX, dragY));
	}

	private boolean forwardMouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		if (this.activeTabScreen == null || mouseY < this.contentTop || this.overBottomButtons(mouseX, mouseY)) return false;
		// The scroll position is shifted by contentTop exactly like the mouse button events.
		return this.withStagedUiContext(() -> this.activeTabScreen.mouseScrolled(mouseX, mouseY - this.contentTop, scrollX, scrollY));
	}

	// --- Tab screen factories ---

	private Screen getGeneralScreen() {
		// Each factory passes this hub as the page's parent. Factories run lazily from
		// activateTab, after init, when minecraft is set.
		return new GeneralOptionsScreen(this, this.minecraft.options);
	}

	private Screen getVideoScreen() {
		// Sodium replaces the video screen when installed - use its own settings screen instead
		if (isClassPresent("net.caffeinemc.mods.sodium.client.config.ConfigManager")) {
			// The class check does not initialise the class. When present, the video tab uses
			// CustomSodiumSettingsScreen instead of the embedded vanilla page.
			return new CustomSodiumSettingsScreen(this);
		}
		return new EmbeddedVideoSettingsScreen(this, this.minecraft, this.minecraft.options);
	}

	private Screen getAudioScreen() {
		return new EmbeddedSoundOptionsScreen(this, this.minecraft.options);
	}

	private Screen getControlsScreen() {
		return new EmbeddedControlsScreen(this, this.minecraft.options);
	}

	private Screen getMouseScreen() {
		return new EmbeddedMouseSettingsScreen(this, this.minecraft.options);
	}

	private Screen getKeyBindsScreen() {
		// Prefer Controlling's key binds screen when that mod is installed.
		Screen controllingScreen = this.createControllingScreen();
		// A null result means the optional key binds screen is not installed or could not be
		// built.
		if (controllingScreen != null) return controllingScreen;
		// Otherwise the embedded vanilla key binds screen.
		return new EmbeddedKeyBindsScreen(this, this.minecraft.options);
	}

	/**
	 * Creates Controlling's {@code NewKeyBindsScreen} through its {@code (Screen, Options)} constructor,
	 * or returns null when it is not available. Reflection keeps the mod optional.
	 */
	private Screen createControllingScreen() {
		try {
			// Needs a public constructor taking (Screen, Options). Any reflective failure returns
			// null so the caller falls back to the vanilla page.
			Class<?> screenClass = Class.forName("com.blamejared.controlling.client.NewKeyBindsScreen");
			java.lang.reflect.Constructor<?> ctor = screenClass.getConstructor(Screen.class, Options.class);
			return (Screen) ctor.newInstance(this, this.minecraft.options);
		} catch (ReflectiveOperationException | LinkageError ignored) {
			return null;
		}
	}

	private Screen getAccessibilityScreen() {
		return new EmbeddedAccessibilityOptionsScreen(this, this.minecraft.options);
	}

	private Screen getLanguageScreen() {
		return new EmbeddedLanguageSelectScreen(this, this.minecraft.options, this.minecraft.getLanguageManager());
	}

	private Screen getChatScreen() {
		return new EmbeddedChatOptionsScreen(this, this.minecraft.options);
	}

	private Screen getElviFenScreen() {
		return new ElviFenOptionsScreen(this, this.minecraft.options);
	}

	private Screen getResourcePackScreen() {
		PackRepository repository = this.minecraft.getResourcePackRepository();
		// After selection, the new packs are applied and a fresh hub opens on initialTab, which
		// activateTab set to the tab that was active before the switch.
		return new PackSelectionScreen(repository, repo -> {
			this.minecraft.options.updateResourcePacks(repo);
			this.minecraft.setScreenAndShow(new CustomSettingsScreen(this.lastScreen, this.initialTab));
		}, this.minecraft.getResourcePackDirectory(), Component.translatableWithFallback("resourcePack.title", "Select Resource Packs"));
	}

	private @Nullable Supplier<Screen> getShadersScreenSupplier() {
		// Class names are tried in order. The tab exists only if at least one of them loads as a
		// Screen subclass.
		return this.createOptionalScreenSupplier(new String[]{
			"net.irisshaders.iris.gui.screen.ShaderPackScreen",
			"net.irisshaders.iris.compat.sodium.config.ShaderPackScreenPlaceholder",
			"net.coderbot.iris.gui.IrisConfigScreen",
			"net.irisshaders.iris.gui.IrisConfigScreen",
			"net.coderbot.iris.gui.IrisOptionsScreen",
			"net.irisshaders.iris.gui.IrisOptionsScreen"
		}, "options.iris.shaderPackSelection.title");
	}

	// --- Helpers ---

	private static boolean isClassPresent(String className) {
		try {
			// initialize=false, so checking does not run the class's static initialisers. Only
			// ClassNotFoundException counts as absent.
			Class.forName(className, false, CustomSettingsScreen.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException ignored) {
			return false;
		}
	}

	private @Nullable Supplier<Screen> createOptionalScreenSupplier(final String[] classNames, final String title) {
		// The lookup here decides only whether the tab exists. The supplier below looks the
		// classes up again on each click to build the screen.
		final Class<?> screenClass = this.findOptionalScreenClass(classNames);
		if (screenClass == null) return null;
		return () -> {
			// Each name is tried in order, and the first screen createExternalScreen manages to
			// build is returned.
			for (String className : classNames) {
				Class<?> lookedUpScreenClass = this.findOptionalScreenClass(new String[]{className});
				if (lookedUpScreenClass != null) {
					Screen screen = this.createExternalScreen(lookedUpScreenClass);
					if (screen != null) return screen;
				}
			}
			// If every candidate fails, a placeholder opens whose Back button leads to a fresh hub
			// on the same tab.
			return new MissingExternalScreen(new CustomSettingsScreen(this.lastScreen, this.initialTab), title);
		};
	}

	private @Nullable Class<?> findOptionalScreenClass(final String[] classNames) {
		ClassLoader loader = CustomSettingsScreen.class.getClassLoader();
		for (String className : classNames) {
			try {
				Class<?> clazz = Class.forName(className, false, loader);
				// A class that loads but is not a Screen is skipped, so the next name is tried.
				if (!Screen.class.isAssignableFrom(clazz)) continue;
				return clazz;
			} catch (final ClassNotFoundException ignored) {
				// The matching optional screen is not installed.
			}
		}
		return null;
	}

	private @Nullable Screen createExternalScreen(final Class<?> clazz) {
		Screen parent = new CustomSettingsScreen(this.lastScreen, this.initialTab);
		Minecraft minecraft = this.minecraft;
		try {
			// Six factory shapes are tried in turn: static create(Screen), static
			// createScreen(Screen), static create(Minecraft, Screen), then constructors taking
			// (Screen), (Minecraft, Screen) and (Screen, Options). The parent is a new hub on
			// initialTab.
			Method method = clazz.getDeclaredMethod("create", Screen.class);
			// getDeclaredMethod sees only methods declared on this class itself. A non-static
			// match falls through to the next shape.
			if (java.lang.reflect.Modifier.isStatic(method.getModifiers())) {
				return (Screen) method.invoke(null, parent);
			}
		} catch (final ReflectiveOperationException ignored) {
			// Try the next factory shape.
		}
		try {
			Method method = clazz.getDeclaredMethod("createScreen", Screen.class);
			if (java.lang.reflect.Modifier.isStatic(method.getModifiers())) {
				return (Screen) method.invoke(null, parent);
			}
		} catch (final ReflectiveOperationException ignored) {
			// Try an optional Minecraft-first factory shape.
		}
		try {
			Method method = clazz.getDeclaredMethod("create", Minecraft.class, Screen.class);
			if (java.lang.reflect.Modifier.isStatic(method.getModifiers())) {
				return (Screen) method.invoke(null, minecraft, parent);
			}
		} catch (final ReflectiveOperationException ignored) {
			// Fall back to mod-specific constructors below.
		}
		try {
			// An exception thrown inside the (Screen) constructor ends the search with a logged
			// warning. A missing constructor just moves on to the next shape.
			java.lang.reflect.Constructor<?> ctor = clazz.getDeclaredConstructor(Screen.class);
			return (Screen) ctor.newInstance(parent);
		} catch (final java.lang.reflect.InvocationTargetException ex) {
			// Surface the nested error from a present optional screen instead of pretending it is absent.
			ElviFen.LOGGER.warn("{} constructor failed", clazz.getName(), ex.getCause());
			return null;
		} catch (final ReflectiveOperationException ignored) {
			// Fall back to mod-specific constructors below.
		}
		try {
			java.lang.reflect.Constructor<?> ctor = clazz.getDeclaredConstructor(Minecraft.class, Screen.class);
			return (Screen) ctor.newInstance(minecraft, parent);
		} catch (final ReflectiveOperationException ignored) {
			// Fall back to mod-specific constructors below.
		}
		try {
			java.lang.reflect.Constructor<?> ctor = clazz.getDeclaredConstructor(Screen.class, Options.class);
			return (Screen) ctor.newInstance(parent, this.minecraft.options);
		} catch (final ReflectiveOperationException ignored) {
			// This optional factory/constructor shape is not supported.
		}
		return null;
	}

	/** Adds a section header row to the list. */
	private static void addSection(OptionsList list, String title) {
		// The header goes in as a small row with no partner widget. title is a translation key,
		// not display text.
		list.addSmall(new OptionsHeaderWidget(Component.translatable(title)), null);
	}

	/** A player model part as an on/off option. */
	private static OptionInstance<Boolean> modelPartToggle(Options options, PlayerModelPart part) {
		// Reads the part's state once when built and writes through setModelPart on each change.
		// The caption key is options.modelPart. followed by the part's id.
		return OptionInstance.createBoolean("options.modelPart." + part.getId(), options.isModelPartEnabled(part),
			value -> options.setModelPart(part, value));
	}

	/** Same option and storage under a different caption key. */
	private static OptionInstance<Boolean> withTogglePrefix(OptionInstance<Boolean> original, String key) {
		// The copy starts from the original's current value and forwards each change to
		// original.set, so the original option still stores the setting.
		return OptionInstance.createBoolean(key, original.get(), value -> original.set(value));
	}

	/** True while CustomSettingsScreen renders its embedded tab screen, so that screen skips its own background. */
	public static boolean isSuppressingChildBackground() {
		// Reads the current thread's value, which extractRenderState sets only while the embedded
		// page renders.
		return SUPPRESS_CHILD_BACKGROUND.get();
	}

	private void applyTabLayout(Screen screen) {
		normalizeTabLayout(screen);
		stripDoneButtons(screen);
	}

	private void stripDoneButtons(Screen screen) {
		// Works on a snapshot of the children because Done buttons are removed during the loop.
		EmbeddedListLayout.placeSearchBox(screen);
		List<? extends net.minecraft.client.gui.components.events.GuiEventListener> children = new ArrayList<>(screen.children());
		java.lang.reflect.Method removeWidget;
		// removeWidget is protected on Screen, so it is called through reflection. If it cannot be
		// found, every adjustment after the search box placement is skipped.
		try {
			removeWidget = Screen.class.getDeclaredMethod("removeWidget", net.minecraft.client.gui.components.events.GuiEventListener.class);
			removeWidget.setAccessible(true);
		} catch (ReflectiveOperationException e) {
			return;
		}
		// Remaining lower buttons are lined up from the lower-left of the shared footer frame.
		int leftButtonX = FooterFrame.edgeInset();
		// FooterFrame is given the content height, because the page's coordinates start at the
		// content top, not at the screen top.
		int leftButtonY = FooterFrame.buttonY(this.contentHeight, 30);
		boolean verticalActions = ElviFenConfigManager.isVerticalActionButtons();
		for (net.minecraft.client.gui.components.events.GuiEventListener child : children) {
			if (child instanceof Button button) {
				// Done buttons are recognised by their label alone.
				if (CommonComponents.GUI_DONE.equals(button.getMessage())) {
					try { removeWidget.invoke(screen, child); } catch (ReflectiveOperationException ignored) {}
				} else if (button.getMessage().equals(Component.translatableWithFallback("options.difficulty.peaceful", "Peaceful"))
					|| button.getMessage().equals(Component.translatableWithFallback("options.difficulty.easy", "Easy"))
						|| button.getMessage().equals(Component.translatableWithFallback("options.difficulty.normal", "Normal"))
						|| button.getMessage().equals(Component.translatableWithFallback("options.difficulty.hard", "Hard"))) {
					// Difficulty buttons keep their own position.
				} else if (button.getY() >= this.contentHeight / 2) {
					// Buttons in the lower half move into the shared lower-left footer row.
					button.setWidth(94);
					button.setHeight(30);
					// Example: with a content height of 400, a button at y 220 moves to the footer
					// row. The next one lands 102 pixels to the right (94 wide plus an 8-pixel
					// gap), or 38 pixels higher (30 high plus 8) when vertical buttons are on.
					button.setX(leftButtonX);
					button.setY(leftButtonY);
					if (verticalActions) leftButtonY -= 38;
					else leftButtonX += 102;
				}
			} else if (child instanceof StringWidget str) {
				// A StringWidget showing the page title is hidden, because the tab label already
				// names the page.
				if (str.getMessage().equals(screen.getTitle())) {
					str.visible = false;
				}
			} else if (child instanceof net.minecraft.client.gui.components.AbstractSelectionList<?> list) {
				// These pages are skipped and keep their own list size and position.
				if (screen instanceof GeneralOptionsScreen
					|| screen instanceof CustomSodiumSettingsScreen
					|| screen instanceof net.minecraft.client.gui.screens.packs.PackSelectionScreen
					|| screen instanceof net.minecraft.client.gui.screens.worldselection.ExperimentsScreen) continue;
				// Other lists fill the content area below the page's header.
				int listTop = EmbeddedListLayout.listTop(screen);
				// Example: a content height of 400 and a list top of 36 give a 364-pixel list
				// starting at y 36.
				int listHeight = this.contentHeight - listTop;
				list.updateSizeAndPosition(list.getWidth(), listHeight, 0, listTop);
				// Setting the scroll to its own value re-clamps it to the new size, so a shorter
				// list does not stay scrolled past its end.
				list.setScrollAmount(list.scrollAmount());
			}
		}
		EmbeddedListLayout.sinkLists(screen);
		// Pages with their own header layout re-apply it last, after the generic moves above.
		if (screen instanceof GeneralOptionsScreen generalScreen) {
			generalScreen.normalizeEmbeddedLayout();
		} else if (screen instanceof EmbeddedLanguageSelectScreen languageScreen) {
			languageScreen.normalizeEmbeddedLayout();
		}
	}

	private static boolean normalizeTabLayout(Screen screen) {
		try {
			java.lang.reflect.Field layoutField = null;
			Class<?> currentClass = screen.getClass();
			// getDeclaredField sees only a class's own fields, so each superclass is checked until
			// one declares a field named layout.
			while (currentClass != null) {
				try {
					layoutField = currentClass.getDeclaredField("layout");
				} catch (NoSuchFieldException e) {
					currentClass = currentClass.getSuperclass();
					continue;
				}
				break;
			}
			// A page with no such field, or a null value, reports no change.
			if (layoutField == null) return false;
			layoutField.setAccessible(true);
			Object layout = layoutField.get(screen);
			if (layout == null) return false;

			// The heights are read and written through public methods found by name on the
			// layout's runtime class.
			java.lang.reflect.Method getHeader = layout.getClass().getMethod("getHeaderHeight");
			java.lang.reflect.Method getFooter = layout.getClass().getMethod("getFooterHeight");
			int currentHeader = (int) getHeader.invoke(layout);
			int currentFooter = (int) getFooter.invoke(layout);
			// A layout already at zero is left alone, so the per-frame call in extractRenderState
			// does nothing on frames where no one has reset it.
			if (currentHeader == 0 && currentFooter == 0) return false;

			// Both heights are zeroed and the layout rearranged, so its contents move up to y 0.
			layout.getClass().getMethod("setHeaderHeight", int.class).invoke(layout, 0);
			layout.getClass().getMethod("setFooterHeight", int.class).invoke(layout, 0);
			layout.getClass().getMethod("arrangeElements").invoke(layout);
			return true;
		} catch (Exception ignored) {
			// Any failure, including a layout type without these methods, counts as no change.
			return false;
		}
	}

	/** Stretches the page's lists over its full height and hides its title. */
	private static void fixEmbeddedLayout(Screen screen) {
		// Runs from each embedded page's repositionElements after the superclass layout. The hub's
		// stripDoneButtons later moves lists below any header.
		for (net.minecraft.client.gui.components.events.GuiEventListener listener : screen.children()) {
			if (listener instanceof net.minecraft.client.gui.components.AbstractSelectionList<?> list) {
				// The list spans the page's whole height from y 0. Re-setting the scroll to its
				// own value re-clamps it to the new size.
				list.updateSizeAndPosition(list.getWidth(), screen.height, 0, 0);
				list.setScrollAmount(list.scrollAmount());
			} else if (listener instanceof StringWidget str && str.getMessage().equals(screen.getTitle())) {
				str.visible = false;
			}
		}
	}

	/** ElviFen's options as a standalone options screen with its own background and footer. */
	public static Screen elvifenOptions(Screen lastScreen) {
		// With embedded set to false, the screen keeps its own background and footer for use
		// outside the hub.
		return new ElviFenOptionsScreen(lastScreen, Minecraft.getInstance().options, false);
	}

	/**
	 * The settings screen to open: the Custom Settings hub when it is enabled, otherwise vanilla's
	 * options screen, or vanilla's accessibility screen for {@link #TAB_ACCESSIBILITY}.
	 */
	public static Screen settingsFor(Screen lastScreen) {
		return settingsFor(lastScreen, TAB_GENERAL);
	}

	public static Screen settingsFor(Screen lastScreen, int initialTab) {
		// The hub is used whenever its config switch is on, whatever the initial tab.
		if (ElviFenConfigManager.useSettingsScreen()) return new CustomSettingsScreen(lastScreen, initialTab);
		Minecraft minecraft = Minecraft.getInstance();
		// Without the hub, the Accessibility tab maps to vanilla's accessibility screen.
		if (initialTab == TAB_ACCESSIBILITY) return new AccessibilityOptionsScreen(lastScreen, minecraft.options);
		// Vanilla's options screen, with its in-game flag taken from whether a level is loaded.
		return new OptionsScreen(lastScreen, minecraft.options, minecraft.level != null);
	}

	/** One tab in the embedded-options bar. Standalone tabs open their own screen instead of being embedded. */
	private final class SettingsTab implements Tab {
		/**
		 * Position in settingsTabs. activateTab and the confirmation callbacks use it to look tabs
		 * up again.
		 */
		private final int index;
		private final Component title;
		private final Supplier<Screen> screenFactory;
		/**
		 * True for tabs that replace the hub with their own screen instead of embedding a page.
		 */
		private final boolean standalone;
		/**
		 * Page created on first activation and kept for the life of this SettingsTab.
		 */
		private @Nullable Screen screen;

		private SettingsTab(int index, Component title, Supplier<Screen> screenFactory) {
			this(index, title, screenFactory, false);
		}

		private SettingsTab(int index, Component title, Supplier<Screen> screenFactory, boolean standalone) {
			this.index = index;
			this.title = title;
			this.screenFactory = screenFactory;
			this.standalone = standalone;
		}

		@Override
		public Component getTabTitle() {
			// Tab labels drop a trailing ellipsis.
			String text = this.title.getString();
			// A title without a trailing ellipsis is returned unchanged, keeping its translatable
			// form.
			if (!text.endsWith("...") && !text.endsWith("\u2026")) return this.title;
			// Example: "Music & Sounds..." becomes "Music & Sounds". The regex drops three dots or
			// one ellipsis character at the end, then stripTrailing removes the space before it.
			return Component.literal(text.replaceAll("(\\.{3}|\u2026)$", "").stripTrailing());
		}

		@Override
		public Component getTabExtraNarration() {
			return Component.empty();
		}

		@Override
		public void visitChildren(Consumer<AbstractWidget> consumer) {
			// The tab manager calls this when the tab is visited. No widgets are given to the
			// consumer; the call switches the hub's embedded page instead.
			CustomSettingsScreen.this.activateTab(this);
		}

		@Override
		public void doLayout(ScreenRectangle rect) {
			// Layout is refreshed by repositionElements, like the other embedded tab screens here.
		}

		// The hub lays out the content, so the tab's own layout stays empty.
		@Override
		public net.minecraft.client.gui.layouts.Layout getLayout() {
			return new net.minecraft.client.gui.layouts.FrameLayout();
		}
	}

	// --- Embedded screen subclasses ---

	private static final class MissingExternalScreen extends Screen {
		/**
		 * Parent reopened by the Back button, a fresh hub built by createOptionalScreenSupplier.
		 */
		private final Screen lastScreen;

		private MissingExternalScreen(final Screen lastScreen, final String title) {
			super(Component.translatable(title));
			this.lastScreen = lastScreen;
		}

		@Override
		protected void init() {
			int buttonWidth = 140;
			int buttonHeight = 30;
			// Example: a width of 854 centres the 140-wide button at x 357, 16 pixels above the
			// bottom edge.
			int buttonX = (this.width - buttonWidth) / 2;
			int buttonY = this.height - buttonHeight - 16;
			this.addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, button -> this.minecraft.setScreenAndShow(this.lastScreen))
				.bounds(buttonX, buttonY, buttonWidth, buttonHeight)
				.build());
		}

		@Override
		public void extractRenderState(final GuiGraphicsExtractor guiGraphics, final int mouseX, final int mouseY, final float partialTick) {
			super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
			// Drawn after the superclass so the message sits above the background, 10 pixels above
			// the vertical centre.
			guiGraphics.centeredText(this.font, Component.translatable("elvifen.settings.unavailable"), this.width / 2, this.height / 2 - 10, 0xFFFFFFFF);
		}
	}

	private static class EmbeddedVideoSettingsScreen extends VideoSettingsScreen {
		EmbeddedVideoSettingsScreen(Screen lastScreen, Minecraft minecraft, Options options) {
			super(lastScreen, minecraft, options);
		}

		@Override
		protected void addOptions() {
			// Replaces the superclass's option list with grouped sections. Only the options added
			// here appear on the page.
			addSection(this.list, "elvifen.settings.section.display");
			this.list.addBig(this.options.guiScale());
			this.list.addBig(this.options.fullscreen());
			this.list.addBig(this.options.exclusiveFullscreen());
			this.list.addBig(this.options.enableVsync());
			this.list.addBig(this.options.framerateLimit());
			this.list.addBig(this.options.inactivityFpsLimit());
			this.list.addBig(this.options.gamma());
			this.list.addBig(this.options.preferredGraphicsBackend());

			addSection(this.list, "elvifen.settings.section.graphics");
			this.list.addBig(this.options.graphicsPreset());
			this.list.addBig(this.options.renderDistance());
			this.list.addBig(this.options.simulationDistance());
			this.list.addBig(this.options.biomeBlendRadius());
			this.list.addBig(this.options.mipmapLevels());
			this.list.addBig(this.options.entityDistanceScaling());
			this.list.addBig(this.options.entityShadows());
			this.list.addBig(this.options.particles());
			this.list.addBig(this.options.cloudStatus());
			this.list.addBig(this.options.cloudRange());
			this.list.addBig(this.options.weatherRadius());
			this.list.addBig(this.options.ambientOcclusion());
			this.list.addBig(this.options.prioritizeChunkUpdates());
			this.list.addBig(this.options.chunkSectionFadeInTime());
			this.list.addBig(this.options.cutoutLeaves());
			this.list.addBig(this.options.improvedTransparency());
			this.list.addBig(this.options.textureFiltering());
			this.list.addBig(this.options.maxAnisotropyBit());

			addSection(this.list, "elvifen.settings.section.effects");
			this.list.addBig(this.options.screenEffectScale());
			this.list.addBig(this.options.fovEffectScale());
			this.list.addBig(this.options.bobView());
			this.list.addBig(this.options.vignette());

			addSection(this.list, "elvifen.settings.section.interface");
			this.list.addBig(this.options.showAutosaveIndicator());
		}

		@Override
		protected void addTitle() {
			// The title is added as a plain StringWidget whose text equals the screen title.
			// fixEmbeddedLayout and stripDoneButtons then hide it for that reason.
			this.layout.addToHeader(new StringWidget(this.title, this.font));
		}

		@Override
		public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
			// CustomSettingsScreen draws the background.
		}

		@Override
		protected void addFooter() {
			// The settings hub owns Back/Apply.
		}

		@Override
		protected void repositionElements() {
			// The superclass lays out first, then fixEmbeddedLayout stretches the list and hides
			// the title. The hub's applyTabLayout pass runs after both.
			super.repositionElements();
			fixEmbeddedLayout(this);
		}
	}

	private static class EmbeddedSoundOptionsScreen extends SoundOptionsScreen {
		EmbeddedSoundOptionsScreen(Screen lastScreen, Options options) {
			super(lastScreen, options);
		}

		@Override
		protected void addOptions() {
			addSection(this.list, "elvifen.settings.section.master");
			// Master gets its own section. Each other sound category gets one slider row from
			// Options.
			this.list.addBig(this.options.getSoundSourceOptionInstance(net.minecraft.sounds.SoundSource.MASTER));

			addSection(this.list, "elvifen.settings.section.sounds");
			this.list.addBig(this.options.getSoundSourceOptionInstance(net.minecraft.sounds.SoundSource.MUSIC));
			this.list.addBig(this.options.getSoundSourceOptionInstance(net.minecraft.sounds.SoundSource.RECORDS));
			this.list.addBig(this.options.getSoundSourceOptionInstance(net.minecraft.sounds.SoundSource.WEATHER));
			this.list.addBig(this.options.getSoundSourceOptionInstance(net.minecraft.sounds.SoundSource.BLOCKS));
			this.list.addBig(this.options.getSoundSourceOptionInstance(net.minecraft.sounds.SoundSource.HOSTILE));
			this.list.addBig(this.options.getSoundSourceOptionInstance(net.minecraft.sounds.SoundSource.NEUTRAL));
			this.list.addBig(this.options.getSoundSourceOptionInstance(net.minecraft.sounds.SoundSource.PLAYERS));
			this.list.addBig(this.options.getSoundSourceOptionInstance(net.minecraft.sounds.SoundSource.AMBIENT));
			this.list.addBig(this.options.getSoundSourceOptionInstance(net.minecraft.sounds.SoundSource.VOICE));
			this.list.addBig(this.options.musicFrequency());
			this.list.addBig(this.options.musicToast());

			addSection(this.list, "elvifen.settings.section.output");
			// Sound device and directional audio form the output section.
			this.list.addBig(this.options.soundDevice());
			this.list.addBig(this.options.directionalAudio());

			addSection(this.list, "elvifen.settings.section.accessibility");
			this.list.addBig(this.options.showSubtitles());
		}

		@Override
		public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
			// CustomSettingsScreen draws the background.
		}

		@Override
		protected void addFooter() {
			// The settings hub owns Back/Apply.
		}

		@Override
		protected void repositionElements() {
			super.repositionElements();
			fixEmbeddedLayout(this);
		}
	}

	/**
	 * Declared without static, so each instance holds a reference to the hub that created it.
	 */
	private class EmbeddedControlsScreen extends ControlsScreen {
		EmbeddedControlsScreen(Screen lastScreen, Options options) {
			super(lastScreen, options);
		}

		@Override
		protected void addOptions() {
			// Vanilla's hold/toggle options, captioned with ElviFen's labels when they exist.
			addSection(this.list, "elvifen.settings.section.toggles");
			// withTogglePrefix keeps vanilla's option and storage and changes only the caption
			// key, which Lang.preferOwnKey chooses.
			this.list.addBig(withTogglePrefix(this.options.toggleCrouch(), Lang.preferOwnKey("elvifen.settings.toggle_sneak", "key.sneak")));
			this.list.addBig(withTogglePrefix(this.options.toggleSprint(), Lang.preferOwnKey("elvifen.settings.toggle_sprint", "key.sprint")));
			this.list.addBig(withTogglePrefix(this.options.toggleAttack(), Lang.preferOwnKey("elvifen.settings.toggle_attack", "key.attack")));
			this.list.addBig(withTogglePrefix(this.options.toggleUse(), Lang.preferOwnKey("elvifen.settings.toggle_use", "key.use")));

			addSection(this.list, "elvifen.settings.section.movement");
			this.list.addBig(this.options.autoJump());
			this.list.addBig(this.options.sprintWindow());

			addSection(this.list, "elvifen.settings.section.admin");
			// The operator items tab option forms its own section.
			this.list.addBig(this.options.operatorItemsTab());
		}

		@Override
		public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
			// CustomSettingsScreen draws the background.
		}

		@Override
		protected void addFooter() {
			// The settings hub owns Back/Apply.
		}

		@Override
		protected void repositionElements() {
			super.repositionElements();
			fixEmbeddedLayout(this);
		}
	}

	private static class EmbeddedMouseSettingsScreen extends MouseSettingsScreen {
		EmbeddedMouseSettingsScreen(Screen lastScreen, Options options) {
			super(lastScreen, options);
		}

		@Override
		protected void addOptions() {
			addSection(this.list, "elvifen.settings.section.sensitivity");
			// Sensitivity sliders come first, then the inversion, scroll and input toggles below.
			this.list.addBig(this.options.sensitivity());
			this.list.addBig(this.options.mouseWheelSensitivity());

			addSection(this.list, "elvifen.settings.section.controls");
			this.list.addBig(this.options.invertMouseY());
			this.list.addBig(this.options.invertMouseX());
			this.list.addBig(this.options.discreteMouseScroll());
			this.list.addBig(this.options.rawMouseInput());
			this.list.addBig(this.options.allowCursorChanges());
		}

		@Override
		public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
			// CustomSettingsScreen draws the background.
		}

		@Override
		protected void addFooter() {
			// The settings hub owns Back/Apply.
		}

		@Override
		protected void repositionElements() {
			super.repositionElements();
			fixEmbeddedLayout(this);
		}
	}

	private static class EmbeddedKeyBindsScreen extends KeyBindsScreen {
		EmbeddedKeyBindsScreen(Screen lastScreen, Options options) {
			super(lastScreen, options);
		}

		@Override
		public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
			// CustomSettingsScreen draws the background.
		}

		@Override
		protected void addFooter() {
			// Only Reset Keys stays in the footer; the hub owns Back/Apply.
			net.minecraft.client.gui.layouts.LinearLayout row = this.layout.addToFooter(net.minecraft.client.gui.layouts.LinearLayout.horizontal().spacing(8));
			// Sets every key mapping back to its default, then refreshes the list's buttons when
			// the list exists.
			Button reset = Button.builder(Component.translatableWithFallback("controls.resetAll", "Reset Keys"), button -> {
				for (net.minecraft.client.KeyMapping keyMapping : this.options.keyMappings) {
					keyMapping.setKey(keyMapping.getDefaultKey());
				}
				// The list is fetched through the accessor, and a null list skips the refresh.
				var list = this.getKeyBindsList();
				if (list != null) list.resetMappingAndUpdateButtons();
			}).build();
			row.addChild(reset);
			// Registered through the accessor as the screen's reset button.
			this.setResetButton(reset);
		}

		// Access the private key binds list and reset button through the mixin accessor.
		private net.minecraft.client.gui.screens.options.controls.KeyBindsList getKeyBindsList() {
			// The cast works because the KeyBindsScreenAccessor mixin is applied to
			// KeyBindsScreen, which this class extends.
			return ((elvifen.mixin.client.KeyBindsScreenAccessor) this).elvifen$getKeyBindsList();
		}

		private void setResetButton(Button reset) {
			((elvifen.mixin.client.KeyBindsScreenAccessor) this).elvifen$setResetButton(reset);
		}

		@Override
		protected void repositionElements() {
			super.repositionElements();
			fixEmbeddedLayout(this);
		}
	}

	private static class EmbeddedAccessibilityOptionsScreen extends AccessibilityOptionsScreen {
		EmbeddedAccessibilityOptionsScreen(Screen lastScreen, Options options) {
			super(lastScreen, options);
		}

		@Override
		protected void addOptions() {
			addSection(this.list, "elvifen.settings.section.narration");
			// Options are regrouped into sections. Some of them, such as subtitles and chat
			// opacity, also appear on other tabs.
			this.list.addBig(this.options.narrator());
			this.list.addBig(this.options.narratorHotkey());

			addSection(this.list, "elvifen.settings.section.accessibility");
			this.list.addBig(this.options.showSubtitles());
			this.list.addBig(this.options.highContrast());
			this.list.addBig(this.options.highContrastBlockOutline());

			addSection(this.list, "elvifen.settings.section.backgrounds");
			this.list.addBig(this.options.menuBackgroundBlurriness());
			this.list.addBig(this.options.textBackgroundOpacity());
			this.list.addBig(this.options.darkMojangStudiosBackground());
			this.list.addBig(this.options.panoramaSpeed());
			this.list.addBig(this.options.hideSplashTexts());

			addSection(this.list, "elvifen.settings.section.chat");
			this.list.addBig(this.options.backgroundForChatOnly());
			this.list.addBig(this.options.chatOpacity());
			this.list.addBig(this.options.chatLineSpacing());
			this.list.addBig(this.options.chatDelay());

			addSection(this.list, "elvifen.settings.section.notifications");
			this.list.addBig(this.options.notificationDisplayTime());

			addSection(this.list, "elvifen.settings.section.motion");
			this.list.addBig(this.options.bobView());
			this.list.addBig(this.options.screenEffectScale());
			this.list.addBig(this.options.fovEffectScale());
			this.list.addBig(this.options.rotateWithMinecart());

			addSection(this.list, "elvifen.settings.section.visual_effects");
			this.list.addBig(this.options.darknessEffectScale());
			this.list.addBig(this.options.damageTiltStrength());
			this.list.addBig(this.options.glintSpeed());
			this.list.addBig(this.options.glintStrength());
			this.list.addBig(this.options.hideLightningFlash());
		}

		@Override
		public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
			// CustomSettingsScreen draws the background.
		}

		@Override
		protected void addFooter() {
			// The settings hub owns Back/Apply.
		}

		@Override
		protected void repositionElements() {
			super.repositionElements();
			fixEmbeddedLayout(this);
		}
	}

	private static class EmbeddedLanguageSelectScreen extends LanguageSelectScreen {
		/**
		 * Height reserved above the list for the search box. normalizeEmbeddedLayout uses it
		 * instead of the zero header other pages get.
		 */
		private static final int SEARCH_HEADER_HEIGHT = 36;

		EmbeddedLanguageSelectScreen(Screen lastScreen, Options options, net.minecraft.client.resources.language.LanguageManager languageManager) {
			super(lastScreen, options, languageManager);
		}

		@Override
		public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
			// CustomSettingsScreen draws the background.
		}

		@Override
		protected void addFooter() {
			// Keeps the accuracy warning and the Font Settings shortcut; the hub owns Back/Apply.
			net.minecraft.client.gui.layouts.LinearLayout footer = this.layout.addToFooter(net.minecraft.client.gui.layouts.LinearLayout.vertical())
				.spacing(8);
			footer.defaultCellSetting().alignHorizontallyCenter();
			// %% is a format escape in the fallback text, producing one percent sign when the text
			// is formatted.
			footer.addChild(new StringWidget(
				Component.translatableWithFallback("options.languageAccuracyWarning", "(Language translations may not be 100%% accurate)").withColor(0xFFBABABA),
				this.font));
			net.minecraft.client.gui.layouts.LinearLayout row = net.minecraft.client.gui.layouts.LinearLayout.horizontal().spacing(8);
			footer.addChild(row);
			// Font Settings opens as a separate screen, with this page as its parent.
			row.addChild(Button.builder(Component.translatableWithFallback("options.font", "Font Settings..."), button ->
				this.minecraft.setScreenAndShow(new FontOptionsScreen(this, this.options))).build());
		}

		@Override
		protected void repositionElements() {
			super.repositionElements();
			// Re-applies the fixed search header after every superclass layout, instead of the
			// full-height list that fixEmbeddedLayout gives other pages.
			this.normalizeEmbeddedLayout();
		}

		/** Vanilla's Done applied the picked language; here the pick is staged for the hub's Apply. */
		@Override
		public void tick() {
			super.tick();
			// Runs each tick through the hub's tick forwarding. Every list with a selected entry
			// stages that entry's code.
			for (net.minecraft.client.gui.components.events.GuiEventListener listener : this.children()) {
				if (listener instanceof net.minecraft.client.gui.components.AbstractSelectionList<?> list && list.getSelected() != null) {
					try {
						// The entry's language code is not public, so it is read by name.
						java.lang.reflect.Field code = list.getSelected().getClass().getDeclaredField("code");
						code.setAccessible(true);
						// The code is passed together with the language currently selected in the
						// LanguageManager. A missing field leaves the selection unstaged.
						StagingManager.stageLanguage((String) code.get(list.getSelected()), this.minecraft.getLanguageManager().getSelected());
					} catch (ReflectiveOperationException ignored) {
					}
				}
			}
		}

		private void normalizeEmbeddedLayout() {
			// Fixed header for the search box, no footer; the list fills the rest.
			this.layout.setHeaderHeight(SEARCH_HEADER_HEIGHT);
			// The footer is zeroed so the list fills everything below the search header.
			this.layout.setFooterHeight(0);
			this.layout.arrangeElements();
			for (net.minecraft.client.gui.components.events.GuiEventListener listener : this.children()) {
				if (listener instanceof net.minecraft.client.gui.components.AbstractSelectionList<?> list) {
					// updateSize fits the list between the layout's header and footer. Re-setting
					// the scroll amount re-clamps it.
					list.updateSize(this.width, this.layout);
					list.setScrollAmount(list.scrollAmount());
				} else if (listener instanceof StringWidget str && str.getMessage().equals(this.getTitle())) {
					str.visible = false;
				}
			}
		}
	}

	// --- Custom rows embedded in the Custom Settings coordinator ---

	/** ElviFen settings hub tab implemented as a real OptionsSubScreen beside the embedded vanilla pages. */
	private static class ElviFenOptionsScreen extends OptionsSubScreen implements VanillaStyled {
		/**
		 * true inside the hub, with no background or footer. elvifenOptions creates it with false,
		 * which keeps both.
		 */
		private final boolean embedded;

		// Vanilla's own hideServerAddress option, saved right away.
		private static final OptionInstance<Boolean> HIDE_SERVER_ADDRESS = OptionInstance.createBoolean(
			"elvifen.settings.hide_server_address",
			Minecraft.getInstance().options.hideServerAddress,
			value -> {
				// Writes vanilla's option field directly and saves the options file on each
				// change.
				Minecraft minecraft = Minecraft.getInstance();
				minecraft.options.hideServerAddress = value;
				minecraft.options.save();
			}
		);

		/**
		 * Like every option here, this instance is created once, when the class loads, with the
		 * value read then. It is shared by every ElviFenOptionsScreen.
		 */
		private static final OptionInstance<Boolean> HIDE_REALMS = OptionInstance.createBoolean(
			"elvifen.settings.hide_realms",
			ElviFenConfigManager.isRealmsHidden(),
			value -> ElviFenConfigManager.setRealmsHidden(value)
		);

		private static final OptionInstance<Boolean> HIDE_QUIT_TO_DESKTOP = OptionInstance.createBoolean(
			"elvifen.settings.hide_quit_to_desktop",
			ElviFenConfigManager.isQuitToDesktopHidden(),
			value -> ElviFenConfigManager.setQuitToDesktopHidden(value)
		);

		private static final OptionInstance<Boolean> VERTICAL_ACTION_BUTTONS = OptionInstance.createBoolean(
			"elvifen.settings.vertical_action_buttons",
			ElviFenConfigManager.isVerticalActionButtons(),
			value -> {
				// Besides storing the choice, re-places Back and Apply at once if the hub is the
				// current screen.
				ElviFenConfigManager.setVerticalActionButtons(value);
				// Read at the moment of the change, so a hub that is not the current screen is
				// left as it is.
				Screen screen = Minecraft.getInstance().gui.screen();
				if (screen instanceof CustomSettingsScreen settings) settings.updateBottomButtonsBounds();
			}
		);

		/**
		 * Master toggle for the menu rows. elvifen$syncMasterGreyOut greys out the screen-specific
		 * rows while it is off.
		 */
		private static final OptionInstance<Boolean> CUSTOM_SCREENS = OptionInstance.createBoolean(
			"elvifen.settings.custom_screens",
			ElviFenConfigManager.isCustomScreens(),
			value -> ElviFenConfigManager.setCustomScreens(value)
		);

		/**
		 * Master toggle for the HUD rows: hotbar, effect HUD and toast text, with armour row also
		 * depending on hotbar.
		 */
		private static final OptionInstance<Boolean> CUSTOM_HUD = OptionInstance.createBoolean(
			"elvifen.settings.custom_hud",
			ElviFenConfigManager.isCustomHud(),
			value -> ElviFenConfigManager.setCustomHud(value)
		);

		/**
		 * Master toggle for the inventory, creative and block container rows.
		 */
		private static final OptionInstance<Boolean> CUSTOM_CONTAINERS = OptionInstance.createBoolean(
			"elvifen.settings.custom_containers",
			ElviFenConfigManager.isCustomContainers(),
			value -> ElviFenConfigManager.setCustomContainers(value)
		);

		/**
		 * The only row in the motion section.
		 */
		private static final OptionInstance<Boolean> ANIMATIONS = OptionInstance.createBoolean(
			"elvifen.settings.animations",
			ElviFenConfigManager.isAnimations(),
			value -> ElviFenConfigManager.setAnimations(value)
		);

		/**
		 * Like the other per-screen rows below, it reads its start value from the config object's
		 * field, not through an accessor.
		 */
		private static final OptionInstance<Boolean> TITLE_SCREEN = OptionInstance.createBoolean(
			"elvifen.settings.title_screen",
			ElviFenConfigManager.get().titleScreen,
			value -> ElviFenConfigManager.setTitleScreen(value)
		);

		private static final OptionInstance<Boolean> PAUSE_SCREEN = OptionInstance.createBoolean(
			"elvifen.settings.pause_screen",
			ElviFenConfigManager.get().pauseScreen,
			value -> ElviFenConfigManager.setPauseScreen(value)
		);

		private static final OptionInstance<Boolean> SERVER_LIST_SCREEN = OptionInstance.createBoolean(
			"elvifen.settings.server_list_screen",
			ElviFenConfigManager.get().serverListScreen,
			value -> ElviFenConfigManager.setServerListScreen(value)
		);

		private static final OptionInstance<Boolean> REALMS_SCREEN = OptionInstance.createBoolean(
			"elvifen.settings.realms_screen",
			ElviFenConfigManager.get().realmsScreen,
			value -> ElviFenConfigManager.setRealmsScreen(value)
		);

		private static final OptionInstance<Boolean> FRIENDS_SCREEN = OptionInstance.createBoolean(
			"elvifen.settings.friends_screen",
			ElviFenConfigManager.get().friendsScreen,
			value -> ElviFenConfigManager.setFriendsScreen(value)
		);

		private static final OptionInstance<Boolean> SETTINGS_SCREEN = OptionInstance.createBoolean(
			"elvifen.settings.settings_screen",
			ElviFenConfigManager.get().settingsScreen,
			value -> ElviFenConfigManager.setSettingsScreen(value)
		);

		private static final OptionInstance<Boolean> CREATE_WORLD_SCREEN = OptionInstance.createBoolean(
			"elvifen.settings.create_world_screen",
			ElviFenConfigManager.get().createWorldScreen,
			value -> ElviFenConfigManager.setCreateWorldScreen(value)
		);

		private static final OptionInstance<Boolean> INVENTORY_SCREEN = OptionInstance.createBoolean(
			"elvifen.settings.inventory_screen",
			ElviFenConfigManager.get().inventoryScreen,
			value -> ElviFenConfigManager.setInventoryScreen(value)
		);

		private static final OptionInstance<Boolean> CREATIVE_SCREEN = OptionInstance.createBoolean(
			"elvifen.settings.creative_screen",
			ElviFenConfigManager.get().creativeScreen,
			value -> ElviFenConfigManager.setCreativeScreen(value)
		);

		private static final OptionInstance<Boolean> BLOCK_CONTAINERS = OptionInstance.createBoolean(
			"elvifen.settings.block_containers",
			ElviFenConfigManager.get().blockContainers,
			value -> ElviFenConfigManager.setBlockContainers(value)
		);

		private static final OptionInstance<Boolean> HOTBAR = OptionInstance.createBoolean(
			"elvifen.settings.hotbar",
			ElviFenConfigManager.get().hotbar,
			value -> ElviFenConfigManager.setHotbar(value)
		);

		private static final OptionInstance<Boolean> ARMOR_ROW = OptionInstance.createBoolean(
			"elvifen.settings.armor_row",
			ElviFenConfigManager.get().armorRow,
			value -> ElviFenConfigManager.setArmorRow(value)
		);

		private static final OptionInstance<Boolean> EFFECT_HUD = OptionInstance.createBoolean(
			"elvifen.settings.effect_hud",
			ElviFenConfigManager.get().effectHud,
			value -> ElviFenConfigManager.setEffectHud(value)
		);

		private static final OptionInstance<Boolean> TOAST_TEXT = OptionInstance.createBoolean(
			"elvifen.settings.toast_text",
			ElviFenConfigManager.get().toastText,
			value -> ElviFenConfigManager.setToastText(value)
		);

		// Item brightness in percent, 100 to 200.
		private static final OptionInstance<Integer> ITEM_BRIGHTNESS = new OptionInstance<>(
			"elvifen.settings.item_brightness",
			OptionInstance.noTooltip(),
			(caption, value) -> Component.translatable("options.generic_value", caption, Component.literal(value + "%")),
			new OptionInstance.IntRange(100, 200),
			ItemBrightness.savedPercent(),
			value -> ItemBrightness.setPercent(value)
		);

		// Saved item brightness when the hub opened or last applied; discarding restores it.
		private static int itemBrightnessBaseline = -1;

		/**
		 * Called when a hub is constructed and after each Apply.
		 */
		static void captureItemBrightnessBaseline() {
			itemBrightnessBaseline = ItemBrightness.savedPercent();
		}

		static void resetItemBrightness() {
			// -1 means no baseline has been captured yet, in which case the reset does nothing.
			if (itemBrightnessBaseline < 0) return;
			// Write outside the staging context so the reset applies directly.
			boolean wasStaging = StagingManager.isStagingContext();
			StagingManager.setStagingContext(false);
			try {
				ItemBrightness.setPercent(itemBrightnessBaseline);
				// Both the stored percent and the shared option instance are reset, so the slider
				// and the live setting show the same value.
				ITEM_BRIGHTNESS.set(itemBrightnessBaseline);
			} finally {
				StagingManager.setStagingContext(wasStaging);
			}
			// Any preview override is dropped after the reset.
			ItemBrightness.clearPreview();
		}

		/**
		 * The preview follows the staged slider value while one exists, otherwise the saved
		 * percent. A null staged value falls back as well.
		 */
		private static int pendingItemBrightness() {
			if (StagingManager.hasVanillaStaged(ITEM_BRIGHTNESS)) {
				Integer staged = StagingManager.getVanillaStaged(ITEM_BRIGHTNESS);
				if (staged != null) return staged;
			}
			return ItemBrightness.savedPercent();
		}

		/**
		 * Inside the hub the page is always embedded.
		 */
		ElviFenOptionsScreen(Screen lastScreen, Options options) {
			this(lastScreen, options, true);
		}

		ElviFenOptionsScreen(Screen lastScreen, Options options, boolean embedded) {
			super(lastScreen, options, Component.translatable("elvifen.settings.tab.elvifen"));
			this.embedded = embedded;
		}

		@Override
		protected void addOptions() {
			// Realms rows only appear where Realms is supported.
			boolean realmsRow = CustomTitleScreen.realmsSupported();
			// Rows are grouped by section. The Realms screen and hide-Realms rows are added only
			// when realmsSupported reports true.
			addSection(this.list, "elvifen.settings.section.menus");
			this.list.addBig(CUSTOM_SCREENS);
			this.list.addBig(TITLE_SCREEN);
			this.list.addBig(PAUSE_SCREEN);
			this.list.addBig(SERVER_LIST_SCREEN);
			if (realmsRow) this.list.addBig(REALMS_SCREEN);
			this.list.addBig(FRIENDS_SCREEN);
			this.list.addBig(CREATE_WORLD_SCREEN);
			this.list.addBig(SETTINGS_SCREEN);

			addSection(this.list, "elvifen.settings.section.containers");
			this.list.addBig(CUSTOM_CONTAINERS);
			this.list.addBig(INVENTORY_SCREEN);
			this.list.addBig(CREATIVE_SCREEN);
			this.list.addBig(BLOCK_CONTAINERS);

			addSection(this.list, "elvifen.settings.section.hud");
			this.list.addBig(CUSTOM_HUD);
			this.list.addBig(HOTBAR);
			this.list.addBig(ARMOR_ROW);
			this.list.addBig(EFFECT_HUD);
			this.list.addBig(TOAST_TEXT);

			addSection(this.list, "elvifen.settings.section.motion");
			this.list.addBig(ANIMATIONS);

			addSection(this.list, "elvifen.settings.section.interface");
			this.list.addBig(ITEM_BRIGHTNESS);
			if (realmsRow) this.list.addBig(HIDE_REALMS);
			this.list.addBig(HIDE_QUIT_TO_DESKTOP);
			this.list.addBig(VERTICAL_ACTION_BUTTONS);

			addSection(this.list, "elvifen.settings.section.privacy");
			this.list.addBig(HIDE_SERVER_ADDRESS);
		}

		@Override
		public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
			// Standalone use draws the superclass background. Inside the hub, the hub draws it.
			if (!this.embedded) super.extractBackground(guiGraphics, mouseX, mouseY, partialTick);
		}

		@Override
		protected void addFooter() {
			// Standalone use keeps the superclass footer. Inside the hub, Back and Apply are the
			// hub's.
			if (!this.embedded) super.addFooter();
		}

		/** Keeps every dependent row's grey-out in sync with its master toggle. */
		private void elvifen$syncMasterGreyOut() {
			// Returns before addOptions has built the list.
			if (this.list == null) return;
			boolean screens = ElviFenConfigManager.isCustomScreens();
			elvifen$setRowEnabled(TITLE_SCREEN, screens);
			elvifen$setRowEnabled(PAUSE_SCREEN, screens);
			elvifen$setRowEnabled(SERVER_LIST_SCREEN, screens);
			// Options with no row, such as the Realms rows where Realms is unsupported, are
			// skipped by elvifen$setRowEnabled.
			elvifen$setRowEnabled(REALMS_SCREEN, screens);
			elvifen$setRowEnabled(FRIENDS_SCREEN, screens);
			elvifen$setRowEnabled(CREATE_WORLD_SCREEN, screens);
			elvifen$setRowEnabled(SETTINGS_SCREEN, screens);
			boolean containers = ElviFenConfigManager.isCustomContainers();
			elvifen$setRowEnabled(INVENTORY_SCREEN, containers);
			elvifen$setRowEnabled(CREATIVE_SCREEN, containers);
			elvifen$setRowEnabled(BLOCK_CONTAINERS, containers);
			// Armour is additionally subordinate to Hotbar.
			boolean hud = ElviFenConfigManager.isCustomHud();
			// Reads the stored config, not the rows, so a change is visible on the frame after the
			// toggle writes it.
			elvifen$setRowEnabled(HOTBAR, hud);
			elvifen$setRowEnabled(EFFECT_HUD, hud);
			elvifen$setRowEnabled(TOAST_TEXT, hud);
			// Example: with Custom HUD on and Hotbar off, the armour row is greyed out.
			elvifen$setRowEnabled(ARMOR_ROW, hud && ElviFenConfigManager.get().hotbar);
		}

		private void elvifen$setRowEnabled(net.minecraft.client.OptionInstance<?> option, boolean enabled) {
			AbstractWidget row = this.list.findOption(option);
			// Only active changes. The row stays visible, just greyed out.
			if (row != null) row.active = enabled;
		}

		@Override
		public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
			// Every frame, so toggling Custom Screens ON lights the dependents in the same click.
			elvifen$syncMasterGreyOut();
			super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
			if (this.list == null) return;
			// A null slider, meaning the row is not in the list, just clears the preview.
			AbstractWidget slider = this.list.findOption(ITEM_BRIGHTNESS);
			boolean dragging = slider != null
				&& slider.isFocused()
				&& Minecraft.getInstance().mouseHandler.isLeftPressed();
			// The preview shows while the slider is hovered, or while it has focus with the left
			// button held, which covers dragging off the row.
			if (slider != null && (slider.isHovered() || dragging)) {
				// Drawn 12 pixels right of the cursor and above it by its own height plus 6.
				elvifen.widget.ItemBrightnessPreview.extractRenderState(guiGraphics, mouseX + 12, mouseY - elvifen.widget.ItemBrightnessPreview.height() - 6, pendingItemBrightness());
			} else {
				// Drop the preview while the slider is not in use.
				ItemBrightness.clearPreview();
			}
		}

		@Override
		protected void repositionElements() {
			super.repositionElements();
			// Standalone use keeps the superclass layout unchanged.
			if (this.embedded) fixEmbeddedLayout(this);
		}
	}

	private static class EmbeddedChatOptionsScreen extends ChatOptionsScreen {
		EmbeddedChatOptionsScreen(Screen lastScreen, Options options) {
			super(lastScreen, options);
		}

		@Override
		protected void addOptions() {
			addSection(this.list, "elvifen.settings.section.visibility");
			// Chat options are regrouped into visibility, layout and safety sections.
			this.list.addBig(this.options.chatVisibility());
			this.list.addBig(this.options.chatColors());
			this.list.addBig(this.options.chatLinks());
			this.list.addBig(this.options.chatLinksPrompt());
			this.list.addBig(this.options.onlyShowSecureChat());

			addSection(this.list, "elvifen.settings.section.layout");
			this.list.addBig(this.options.chatOpacity());
			this.list.addBig(this.options.textBackgroundOpacity());
			this.list.addBig(this.options.chatScale());
			this.list.addBig(this.options.chatLineSpacing());
			this.list.addBig(this.options.chatDelay());
			this.list.addBig(this.options.chatWidth());
			this.list.addBig(this.options.chatHeightFocused());
			this.list.addBig(this.options.chatHeightUnfocused());
			this.list.addBig(this.options.saveChatDrafts());

			addSection(this.list, "elvifen.settings.section.safety");
			this.list.addBig(this.options.autoSuggestions());
			this.list.addBig(this.options.hideMatchedNames());
			this.list.addBig(this.options.reducedDebugInfo());
			this.list.addBig(this.options.narrator());
		}

		@Override
		public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
			// CustomSettingsScreen draws the background.
		}

		@Override
		protected void addFooter() {
			// The settings hub owns Back/Apply.
		}

		@Override
		protected void repositionElements() {
			super.repositionElements();
			fixEmbeddedLayout(this);
		}
	}

	/**
	 * General page: a difficulty picker (in a local singleplayer world) above the common options.
	 * Like the other embedded tabs it has no footer; the hub's footer owns commit.
	 */
	private static class GeneralOptionsScreen extends OptionsSubScreen {
		private static final Identifier DIFFICULTY_BUTTON_TEX =
			Identifier.parse("elvifen:textures/gui/create_world/button_difficulty.png");
		private static final Identifier DIFFICULTY_BUTTON_SELECTED_TEX =
			Identifier.parse("elvifen:textures/gui/create_world/button_difficulty_selected.png");
		private static final Identifier PEACEFUL_ICON =
			Identifier.parse("elvifen:textures/gui/create_world/icon/peaceful.png");
		private static final Identifier EASY_ICON =
			Identifier.parse("elvifen:textures/gui/create_world/icon/easy.png");
		private static final Identifier NORMAL_ICON =
			Identifier.parse("elvifen:textures/gui/create_world/icon/medium.png");
		private static final Identifier HARD_ICON =
			Identifier.parse("elvifen:textures/gui/create_world/icon/hard.png");
		/**
		 * Pixel size of the card panel texture. Used for the card's aspect ratio and as the
		 * panel's source size.
		 */
		private static final int DIFFICULTY_TEX_WIDTH = 235;
		private static final int DIFFICULTY_TEX_HEIGHT = 178;
		/**
		 * Source size of the square difficulty icons.
		 */
		private static final int DIFFICULTY_ICON_SIZE = 96;
		/**
		 * Spacings in pixels: label distance from the card bottom, gap below the header label, gap
		 * between cards, and padding under the card row.
		 */
		private static final int DIFFICULTY_LABEL_BOTTOM_OFFSET = 10;
		private static final int DIFFICULTY_LABEL_GAP = 6;
		private static final int DIFFICULTY_CARD_GAP = 10;
		private static final int DIFFICULTY_BOTTOM_PADDING = 24;
		/**
		 * Header plus four cards. children() appends them to the superclass's children so input
		 * and drawing reach them.
		 */
		private final List<AbstractWidget> difficultyWidgets = new ArrayList<>();
		private DifficultyHeaderWidget difficultyHeader;
		private DifficultyCardButton peacefulButton;
		private DifficultyCardButton easyButton;
		private DifficultyCardButton normalButton;
		private DifficultyCardButton hardButton;
		/**
		 * Set to the header height while the cards are shown and to 0 when they are hidden.
		 */
		private int difficultySectionHeight;
		/**
		 * True once layoutDifficultySection has placed or hidden the cards. While it is false,
		 * extractRenderState runs the layout again.
		 */
		private boolean difficultyLayoutDone;
		// One-shot request to scroll the list to the top on the next frame; user scrolling cancels it.
		private boolean forceScrollToTop = true;

		GeneralOptionsScreen(Screen lastScreen, Options options) {
			super(lastScreen, options, Component.translatableWithFallback("stat.generalButton", "General"));
		}

		@Override
		public List<? extends net.minecraft.client.gui.components.events.GuiEventListener> children() {
			// Copies the superclass's list and appends each difficulty widget not already present.
			// The contains check avoids duplicates when addRenderableWidget has already registered
			// them.
			List<net.minecraft.client.gui.components.events.GuiEventListener> children = new ArrayList<>(super.children());
			// The difficulty widgets take part in input dispatch and rendering like the other children.
			for (AbstractWidget widget : this.difficultyWidgets) {
				if (!children.contains(widget)) children.add(widget);
			}
			return children;
		}

		@Override
		protected void init() {
			// super.init builds the list and runs one layout pass before the cards exist.
			super.init();
			// On later inits the widget list is already filled, so the cards are not added to the
			// screen again; children() still returns them.
			this.ensureDifficultyWidgets();
			// Layout runs again now that the cards exist, so the header height and card bounds are
			// set.
			this.repositionElements();
			if (this.list != null) this.list.setScrollAmount(0.0D);
			// Makes the first frame scroll to the top as well, after any layout done during
			// rendering.
			this.forceScrollToTop = true;
		}

		@Override
		protected void addOptions() {
			addSection(this.list, "elvifen.settings.section.camera");
			this.list.addBig(this.options.fov());
			this.list.addBig(this.options.screenEffectScale());
			this.list.addBig(this.options.fovEffectScale());
			this.list.addBig(this.options.bobView());

			addSection(this.list, "elvifen.settings.section.gameplay");
			this.list.addBig(this.options.renderDistance());
			this.list.addBig(this.options.autoJump());
			// Same toggles as on the Controls tab.
			this.list.addBig(withTogglePrefix(this.options.toggleCrouch(), Lang.preferOwnKey("elvifen.settings.toggle_sneak", "key.sneak")));
			this.list.addBig(withTogglePrefix(this.options.toggleSprint(), Lang.preferOwnKey("elvifen.settings.toggle_sprint", "key.sprint")));
			this.list.addBig(withTogglePrefix(this.options.toggleAttack(), Lang.preferOwnKey("elvifen.settings.toggle_attack", "key.attack")));
			this.list.addBig(withTogglePrefix(this.options.toggleUse(), Lang.preferOwnKey("elvifen.settings.toggle_use", "key.use")));
			this.list.addBig(this.options.attackIndicator());
			this.list.addBig(this.options.mainHand());

			addSection(this.list, "options.skinCustomisation");
			// One on/off row per player model part, in enum order.
			for (PlayerModelPart part : PlayerModelPart.values()) {
				this.list.addBig(modelPartToggle(this.options, part));
			}

			addSection(this.list, "elvifen.settings.section.accessibility");
			this.list.addBig(this.options.darknessEffectScale());
			this.list.addBig(this.options.damageTiltStrength());

			addSection(this.list, "elvifen.settings.section.interface");
			this.list.addBig(this.options.showAutosaveIndicator());
			this.list.addBig(this.options.reducedDebugInfo());
			this.list.addBig(this.options.operatorItemsTab());
			this.list.addBig(this.options.panoramaSpeed());
			this.list.addBig(this.options.menuBackgroundBlurriness());
			this.list.addBig(this.options.textBackgroundOpacity());
		}

		@Override
		public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
			// CustomSettingsScreen draws the background.
		}

		@Override
		public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
			// difficultyLayoutDone is false before the first complete layout pass, or when a pass
			// returned early. A header or footer that differs from the expected heights means
			// another pass reset them.
			if (!this.difficultyLayoutDone || this.layout.getHeaderHeight() != this.getDifficultyHeaderHeight() || this.layout.getFooterHeight() != 0) {
				// The layout was reset elsewhere; rebuild it and start from the top.
				this.normalizeEmbeddedLayout();
				// A rebuilt layout also resets the scroll to the top.
				if (this.list != null) this.list.setScrollAmount(0.0D);
			}
			// The one-shot jump is applied and cleared on the first frame after init or onShown.
			if (this.forceScrollToTop && this.list != null) {
				this.list.setScrollAmount(0.0D);
				this.forceScrollToTop = false;
			}

			// Draws every Renderable child itself instead of calling the superclass, so the
			// difficulty widgets returned by children() are drawn too.
			for (net.minecraft.client.gui.components.events.GuiEventListener listener : this.children()) {
				if (listener instanceof net.minecraft.client.gui.components.Renderable renderable) {
					renderable.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
				}
			}
		}

		@Override
		public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
			// A user scroll cancels the pending jump to the top, so the list does not snap back.
			if (this.forceScrollToTop) this.forceScrollToTop = false;
			return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
		}

		@Override
		protected void repositionElements() {
			// The header height is set before the superclass arranges the layout, so the list
			// starts below the cards. It is 0 outside a singleplayer world.
			this.layout.setHeaderHeight(this.getDifficultyHeaderHeight());
			this.layout.setFooterHeight(0);
			super.repositionElements();
			for (net.minecraft.client.gui.components.events.GuiEventListener child : this.children()) {
				if (child instanceof StringWidget str && str.getMessage().equals(this.getTitle())) {
					str.visible = false;
				}
			}
			// Cleared first, so a layout pass that returns early leaves the flag false and the
			// next frame retries.
			this.difficultyLayoutDone = false;
			this.layoutDifficultySection();
		}

		@Override
		protected void addFooter() {
			// The footer stays at zero and no Done row is added.
			this.layout.setFooterHeight(0);
		}

		private void onShown() {
			// Called by activateTab each time the tab is shown.
			if (this.list != null) this.list.setScrollAmount(0.0D);
			this.forceScrollToTop = true;
		}

		private void ensureDifficultyWidgets() {
			// Creates the header and cards only once per page, so later calls return immediately.
			if (!this.difficultyWidgets.isEmpty()) return;
			this.difficultyHeader = new DifficultyHeaderWidget();
			this.peacefulButton = new DifficultyCardButton(Component.translatableWithFallback("options.difficulty.peaceful", "Peaceful"), Difficulty.PEACEFUL, PEACEFUL_ICON);
			this.easyButton = new DifficultyCardButton(Component.translatableWithFallback("options.difficulty.easy", "Easy"), Difficulty.EASY, EASY_ICON);
			this.normalButton = new DifficultyCardButton(Component.translatableWithFallback("options.difficulty.normal", "Normal"), Difficulty.NORMAL, NORMAL_ICON);
			this.hardButton = new DifficultyCardButton(Component.translatableWithFallback("options.difficulty.hard", "Hard"), Difficulty.HARD, HARD_ICON);
			this.difficultyWidgets.add(this.difficultyHeader);
			this.difficultyWidgets.add(this.peacefulButton);
			this.difficultyWidgets.add(this.easyButton);
			this.difficultyWidgets.add(this.normalButton);
			this.difficultyWidgets.add(this.hardButton);
			// Registered so the superclass tracks them as renderable widgets and listeners.
			for (AbstractWidget widget : this.difficultyWidgets) this.addRenderableWidget(widget);
		}

		private void normalizeEmbeddedLayout() {
			this.layout.setHeaderHeight(this.getDifficultyHeaderHeight());
			this.layout.setFooterHeight(0);
			this.layout.arrangeElements();
			if (this.list != null) {
				// The list fits between the new header and a zero footer.
				this.list.updateSize(this.width, this.layout);
				// Re-clamp the scroll amount to the resized list.
				this.list.setScrollAmount(this.list.scrollAmount());
			}
			// Cleared so the next step lays out or hides the cards afresh.
			this.difficultyLayoutDone = false;
			this.layoutDifficultySection();
		}

		private void layoutDifficultySection() {
			// Returns before init has built the list or the cards, leaving the layout marked as
			// not done.
			if (this.list == null || this.difficultyHeader == null) return;
			// Outside a singleplayer world the cards are hidden and take no height.
			if (!this.shouldShowDifficulty()) {
				this.setDifficultyVisible(false);
				this.difficultySectionHeight = 0;
				this.difficultyLayoutDone = true;
				return;
			}
			this.setDifficultyVisible(true);
			// Cards span the list's row width from its left edge, so they line up with the option
			// rows below.
			int rowWidth = this.list.getRowWidth();
			int rowLeft = this.list.getRowLeft();
			int labelHeight = this.font.lineHeight;
			int cardWidth = elvifen$difficultyCardWidth(rowWidth);
			int cardHeight = this.getDifficultyCardHeight(rowWidth);
			this.difficultySectionHeight = this.getDifficultyHeaderHeight();
			// Centres the section vertically in the header. When the header equals the section
			// height, as set by repositionElements, this is 0.
			int sectionTop = Math.max(0, (this.layout.getHeaderHeight() - this.difficultySectionHeight) / 2);
			this.difficultyHeader.setPosition(rowLeft, sectionTop);
			this.difficultyHeader.setWidth(rowWidth);
			this.difficultyHeader.setHeight(labelHeight);

			// Cards sit below the label and its gap, side by side with 10-pixel gaps.
			int cardY = sectionTop + labelHeight + DIFFICULTY_LABEL_GAP;
			this.peacefulButton.setBounds(rowLeft, cardY, cardWidth, cardHeight);
			this.easyButton.setBounds(rowLeft + cardWidth + DIFFICULTY_CARD_GAP, cardY, cardWidth, cardHeight);
			this.normalButton.setBounds(rowLeft + (cardWidth + DIFFICULTY_CARD_GAP) * 2, cardY, cardWidth, cardHeight);
			this.hardButton.setBounds(rowLeft + (cardWidth + DIFFICULTY_CARD_GAP) * 3, cardY, cardWidth, cardHeight);
			this.difficultyLayoutDone = true;
		}

		private int getDifficultyHeaderHeight() {
			if (!this.shouldShowDifficulty() || this.list == null) return 0;
			// Example: a row width of 310 gives cards 70 wide; 70 × 178 / 235 rounds to 53, which
			// is raised to the 60 minimum. With a 9-pixel font the header is 9 + 6 + 60 + 24 = 99.
			return this.font.lineHeight + DIFFICULTY_LABEL_GAP + this.getDifficultyCardHeight(this.list.getRowWidth()) + DIFFICULTY_BOTTOM_PADDING;
		}

		/**
		 * Example: a 200-pixel row gives (200 − 30) / 4 = 42 with integer division. Rows of 33 or
		 * less are clamped up to 1.
		 */
		private static int elvifen$difficultyCardWidth(int rowWidth) {
			// Four cards with three gaps across the row.
			return Math.max(1, (rowWidth - (DIFFICULTY_CARD_GAP * 3)) / 4);
		}

		private int getDifficultyCardHeight(int rowWidth) {
			int cardWidth = elvifen$difficultyCardWidth(rowWidth);
			// Keeps the panel texture's 178:235 aspect, but never lower than 60 pixels.
			return Math.max(60, Math.round(cardWidth * DIFFICULTY_TEX_HEIGHT / (float) DIFFICULTY_TEX_WIDTH));
		}

		private void setDifficultyVisible(boolean visible) {
			// Each widget is null-checked, so this also works before ensureDifficultyWidgets has
			// run.
			if (this.difficultyHeader != null) this.difficultyHeader.visible = visible;
			if (this.peacefulButton != null) this.peacefulButton.visible = visible;
			if (this.easyButton != null) this.easyButton.visible = visible;
			if (this.normalButton != null) this.normalButton.visible = visible;
			if (this.hardButton != null) this.hardButton.visible = visible;
		}

		private boolean shouldShowDifficulty() {
			// Cards show only with a level loaded and an integrated singleplayer server running.
			return this.minecraft != null && this.minecraft.level != null && this.minecraft.hasSingleplayerServer();
		}

		private Difficulty getCurrentDifficulty() {
			// Falls back to Normal with no level, a case in which the cards are hidden anyway.
			return this.minecraft != null && this.minecraft.level != null ? this.minecraft.level.getDifficulty() : Difficulty.NORMAL;
		}

		private boolean isDifficultyLocked() {
			// No client or no level counts as locked.
			return this.minecraft == null || this.minecraft.level == null || this.minecraft.level.getLevelData().isDifficultyLocked();
		}

		private void applyDifficulty(Difficulty difficulty) {
			// Does nothing without a level.
			if (this.minecraft == null || this.minecraft.level == null) return;

			// Ask the server when connected, otherwise set it on the local level data.
			if (this.minecraft.getConnection() != null) {
				// A connection exists whenever a level is loaded, so inside a singleplayer world
				// the packet path is the one taken.
				this.minecraft.getConnection().send(new net.minecraft.network.protocol.game.ServerboundChangeDifficultyPacket(difficulty));
			} else {
				this.minecraft.level.getLevelData().setDifficulty(difficulty);
			}
		}

		/** "Difficulty" label above the cards. */
		private final class DifficultyHeaderWidget extends AbstractWidget {
			private DifficultyHeaderWidget() {
				// Size 0 until layoutDifficultySection gives it the row width and one line of
				// height.
				super(0, 0, 0, 0, Component.translatableWithFallback("options.difficulty", "Difficulty"));
			}

			@Override
			protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
				guiGraphics.text(GeneralOptionsScreen.this.font, this.getMessage(), this.getX(), this.getY(), 0xFFFFFFFF);
			}

			@Override
			public void onClick(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
			}

			@Override
			protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
			}
		}

		/** Clickable difficulty card with a panel, a centred icon and a label. */
		private final class DifficultyCardButton extends AbstractWidget {
			private final Difficulty difficulty;
			private final Identifier iconTexture;

			private DifficultyCardButton(Component label, Difficulty difficulty, Identifier iconTexture) {
				// Starts at the texture size. layoutDifficultySection sets the real bounds.
				super(0, 0, DIFFICULTY_TEX_WIDTH, DIFFICULTY_TEX_HEIGHT, label);
				this.difficulty = difficulty;
				this.iconTexture = iconTexture;
			}

			private void setBounds(int x, int y, int width, int height) {
				// Sets position, width and height together.
				this.setPosition(x, y);
				this.setWidth(width);
				this.setHeight(height);
			}

			@Override
			protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
				// Active state and alpha are refreshed each frame from the difficulty lock, so
				// locked cards draw at 60% opacity.
				if (!GeneralOptionsScreen.this.shouldShowDifficulty()) return;
				this.active = !GeneralOptionsScreen.this.isDifficultyLocked();
				this.alpha = this.active ? 1.0F : 0.6F;

				// The card matching the level's difficulty gets the selected panel texture.
				boolean isSelected = GeneralOptionsScreen.this.getCurrentDifficulty() == this.difficulty;
				Identifier panel = isSelected ? DIFFICULTY_BUTTON_SELECTED_TEX : DIFFICULTY_BUTTON_TEX;
				CardArt.panel(guiGraphics, panel, this.getX(), this.getY(), this.width, this.height, DIFFICULTY_TEX_WIDTH, DIFFICULTY_TEX_HEIGHT);

				// The icon fills the space between the card frame and the label.
				int bottom = this.getY() + this.height;
				// The label sits a line height plus 10 pixels above the card bottom.
				int textY = bottom - GeneralOptionsScreen.this.font.lineHeight - DIFFICULTY_LABEL_BOTTOM_OFFSET;
				int frame = CardArt.frame();
				int top = this.getY() + frame;
				// Space from inside the top frame to 2 pixels above the label, at least 1.
				int room = Math.max(1, textY - 2 - top);
				int iconSize = CardArt.iconHeight(this.height, DIFFICULTY_TEX_HEIGHT, DIFFICULTY_ICON_SIZE, room);
				// Also capped by the width inside the frame, so the icon stays within the card's
				// sides.
				iconSize = Math.min(iconSize, Math.max(1, this.width - frame * 2));
				CardArt.icon(guiGraphics, this.iconTexture, this.getX() + (this.width - iconSize) / 2,
					top + (room - iconSize) / 2, iconSize, iconSize, DIFFICULTY_ICON_SIZE, DIFFICULTY_ICON_SIZE);

				// The label is centred horizontally by its font width.
				int textX = this.getX() + (this.width - GeneralOptionsScreen.this.font.width(this.getMessage())) / 2;
				guiGraphics.text(GeneralOptionsScreen.this.font, this.getMessage(), textX, textY, 0xFFFFFFFF);
			}

			// Clicks only count while the card is active and under the cursor.
			@Override
			public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
				// Coordinates here are already page-relative, shifted by the hub's forwarding.
				if (this.active && this.isMouseOver(mouseButtonEvent.x(), mouseButtonEvent.y())) {
					this.onClick(mouseButtonEvent, doubleClick);
					return true;
				}
				// Anything else falls through to the default handling.
				return super.mouseClicked(mouseButtonEvent, doubleClick);
			}

			@Override
			public void onClick(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
				// The lock is checked again at click time. The sound plays only when a change was
				// sent.
				if (GeneralOptionsScreen.this.isDifficultyLocked()) return;
				GeneralOptionsScreen.this.applyDifficulty(this.difficulty);
				Ui.click(GeneralOptionsScreen.this.minecraft.getSoundManager());
			}

			@Override
			protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
				// Narrated like a button, using the card's label.
				this.defaultButtonNarrationText(narrationOutput);
			}

		}
	}

}
