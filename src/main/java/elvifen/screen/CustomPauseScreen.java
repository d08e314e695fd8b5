/*
 * Replaces the in-game pause menu with one centered column of equal-width buttons. The number of
 * buttons depends on whether a singleplayer server is running, whether the Mods screen class can
 * be loaded and whether Quit to Desktop is hidden in the config. init first counts those rows and
 * shrinks the gap and button height until the column fits the window. It then adds the buttons top
 * to bottom while advancing a single y cursor. Both leave buttons go through leaveToMenu, which
 * records a local world for the title screen before disconnecting. Rendering adds the now-playing
 * toast, and F7 opens the dev harness when it is enabled.
 */
package elvifen.screen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * ElviFen pause / "Game Menu" screen.
 */
public class CustomPauseScreen extends Screen {
    // Uniform sizes: every button = BUTTON_WIDTH x BUTTON_HEIGHT.
    private static final int BUTTON_WIDTH = 204;
    /**
     * Default row height; init may shrink it so that the column fits a shorter window.
     */
    private static final int BUTTON_HEIGHT = 34;
    /**
     * Default gap between rows; the scaled gap that init picks also separates the two half-width
     * link buttons.
     */
    private static final int GAP = 4;
    private static final String REPORT_BUG_URL = "https://bugs.mojang.com/";
    private static final String FEEDBACK_URL = "https://feedback.minecraft.net/";

    /**
     * Last layout chosen by init; every init call overwrites all three values.
     */
    private int layoutButtonHeight = BUTTON_HEIGHT;
    private int layoutGap = GAP;
    private int layoutStartY = 0;

    public CustomPauseScreen() {
        super(Component.translatableWithFallback("menu.game", "Game Menu"));
    }

    @Override
    protected void init() {
        // The LAN Options row only appears while a singleplayer server is running.
        final boolean hasSingleplayer = minecraft != null && minecraft.hasSingleplayerServer();
        final boolean showLanOptions = hasSingleplayer;
        final boolean showQuitToDesktop = !elvifen.config.ElviFenConfigManager.isQuitToDesktopHidden();

        // Nine rows at most: Back, Settings, Mods, LAN Options, Advancements, Statistics, the
        // shared Report/Feedback row, Save and Quit, and Quit to Desktop. Each missing optional
        // row subtracts one, and this count must match the buttons added below, so both places use
        // the same flags and the same isModMenuPresent check.
        final int rows = (isModMenuPresent() ? 9 : 8)
                - (showLanOptions ? 0 : 1)
                - (showQuitToDesktop ? 0 : 1);
        // Keeps an 8-pixel margin but never plans for less than 32 pixels, even in a tiny window.
        final int availableHeight = Math.max(32, this.height - 8);
        int btnHeight = BUTTON_HEIGHT;
        int gap = GAP;
        int totalHeight = rows * btnHeight + (rows - 1) * gap;
        // Worked case: height 240 gives availableHeight 232, while nine rows at 34 plus gaps of 4
        // need 338. Scale is then 232/338≈0.686, gap becomes floor(2.74)=2 and btnHeight becomes
        // (232-16)/9=24, for exactly 232.
        if (totalHeight > availableHeight) {
            float scale = (float) availableHeight / (float) totalHeight;
            gap = Math.max(1, (int) Math.floor(GAP * scale));
            btnHeight = Math.max(16, (availableHeight - gap * (rows - 1)) / rows);
            totalHeight = rows * btnHeight + (rows - 1) * gap;
        }
        // The 16-pixel floor above can still overflow. At height 120 (available 112), nine rows
        // get gap 1 and height 16, 152 in total, so this pass lowers the floor to 12. That still
        // gives 12*9+8=116, so the column can stay taller than availableHeight.
        if (totalHeight > availableHeight) {
            // Still too tall: fall back to a 1px gap and smaller buttons.
            gap = 1;
            btnHeight = Math.max(12, (availableHeight - gap * (rows - 1)) / rows);
            totalHeight = rows * btnHeight + (rows - 1) * gap;
        }
        final int x = this.width / 2 - BUTTON_WIDTH / 2;
        // Centers the column vertically, clamped to at least y=2, so an oversized column starts
        // near the top instead of above it.
        int y = Math.max(2, (this.height - totalHeight) / 2);
        this.layoutButtonHeight = btnHeight;
        this.layoutGap = gap;
        this.layoutStartY = y;

        // Row 0: Back to Game
        this.addRenderableWidget(Button.builder(elvifen.util.Lang.preferOwn("elvifen.pause.resume", "menu.returnToGame"),
            btn -> this.minecraft.setScreenAndShow(null)).bounds(x, y, BUTTON_WIDTH, btnHeight).build());
        y += btnHeight + gap;

        // Row 1: Options (opens OUR settings menu)
        this.addRenderableWidget(Button.builder(Component.translatableWithFallback("mco.configure.world.buttons.settings", "Settings"),
            btn -> this.minecraft.setScreenAndShow(CustomSettingsScreen.settingsFor(this)))
            .bounds(x, y, BUTTON_WIDTH, btnHeight).build());
        y += btnHeight + gap;

        // Optional row: Mod Menu when that mod is installed.
        if (isModMenuPresent()) {
            // The Mods row appears whenever the class is loadable; if building its screen fails
            // later, openModMenu leaves this menu open.
            this.addRenderableWidget(Button.builder(Component.translatableWithFallback("modmenu.title", "Mods"), btn -> this.openModMenu())
                .bounds(x, y, BUTTON_WIDTH, btnHeight).build());
            y += btnHeight + gap;
        }

        // Row 2: LAN Options — singleplayer only.
        if (showLanOptions) {
            // Opens the vanilla multiplayer options screen with this menu as its parent, so
            // backing out returns here.
            this.addRenderableWidget(Button.builder(Component.translatableWithFallback("menu.multiplayerOptions.title", "LAN Options"),
                btn -> this.minecraft.setScreenAndShow(new net.minecraft.client.gui.screens.MultiplayerOptionsScreen(this)))
                .bounds(x, y, BUTTON_WIDTH, btnHeight).build());
            y += btnHeight + gap;
        }

        // Row N: Advancements
        this.addRenderableWidget(Button.builder(Component.translatableWithFallback("gui.advancements", "Advancements"), btn -> {
            // Advancement data comes from the player's connection, so without a player and
            // connection the click does nothing.
            if (this.minecraft.player != null && this.minecraft.player.connection != null) {
                this.minecraft.setScreenAndShow(new net.minecraft.client.gui.screens.advancements.AdvancementsScreen(
                    this.minecraft.player.connection.getAdvancements(), this));
            }
        }).bounds(x, y, BUTTON_WIDTH, btnHeight).build());
        y += btnHeight + gap;

        // Row N+1: Statistics
        this.addRenderableWidget(Button.builder(Component.translatableWithFallback("gui.stats", "Statistics"), btn -> {
            // Statistics need the local player; without one the click is ignored.
            if (this.minecraft.player != null) {
                this.minecraft.setScreenAndShow(new net.minecraft.client.gui.screens.achievement.StatsScreen(
                    this, this.minecraft.player.getStats()));
            }
        }).bounds(x, y, BUTTON_WIDTH, btnHeight).build());
        y += btnHeight + gap;

        // Row: Report Bug + Give Feedback, side by side
        final int smallW = (BUTTON_WIDTH - gap) / 2;
        // Both link buttons go through openLink, which asks for confirmation before opening
        // anything.
        this.addRenderableWidget(Button.builder(Component.translatableWithFallback("upgradeWorld.aborted.reportBug", "Report a Bug"),
            btn -> this.openLink(REPORT_BUG_URL)).bounds(x, y, smallW, btnHeight).build());
        this.addRenderableWidget(Button.builder(Component.translatableWithFallback("menu.sendFeedback", "Give Feedback"),
            btn -> this.openLink(FEEDBACK_URL)).bounds(x + smallW + gap, y, smallW, btnHeight).build());
        y += btnHeight + gap;

        // Save and Quit to Title
        this.addRenderableWidget(Button.builder(this.minecraft != null && this.minecraft.isLocalServer()
                ? Component.translatableWithFallback("menu.returnToMenu", "Save and Quit to Title")
                : Component.translatableWithFallback("menu.disconnect", "Disconnect"),
            btn -> this.leaveToMenu(false)).bounds(x, y, BUTTON_WIDTH, btnHeight).build());
        y += btnHeight + gap;

        // Both leave buttons call leaveToMenu, but only this one passes true, so the client stops
        // after disconnecting. Its label key differs for a local world and a server, and preferOwn
        // is also given the vanilla quit key.
        if (showQuitToDesktop) {
            // Quit to Desktop; the label depends on whether the world is local.
            this.addRenderableWidget(Button.builder(elvifen.util.Lang.preferOwn(
                this.minecraft != null && this.minecraft.isLocalServer()
                    ? "elvifen.pause.quit_to_desktop"
                    : "elvifen.pause.quit_to_desktop_server",
                "menu.quit"), btn -> this.leaveToMenu(true))
                .bounds(x, y, BUTTON_WIDTH, btnHeight)
                .build());
        }

        if (elvifen.config.ElviFenConfigManager.useFriendsScreen()) {
            // The Friends button is not counted among the column rows; it is pinned to the
            // bottom-left corner, with its top at the screen height minus its own HEIGHT.
            this.addRenderableWidget(new elvifen.screen.CustomFriendsScreen.FriendsButton(0, this.height - elvifen.screen.CustomFriendsScreen.FriendsButton.HEIGHT, this));
        }
    }

    @Override
    public void extractRenderState(net.minecraft.client.gui.GuiGraphicsExtractor guiGraphics,
            int mouseX, int mouseY, float partialTick) {
        // The background is extracted here only when Ui.current() is not this screen; the
        // superclass pass runs next, and the toast is extracted last.
        if (elvifen.compat.Ui.current() != this) this.extractBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        this.elvifen$renderNowPlayingToast(guiGraphics);
    }

    @Override
    public void tick() {
        super.tick();
        // Advances the now-playing music-note animation once per tick while a client instance is
        // present.
        if (this.minecraft != null)
            net.minecraft.client.gui.components.toasts.NowPlayingToast.tickMusicNotes();
    }

    private void elvifen$renderNowPlayingToast(net.minecraft.client.gui.GuiGraphicsExtractor guiGraphics) {
        if (this.minecraft == null) return;
        // The player's music toast option decides whether the toast is also drawn on the pause
        // screen.
        var musicToastSetting = this.minecraft.options.musicToast().get();
        if (musicToastSetting.renderInPauseScreen()) {
            net.minecraft.client.gui.components.toasts.NowPlayingToast.extractToast(guiGraphics, this.font);
        }
    }

    private void openLink(String url) {
        // Whatever the answer, the callback reopens this same menu instance; the URI is opened
        // only when the user confirms.
        this.minecraft.setScreenAndShow(new net.minecraft.client.gui.screens.ConfirmLinkScreen(confirmed -> {
            if (confirmed) net.minecraft.util.Util.getPlatform().openUri(url);
            this.minecraft.setScreenAndShow(this);
        }, url, true));
    }

    private void leaveToMenu(boolean quitGame) {
        // The world is remembered before disconnecting, while the integrated server and the game
        // mode can still be queried.
        var server = this.minecraft.getSingleplayerServer();
        if (this.minecraft.isLocalServer() && server != null) {
            var path = server.getWorldPath(net.minecraft.world.level.storage.LevelResource.ROOT).toAbsolutePath().normalize();
            // The world id is the last segment of the absolute, normalized world folder path.
            String id = path.getFileName().toString();
            String name = null;
            // A failure here is only logged, and the world is still remembered with a null name.
            try { name = server.getWorldData().getLevelName(); } catch (Exception e) { elvifen.ElviFen.LOGGER.warn("reading the level name for Continue failed", e); }
            // The type is the long display name of the current game mode, or null when there is no
            // game mode.
            String type = this.minecraft.gameMode != null ? this.minecraft.gameMode.getPlayerMode().getLongDisplayName().getString() : null;
            CustomTitleScreen.rememberWorld(id, name, type);
        }
        CustomTitleScreen.requestIntroNext();
        // Draws one more frame, then captures the locality flag, the server entry and the
        // panorama. All three are read before disconnectFromWorld, which ends the session they
        // describe.
        this.minecraft.renderFrame(false);
        boolean local = this.minecraft.isLocalServer();
        net.minecraft.client.multiplayer.ServerData serverData = this.minecraft.getCurrentServer();
        elvifen.util.WorldPanorama.captureCurrent(this.minecraft);
        this.minecraft.disconnectFromWorld(net.minecraft.client.multiplayer.ClientLevel.DEFAULT_QUIT_MESSAGE);
        // After disconnecting, only remote servers that are not realms get an explicit title
        // screen here; local worlds and realms keep whatever screen the disconnect left.
        if (!local && (serverData == null || !serverData.isRealm())) {
            this.minecraft.setScreenAndShow(new net.minecraft.client.gui.screens.TitleScreen());
        }
        // Stopping comes last, after the world has been remembered and disconnected.
        if (quitGame) this.minecraft.stop();
    }

    /** Opens Mod Menu's Mods screen via reflection; no-op if the mod isn't present. */
    private void openModMenu() {
        if (this.minecraft == null) return;
        try {
            // Looks the class up by name, so the Mods screen stays an optional dependency; its
            // constructor that takes a parent Screen receives this menu.
            Class<?> modsScreenClass = Class.forName("com.terraformersmc.modmenu.gui.ModsScreen");
            var constructor = modsScreenClass.getConstructor(Screen.class);
            Object screen = constructor.newInstance(this);
            if (screen instanceof Screen modsScreen) {
                this.minecraft.setScreenAndShow(modsScreen);
            }
        } catch (ReflectiveOperationException ignored) {
            // Mod Menu not loaded, or its API changed — leave the menu as-is.
        }
    }

    /**
     * Checks only that the class loads, and runs twice per init: once for the row count and once
     * for the row itself.
     */
    private boolean isModMenuPresent() {
        try {
            Class.forName("com.terraformersmc.modmenu.gui.ModsScreen");
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    @Override
    public boolean keyPressed(net.minecraft.client.input.KeyEvent keyEvent) {
        // F7 is intercepted only when the harness is enabled; any other key falls through to the
        // superclass handling.
        if (elvifen.screen.DevHarnessScreen.ENABLED && keyEvent.key() == org.lwjgl.glfw.GLFW.GLFW_KEY_F7) {
            this.minecraft.setScreenAndShow(new elvifen.screen.DevHarnessScreen(this));
            return true;
        }
        return super.keyPressed(keyEvent);
    }
}
