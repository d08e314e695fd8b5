/*
 * Builds a custom main menu with three parts: a left column of navigation buttons, a right column
 * with shortcut buttons for the most recent world and the last server or realm, and a framed
 * player doll under those shortcuts, plus footer text. init() computes a scaled layout in
 * updateLayoutValues, loads the remembered world and server, creates the widgets and records each
 * one's rest position. extractRenderState() then draws the panorama, border, logo and doll frame,
 * slides widgets up from below during the intro, and paints the shortcut labels and icons over the
 * emptied buttons. Static fields carry the remembered world and the intro choice between screen
 * instances, so other screens set them through the public static methods before a new title screen
 * is opened.
 */
package elvifen.screen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.sun.jna.Platform;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Supplier;

import elvifen.ElviFen;
import elvifen.compat.AutoReauthCompat;
import elvifen.compat.Draw;
import elvifen.compat.Tex;
import elvifen.compat.Ui;
import elvifen.config.ElviFenConfigManager;
import elvifen.util.ListScale;
import elvifen.util.PanoramaHover;
import elvifen.util.SmokeTest;
import elvifen.util.TitleBorder;
import elvifen.util.WidgetMotion;
import elvifen.util.WorldPanorama;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.SharedConstants;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.LogoRenderer;
import net.minecraft.client.gui.components.PlainTextButton;
import net.minecraft.client.gui.components.PlayerSkinWidget;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.CreditsAndAttributionScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.LevelSummary;

public class CustomTitleScreen extends Screen {

    /**
     * Drawn right-aligned on the bottom edge; clicking it opens the credits screen.
     */
    private static final Component COPYRIGHT_TEXT = Component.translatableWithFallback("title.credits",
            "Copyright Mojang AB. Do not distribute!");

    
    /**
     * The remembered world is static, so it outlives a single screen instance. A null id means
     * there is no continue target, and the continue button is then disabled.
     */
    private static String lastWorldId = null; 
    private static String lastWorldName = null; 
    private static String lastWorldMode = null; 

    /**
     * Set on the first init of this instance, so the saves scan runs at most once. Later inits, on
     * resize or after the scan's rebuild, only reload the icon.
     */
    private boolean worldsRequested = false;

    
    /**
     * The intro is decided once per instance, because init runs again on every resize or rebuild.
     */
    private boolean introDecided = false;
    /**
     * Null when no last server address is known. Otherwise it is the matching saved-list entry or
     * a new entry built from the address.
     */
    private ServerData lastServerData = null;
    /**
     * Texture ids for the two shortcut icons. Both are cleared on every init and set only when an
     * icon image is read.
     */
    private Identifier worldIcon = null;
    private Identifier serverIcon = null;
    private final LogoRenderer logoRenderer;
    private PlayerSkinWidget playerDoll = null;

    
    /**
     * The built-in message of these buttons is emptied. Their text is drawn from continueLabel and
     * lastServerLabel by renderContinueButtonText instead.
     */
    private Button continueButton = null;
    private Button lastServerButton = null;
    private String continueLabel = "";
    private String lastServerLabel = "";

    /**
     * Unscaled sizes; updateLayoutValues scales them down for small windows.
     */
    private static final int BUTTON_WIDTH = 204, BUTTON_HEIGHT = 34, GAP = 4;
    /**
     * Lower bound for both scale factors, and also the largest share of the window height the left
     * column may take.
     */
    private static final float MAX_COLUMN_SHARE = 0.55f;
    /**
     * Only compared with the window height when choosing where the button band starts.
     */
    private static final int LOGO_BLOCK_HEIGHT = 51;
    /**
     * Only used to bound the lowest start of the column: CONTAINER_PADDING - 6 gives 4 px.
     */
    private static final int CONTAINER_PADDING = 10;
    private static final int USERNAME_HEIGHT = 32;

    
    /**
     * Frame art for the doll panel, 409 by 280 texels, drawn at half size by drawDollBand.
     */
    private static final Identifier DOLL_CONTAINER =
        Identifier.parse("elvifen:textures/gui/title/doll_container.png");
    private static final int DOLL_TEX_W = 409;         
    private static final int DOLL_TEX_H = 280;
    /**
     * Cap widths in texels are multiplied by this to get screen pixels. For example, the 76-texel
     * left cap becomes 38 px.
     */
    private static final float DOLL_ART_SCALE = 0.5f; 
    /**
     * Unscaled space between a shortcut button's left edge and its icon.
     */
    private static final int ICON_PADDING = 8;

    
    /**
     * Base count of left buttons when Mod Menu is present and realms are hidden;
     * getLeftButtonCount adjusts it.
     */
    private static final int LEFT_BUTTON_COUNT = 6;

    /**
     * Distance in pixels a widget sits below its rest position before its slide starts.
     */
    private static final int ANIM_OFFSET_Y = 1000;
    /**
     * Each widget's slide and the border's reveal each take this long.
     */
    private static final long ANIM_DURATION_MS = 900;
    /**
     * Added per row, so row n starts n × 60 ms after row 0.
     */
    private static final int ANIM_STAGGER_MS = 60;
    /**
     * Extra wait before any slide begins. It applies only when markStartupDelay was called before
     * the deciding init.
     */
    private static final int ANIM_START_DELAY_MS = 5000;

    /**
     * serializeNulls keeps keys whose value is null in the output, so the report always has the
     * same set of keys.
     */
    private static final Gson BUG_REPORT_GSON = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
    /**
     * Opened in the system browser after the report text is copied to the clipboard.
     */
    private static final String BUG_REPORT_URL = "https://bugreports.example/clipboard";
    
    /**
     * Consumed by the deciding init of the next instance: it is read, then reset to false. A later
     * new instance therefore skips the intro unless requestIntroNext is called again.
     */
    private static boolean playIntroNext = true;
    
    /**
     * Also consumed by that init; true makes that intro wait ANIM_START_DELAY_MS.
     */
    private static boolean startupDelayPending = false;

    /**
     * Time of the first frame after the intro was armed. A value of 0 means no intro timing, which
     * getAnimOffsetY treats as "at rest".
     */
    private long openedAtMs = 0L;
    /**
     * Rebuilt on every init. Each widget's rest position is taken at the moment it is registered.
     */
    private final List<AnimatedWidget> animatedWidgets = new ArrayList<>();
    private boolean useStartDelay = true;
    private boolean introArmed = false;
    private boolean introSuppressed = false;
    /**
     * Time of the first frame. It drives the border reveal when the intro is suppressed, and
     * removed() resets it so the reveal replays when the screen is shown again.
     */
    private long frameShownAtMs = 0L;
    /**
     * Start of the label scroll cycle. It is reset on each init, so scrolling restarts from the
     * left.
     */
    private long textScrollStartMs = 0L;

    
    /**
     * Scaled sizes written by updateLayoutValues. Both init and the render pass read them, so the
     * two always agree on the geometry.
     */
    private int layoutButtonHeight = BUTTON_HEIGHT;
    private int layoutButtonWidth = BUTTON_WIDTH;
    private int layoutUsernameHeight = USERNAME_HEIGHT;
    private int layoutIconPadding = ICON_PADDING;
    private int layoutGap = GAP;
    private int layoutStartYLeft = 0;
    private int layoutRightButtonHeight = BUTTON_HEIGHT;

    public CustomTitleScreen() {
        super(Component.translatable("elvifen.title.main_menu"));
        this.logoRenderer = new LogoRenderer(false);
    }

    
    /**
     * Makes the next deciding init add ANIM_START_DELAY_MS before the slide.
     */
    public static void markStartupDelay() { startupDelayPending = true; }

    
    /**
     * The next instance's deciding init then skips the slide and places widgets at rest at once.
     */
    public static void suppressNextIntro() { playIntroNext = false; }
    public static void requestIntroNext() { playIntroNext = true; }

    
    /**
     * A null id is ignored and keeps the previous world. A null or empty name falls back to the
     * id, so id "world2" with name "" shows "world2".
     */
    public static void rememberWorld(String id, String name, String mode) {
        if (id == null) return;
        lastWorldId = id;
        lastWorldName = (name == null || name.isEmpty()) ? id : name;
        lastWorldMode = mode;
    }

    /**
     * Updates the remembered world's name and mode from the world-list entry with the same level
     * id, so renames and mode changes reach the continue button. It stops at the first match and
     * does nothing when no entry matches.
     */
    public static void refreshRememberedWorld(WorldSelectionList list) {
        if (lastWorldId == null || list == null) return;
        for (Object o : list.children()) {
            if (o instanceof WorldSelectionList.WorldListEntry e) {
                LevelSummary sum = e.getLevelSummary();
                if (sum != null && lastWorldId.equals(sum.getLevelId())) {
                    lastWorldName = sum.getLevelName();
                    lastWorldMode = sum.getGameMode().getLongDisplayName().getString();
                    return;
                }
            }
        }
    }

    /**
     * Clearing the first-frame time makes the border reveal start over the next time this screen
     * draws.
     */
    @Override
    public void removed() {
        super.removed();
        frameShownAtMs = 0L;
    }

    /**
     * Turning suppression on drops any pending or running intro and puts every registered widget
     * back at its rest position. Turning it off changes nothing else.
     */
    private void setIntroSuppressed(boolean suppressed) {
        this.introSuppressed = suppressed;
        if (suppressed) {
            openedAtMs = 0L;
            introArmed = false;
            resetAnimatedPositions();
        }
    }

    
    /**
     * The address comes from the mod config, or, if that is empty, from the first options.txt line
     * starting with "lastServer:". A saved-list entry whose ip equals the address is used;
     * otherwise a new entry with a translated name is built. Its icon bytes, when present, are
     * decoded and registered under a fixed id, replacing the previous texture. Any failure is only
     * logged, leaving whatever was set so far.
     */
    private void loadLastServer() {
        this.lastServerData = null;
        try {
            String lastServerIp = ElviFenConfigManager.getLastServerAddress();

            if (lastServerIp.isEmpty()) {
                File optionsFile = new File(this.minecraft.gameDirectory, "options.txt");
                if (optionsFile.exists()) {
                    Scanner scanner = new Scanner(optionsFile);
                    while (scanner.hasNextLine()) {
                        String line = scanner.nextLine();
                        if (line.startsWith("lastServer:")) {
                            lastServerIp = line.substring("lastServer:".length()).trim();
                            break;
                        }
                    }
                    scanner.close();
                }
            }

            if (!lastServerIp.isEmpty()) {
                ServerList serverList = new ServerList(this.minecraft);
                serverList.load();

                // The match is an exact string match, so "host" and "host:25565" count as
                // different servers.
                for (int i = 0; i < serverList.size(); i++) {
                    ServerData server = serverList.get(i);
                    if (server.ip.equals(lastServerIp)) {
                        this.lastServerData = server;
                        break;
                    }
                }

                if (this.lastServerData == null) {
                    this.lastServerData = new ServerData(Component.translatable("elvifen.title.last_server").getString(), lastServerIp, ServerData.Type.OTHER);
                }

                if (this.lastServerData != null) {
                    byte[] iconBytes = this.lastServerData.getIconBytes();
                    if (iconBytes != null) {
                        try (InputStream stream = new ByteArrayInputStream(iconBytes)) {
                            NativeImage img = NativeImage.read(stream);
                            Identifier id = Identifier.parse("elvifen:server_icon");
                            this.minecraft.getTextureManager().register(id, Tex.dynamic("world_icon", img));
                            this.serverIcon = id;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ElviFen.LOGGER.warn("Could not load the last server icon", e);
        }
    }

    /**
     * The address is saved before the connection starts, so loadLastServer finds it next time. A
     * parse or connect error is only logged.
     */
    private void connectToServer(ServerData server) {
        try {
            ElviFenConfigManager.setLastServerAddress(server.ip);
            ServerAddress address = ServerAddress.parseString(server.ip);
            ConnectScreen.startConnecting(this, this.minecraft, address, server, false, null);
        } catch (Exception e) {
            ElviFen.LOGGER.warn("Could not connect to the last server", e);
        }
    }

    /**
     * The class is looked up by name at run time and given this screen as its parent. Any
     * reflection failure only logs.
     */
    private void openModsScreen() {
        try {
            Class<?> modsScreenClass = Class.forName("com.terraformersmc.modmenu.gui.ModsScreen");
            Constructor<?> constructor = modsScreenClass.getConstructor(Screen.class);
            Screen modsScreen = (Screen) constructor.newInstance(this);
            this.minecraft.setScreenAndShow(modsScreen);
        } catch (Exception e) {
            ElviFen.LOGGER.warn("Could not open the Mod Menu screen", e);
        }
    }

    /**
     * The class probe runs on every call. It decides whether the mods button exists, the left
     * button count, the top of the doll frame and the shortcut button height.
     */
    private boolean isModMenuPresent() {
        try {
            Class.forName("com.terraformersmc.modmenu.gui.ModsScreen");
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    /**
     * Ranges from 5 to 7. For example, Mod Menu absent with realms shown gives 6 - 1 + 1 = 6.
     */
    private int getLeftButtonCount() {
        int count = LEFT_BUTTON_COUNT - (isModMenuPresent() ? 0 : 1);
        return isRealmsAvailable() ? count + 1 : count;
    }

    private boolean isRealmsAvailable() {
        return realmsSupported() && !ElviFenConfigManager.isRealmsHidden();
    }

    public static boolean realmsSupported() {
        return CustomRealmsScreen.supported();
    }

    /**
     * True only when realms are shown and the config records that the last join was a realm. In
     * that case the second shortcut targets the realm instead of the server.
     */
    private boolean useRealmSlot() {
        return isRealmsAvailable() && ElviFenConfigManager.wasLastJoinRealm();
    }

    private void openLastRealm() {
        CustomRealmsScreen.joinById(this, ElviFenConfigManager.getLastRealmId());
    }

    private void openRealmsScreen() {
        this.minecraft.setScreenAndShow(new CustomSelectWorldScreen(this, CustomSelectWorldScreen.TAB_REALMS));
    }

    /**
     * Left empty because extractRenderState draws its own background: the panorama plus a dim
     * fill.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * Escape does not close the title screen.
     */
    @Override
    public boolean shouldCloseOnEsc() { return false; }

    
    
    /**
     * The draw order matters. Panorama, dim overlay and border come first; then the slide
     * positions are applied, so the logo, doll frame and widgets drawn afterwards use this frame's
     * offsets. The custom labels and icons are drawn after super, so they sit on top of the
     * buttons.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
        SmokeTest.stepTitle(this.minecraft);
        
        // Timing starts at the first drawn frame rather than in init, so the slide is not already
        // under way when the screen appears. Disarming keeps later frames from restarting it.
        if (!introSuppressed && introArmed && openedAtMs == 0L) {
            openedAtMs = System.currentTimeMillis();
            introArmed = false;
        }
        if (frameShownAtMs == 0L) {
            frameShownAtMs = System.currentTimeMillis();
        }

        // Key for the panorama to preview: the world id when the enabled continue button is
        // hovered, otherwise the realm or server key when the second shortcut is hovered,
        // otherwise null.
        String hovered = null;
        if (continueButton != null && continueButton.active && continueButton.isHovered() && lastWorldId != null)
            hovered = lastWorldId;
        else if (lastServerButton != null && lastServerButton.active && lastServerButton.isHovered())
            hovered = useRealmSlot() ? WorldPanorama.realmKey(ElviFenConfigManager.getLastRealmId())
                : WorldPanorama.serverKey(ElviFenConfigManager.getLastServerAddress());
        PanoramaHover.update(this.minecraft, hovered);

        this.extractPanorama(gfx, partialTick);
        gfx.fill(0, 0, this.width, this.height, PanoramaHover.dimColor());
        TitleBorder.draw(gfx, this.width, this.height, 50, getFrameProgress());

        if (!introSuppressed) applyAnimatedPositions();
        // The logo and doll frame use the row-0 delay, so they move with the first row.
        int animOffset = introSuppressed ? 0 : getAnimOffsetY(0);
        
        // The logo shrinks when the buttons start high. A start of 40 gives (40 - 8) / 81 ≈ 0.40.
        // Below 0.35, that is a start under about 36, the logo is not drawn at all.
        float logoScale = Math.min(1.0f, (layoutStartYLeft - 8) / 81.0f);
        if (logoScale >= 0.35f) {
            int baseLogoY = 30;
            int logoY = baseLogoY + animOffset;
            gfx.pose().pushMatrix();
            gfx.pose().scale(logoScale, logoScale);
            // The width is divided by the scale so the logo centres correctly inside the scaled
            // pose.
            logoRenderer.extractRenderState(gfx, (int)(this.width / logoScale), 1.0f, logoY);
            gfx.pose().popMatrix();
        }

        int leftButtonCount = getLeftButtonCount();
        int startYLeft = layoutStartYLeft + animOffset;

        // The frame's bottom lines up with the bottom of the last left button.
        int bottomButtonY = startYLeft + (layoutButtonHeight + layoutGap) * (leftButtonCount - 1);
        int containerBottomY = bottomButtonY + layoutButtonHeight;

        
        
        
        int containerWidth = layoutButtonWidth;
        int containerX = this.width / 2 + GAP;
        
        int containerY = getDollContainerTop(startYLeft);
        int containerH = containerBottomY - containerY;
        
        drawDollContainer(gfx, containerX, containerY, containerWidth, containerH, layoutUsernameHeight);

        String username = this.minecraft.getUser().getName();
        // An empty or missing name is replaced by a translated fallback name.
        if (username == null || username.isEmpty())
            username = Component.translatable("elvifen.title.unknown_player").getString();
        
        int nameWidth = this.minecraft.font.width(username);
        int usernameX = containerX + (containerWidth - nameWidth) / 2;
        
        // The name is centred in the frame's top bar and kept at least 1 px below the frame's top.
        int usernameY = containerY + Math.max(1,
            (layoutUsernameHeight - this.minecraft.font.lineHeight) / 2);
        gfx.text(this.minecraft.font, username, usernameX, usernameY, 0xFFFFFFFF);

        
        // Turn the doll towards the mouse; the rotation fields are private, so set them reflectively
        if (this.playerDoll != null) {
            try {
                float dollCenterX = this.playerDoll.getX() + this.playerDoll.getWidth() / 2.0F;
                float dollCenterY = this.playerDoll.getY() + this.playerDoll.getHeight() / 2.0F;
                // atan bounds each angle to about ±31 (π/2 × 20). A mouse 40 px right of the
                // doll's centre gives atan(1) × 20 ≈ 15.7. If either field is missing or cannot be
                // set, the exception is swallowed and the doll keeps its current rotation.
                float rotY = (float)Math.atan((mouseX - dollCenterX) / 40.0F) * 20.0F;
                float rotX = (float)Math.atan((mouseY - dollCenterY) / 40.0F) * -20.0F;
                
                Field rotXField = PlayerSkinWidget.class.getDeclaredField("rotationX");
                Field rotYField = PlayerSkinWidget.class.getDeclaredField("rotationY");
                rotXField.setAccessible(true);
                rotYField.setAccessible(true);
                rotXField.setFloat(this.playerDoll, rotX);
                rotYField.setFloat(this.playerDoll, rotY);
            } catch (Exception ignored) {}
        }

        // super draws the widgets. The shortcut messages were emptied, so their text comes from
        // renderContinueButtonText next.
        super.extractRenderState(gfx, mouseX, mouseY, partialTick);
        renderContinueButtonText(gfx);
        // The icon is 18 to 32 px, sits 2 px above vertical centre and is shifted by the same
        // WidgetMotion offset as the label, so both move together. It is drawn after the label and
        // covers any text beneath it.
        if (worldIcon != null && continueButton != null) {
            int iconSize = getRightButtonIconSize(continueButton.getHeight());
            int iconX = continueButton.getX() + layoutIconPadding;
            int iconY = continueButton.getY() + (continueButton.getHeight() - iconSize) / 2 - 2;
            gfx.pose().pushMatrix();
            gfx.pose().translate(0.0f, WidgetMotion.of(continueButton));
            Draw.tex(gfx, worldIcon, iconX, iconY, 0, 0, iconSize, iconSize, iconSize, iconSize);
            gfx.pose().popMatrix();
        }
        if (serverIcon != null && lastServerButton != null) {
            int iconSize = getRightButtonIconSize(lastServerButton.getHeight());
            int iconX = lastServerButton.getX() + layoutIconPadding;
            int iconY = lastServerButton.getY() + (lastServerButton.getHeight() - iconSize) / 2 - 2;
            gfx.pose().pushMatrix();
            gfx.pose().translate(0.0f, WidgetMotion.of(lastServerButton));
            Draw.tex(gfx, serverIcon, iconX, iconY, 0, 0, iconSize, iconSize, iconSize, iconSize);
            gfx.pose().popMatrix();
        }

        // Counts every loaded mod except the ids minecraft and fabricloader. The line is
        // right-aligned 2 px from the edge.
        int bottomLineY = footerLineY();
        int modCount = 0;
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            String modId = mod.getMetadata().getId();
            if (!"minecraft".equals(modId) && !"fabricloader".equals(modId)) modCount++;
        }
        String versionText = "Minecraft " + SharedConstants.getCurrentVersion().name() + " / Fabric (" + modCount + " Mods)";
        gfx.text(this.font, versionText, footerX(this.font.width(versionText)), bottomLineY, 0xFFFFFFFF);
    }

    
    /**
     * Runs on open and again on every resize or rebuildWidgets call, so it rebuilds every widget
     * from scratch. It decides the intro once, loads world and server data, computes the layout,
     * then adds buttons; each button's bounds are set before registerAnimated records them as its
     * rest position.
     */
    @Override
    protected void init() {
        AutoReauthCompat.refreshAuthStatus();
        PanoramaHover.setLocked(null); 
        worldIcon = null;
        serverIcon = null;

        // The static choice is copied into this instance and then consumed.
        if (!introDecided) {
            introDecided = true;
            if (playIntroNext) {
                useStartDelay = startupDelayPending;
                startupDelayPending = false;
                openedAtMs = 0L;
                introArmed = true;
                introSuppressed = false;
            } else {
                openedAtMs = 0L;
                introArmed = false;
                introSuppressed = true;
            }
            playIntroNext = false;
        }

        // Old entries point at widgets that the rebuild removed.
        this.animatedWidgets.clear();

        int gap = GAP;
        this.textScrollStartMs = System.currentTimeMillis();
        this.loadMostRecentWorld();
        this.loadLastServer();
        // Must run before any bounds below are computed, because they all read the layout fields.
        updateLayoutValues();

        
        // The columns sit on either side of the centre with a GAP each side. With width 854 and
        // button width 204, the left column is at 219 and the right at 431.
        int leftColumnX = this.width / 2 - gap - layoutButtonWidth;
        int rightColumnX = this.width / 2 + gap;

        
        int leftButtonCount = getLeftButtonCount();
        int startYLeft = layoutStartYLeft;
        int startYRight = startYLeft;
        int rightButtonHeight = layoutRightButtonHeight;

        
        String worldButtonText;
        if (lastWorldId != null) {
            String modeStr = lastWorldMode != null ? " - " + lastWorldMode : "";
            // The run of spaces reserves room at the start of the label for the icon.
            // renderScrollableButtonTextAt strips it again when it centres the label.
            String spacing = (worldIcon != null) ? "             " : "";
            worldButtonText = spacing + lastWorldName + modeStr;
        } else {
            worldButtonText = Component.translatable("elvifen.title.no_worlds").getString();
        }
        this.continueLabel = worldButtonText;

        // The panorama is forced to the world first, so the preview matches. openWorld gets a
        // callback that shows this screen again.
        this.continueButton = this.addRenderableWidget(Button.builder(Component.literal(worldButtonText), button -> {
            if (lastWorldId != null) {
                String targetLevelId = lastWorldId;
                PanoramaHover.forceApply(this.minecraft, targetLevelId);
                this.minecraft.createWorldOpenFlows().openWorld(targetLevelId, () -> this.minecraft.setScreenAndShow(this));
            }
        }).bounds(rightColumnX, startYRight, layoutButtonWidth, rightButtonHeight).build());
        // An empty message stops the button drawing its own text; renderScrollableButtonText draws
        // the label instead.
        this.continueButton.setMessage(Component.empty());
        registerAnimated(this.continueButton, 0);
        if (lastWorldId == null) this.continueButton.active = false;

        
        // Captured once here. The click handler uses this value rather than a fresh config read.
        boolean lastJoinedRealm = useRealmSlot();
        // A realm has no server icon, so any icon loaded for the last server is dropped.
        if (lastJoinedRealm) this.serverIcon = null;
        String serverButtonText;
        if (lastJoinedRealm) {
            String realmName = ElviFenConfigManager.getLastRealmName();
            serverButtonText = realmName.isEmpty()
                ? Component.translatableWithFallback("menu.online", "Minecraft Realms").getString()
                : realmName;
        } else if (lastServerData != null) {
            // Honours the hide-server-address option by leaving the address out. For example, "My
            // Server (host:25565)" becomes just "My Server".
            String addressSuffix = this.minecraft.options.hideServerAddress ? "" : " (" + lastServerData.ip + ")";
            String spacing = (serverIcon != null) ? "             " : "";
            serverButtonText = spacing + lastServerData.name + addressSuffix;
        } else {
            serverButtonText = Component.translatable("elvifen.title.no_last_server").getString();
        }
        this.lastServerLabel = serverButtonText;

        this.lastServerButton = this.addRenderableWidget(Button.builder(Component.literal(serverButtonText), button -> {
            if (lastJoinedRealm) {
                PanoramaHover.forceApply(this.minecraft, WorldPanorama.realmKey(ElviFenConfigManager.getLastRealmId()));
                openLastRealm();
            } else if (lastServerData != null) {
                PanoramaHover.forceApply(this.minecraft, WorldPanorama.serverKey(lastServerData.ip));
                connectToServer(lastServerData);
            }
        }).bounds(rightColumnX, startYRight + rightButtonHeight + layoutGap, layoutButtonWidth, rightButtonHeight).build());
        this.lastServerButton.setMessage(Component.empty());
        registerAnimated(this.lastServerButton, ANIM_STAGGER_MS);
        // Disabled when there is neither a realm nor a server to join.
        if (!lastJoinedRealm && lastServerData == null) this.lastServerButton.active = false;

        
        // Left column order, top to bottom: Worlds, Servers, optional Realms, Settings, optional
        // Mods, Accessibility, Quit. Each button's delay is ANIM_STAGGER_MS times its slot index,
        // so the rows arrive one after another.
        int worldsButtonY = startYLeft;
        Button worldsButton = this.addRenderableWidget(Button.builder(Component.translatableWithFallback("mco.configure.worlds.title", "Worlds"), button -> {
            // Worlds, Servers and Realms ask for the intro on the next new title screen, while
            // Settings, Accessibility and Mods suppress it.
            requestIntroNext();
            this.minecraft.setScreenAndShow(new CustomSelectWorldScreen(this));
        }).bounds(leftColumnX, worldsButtonY, layoutButtonWidth, layoutButtonHeight).build());
        registerAnimated(worldsButton, 0);

        int serversButtonY = startYLeft + layoutButtonHeight + layoutGap;
        Button serversButton = this.addRenderableWidget(Button.builder(Component.translatableWithFallback("options.online.servers.header", "Servers"), button -> {
            requestIntroNext();
            this.minecraft.setScreenAndShow(new CustomSelectWorldScreen(this, CustomSelectWorldScreen.TAB_SERVERS));
        }).bounds(leftColumnX, serversButtonY, layoutButtonWidth, layoutButtonHeight).build());
        registerAnimated(serversButton, ANIM_STAGGER_MS);

        int buttonIndex = 2;
        if (isRealmsAvailable()) {
            int realmsButtonY = startYLeft + (layoutButtonHeight + layoutGap) * buttonIndex;
            Button realmsButton = this.addRenderableWidget(Button.builder(Component.translatableWithFallback("menu.online", "Minecraft Realms"), button -> {
                requestIntroNext();
                openRealmsScreen();
            }).bounds(leftColumnX, realmsButtonY, layoutButtonWidth, layoutButtonHeight).build());
            registerAnimated(realmsButton, ANIM_STAGGER_MS * buttonIndex);
            buttonIndex += 1;
        }

        int settingsButtonY = startYLeft + (layoutButtonHeight + layoutGap) * buttonIndex;
        Button settingsButton = this.addRenderableWidget(Button.builder(Component.translatableWithFallback("mco.configure.world.buttons.settings", "Settings"), button -> {
            suppressNextIntro();
            this.minecraft.setScreenAndShow(CustomSettingsScreen.settingsFor(this));
        }).bounds(leftColumnX, settingsButtonY, layoutButtonWidth, layoutButtonHeight).build());
        registerAnimated(settingsButton, ANIM_STAGGER_MS * buttonIndex);
        buttonIndex += 1;

        // The mods slot sits above accessibility, but the accessibility button is added first
        int modsButtonIndex = buttonIndex;
        // The reserved slot pushes accessibility and quit down one row. Without realms, mods takes
        // slot 3, accessibility slot 4 and quit slot 5.
        if (isModMenuPresent()) buttonIndex += 1;

        int accessibilityButtonY = startYLeft + (layoutButtonHeight + layoutGap) * buttonIndex;
        Button accessibilityButton = this.addRenderableWidget(Button.builder(Component.translatableWithFallback("options.accessibility.title", "Accessibility Settings"), button -> {
            suppressNextIntro();
            this.minecraft.setScreenAndShow(CustomSettingsScreen.settingsFor(this, CustomSettingsScreen.TAB_ACCESSIBILITY));
        }).bounds(leftColumnX, accessibilityButtonY, layoutButtonWidth, layoutButtonHeight).build());
        registerAnimated(accessibilityButton, ANIM_STAGGER_MS * buttonIndex);
        buttonIndex += 1;

        if (isModMenuPresent()) {
            int modsButtonY = startYLeft + (layoutButtonHeight + layoutGap) * modsButtonIndex;
            Button modsButton = this.addRenderableWidget(Button.builder(Component.translatableWithFallback("modmenu.title", "Mods"), button -> {
                suppressNextIntro();
                openModsScreen();
            }).bounds(leftColumnX, modsButtonY, layoutButtonWidth, layoutButtonHeight).build());
            registerAnimated(modsButton, ANIM_STAGGER_MS * modsButtonIndex);
        }

        int quitButtonY = startYLeft + (layoutButtonHeight + layoutGap) * buttonIndex;
        Button quitButton = this.addRenderableWidget(Button.builder(Component.translatableWithFallback("menu.quit", "Quit Game"), button -> this.minecraft.stop())
                .bounds(leftColumnX, quitButtonY, layoutButtonWidth, layoutButtonHeight).build());
        registerAnimated(quitButton, ANIM_STAGGER_MS * buttonIndex);

        
        try {
            GameProfile profile = this.minecraft.getGameProfile();
            if (profile != null) {
                Supplier<PlayerSkin> skinProvider = this.minecraft.getSkinManager().createLookup(profile, true);
                int containerWidth = layoutButtonWidth;
                int containerX = rightColumnX;
                
                // Same frame geometry as in extractRenderState but without the slide offset, so
                // the doll's rest position matches the drawn frame.
                int containerY = getDollContainerTop(startYLeft);
                int bottomButtonY = startYLeft + (layoutButtonHeight + layoutGap) * (leftButtonCount - 1);
                int containerBottomY = bottomButtonY + layoutButtonHeight;
                int containerH = containerBottomY - containerY;
                int dollWidth = containerWidth;
                // The doll fills the frame between the name bar and the base strip. A 100 px frame
                // with a 32 px bar and a 6 px base leaves 62 px; the height never goes below 0.
                int dollHeight = Math.max(0, containerH - layoutUsernameHeight - dollBaseHeight());
                
                this.playerDoll = new PlayerSkinWidget(dollWidth, dollHeight, this.minecraft.getEntityModels(), skinProvider);
                int dollX = containerX;
                int dollY = containerY + layoutUsernameHeight;
                this.playerDoll.setX(dollX);
                this.playerDoll.setY(dollY);
                this.addRenderableWidget(this.playerDoll);
                // A delay of two strides keeps the doll in step with the third left row.
                registerAnimated(this.playerDoll, ANIM_STAGGER_MS * 2);
            }
        } catch (Exception e) {
            ElviFen.LOGGER.warn("Could not set up the player doll", e);
        }

        int noticeWidth = this.font.width(COPYRIGHT_TEXT);
        int noticeX = this.width - noticeWidth - 2;
        this.addRenderableWidget(new PlainTextButton(noticeX, this.height - 10, noticeWidth, 10, COPYRIGHT_TEXT,
                button -> this.minecraft.setScreenAndShow(new CreditsAndAttributionScreen(this)), this.font));
        String bugLabel = Component.translatableWithFallback("upgradeWorld.aborted.reportBug", "Report a Bug").getString();
        int bugWidth = this.font.width(bugLabel);
        // The bug link sits one line above the version line; footerX right-aligns both 2 px from
        // the edge.
        this.addRenderableWidget(new PlainTextButton(footerX(bugWidth), bugLineY(), bugWidth, 10,
                Component.literal(bugLabel), button -> submitBugReport(), this.font));

        // Placed at the bottom-left. updateLayoutValues reserves an extra BUTTON_HEIGHT of bottom
        // padding while this option is on.
        if (ElviFenConfigManager.useFriendsScreen()) this.addRenderableWidget(new CustomFriendsScreen.FriendsButton(0, this.height - CustomFriendsScreen.FriendsButton.HEIGHT, this));
    }

    /**
     * With a height of 480 and a 9 px line, the version text sits at 459 and the bug link at 447.
     */
    private int footerLineY() { return this.height - 12 - this.font.lineHeight; }
    private int footerX(int textWidth) { return this.width - textWidth - 2; }
    private int bugLineY() { return footerLineY() - this.font.lineHeight - 3; }

    

    
    
    /**
     * Picks the world for the continue button. The remembered world is kept if its folder still
     * exists; otherwise the saves are scanned asynchronously. On later calls for this instance,
     * only the icon is reloaded.
     */
    private void loadMostRecentWorld() {
        if (worldsRequested) {
            loadWorldIcon();
            return;
        }
        worldsRequested = true;

        
        if (lastWorldId != null && Files.isDirectory(savesDir().resolve(lastWorldId))) {
            loadWorldIcon();
            return;
        }
        // Cleared before the scan, so the continue button stays disabled until the scan finds a
        // world.
        lastWorldId = null;

        try {
            LevelStorageSource source = this.minecraft.getLevelSource();
            LevelStorageSource.LevelCandidates candidates = source.findLevelCandidates();
            if (candidates.isEmpty()) return;
            // The callback runs on the game's executor. Its result is ignored if another screen is
            // current by then or no summaries came back. The newest world by last-played time
            // becomes the remembered one, and rebuildWidgets re-runs init, which now only loads
            // its icon.
            source.loadLevelSummaries(candidates).thenAcceptAsync(worlds -> {
                if (Ui.current() != this || worlds.isEmpty()) return;
                LevelSummary newest = worlds.stream()
                        .max(Comparator.comparingLong(LevelSummary::getLastPlayed))
                        .orElse(null);
                if (newest == null) return;
                lastWorldId = newest.getLevelId();
                lastWorldName = newest.getLevelName();
                lastWorldMode = newest.getGameMode().getLongDisplayName().getString();
                this.rebuildWidgets();
            }, this.minecraft).exceptionally(error -> {
                ElviFen.LOGGER.warn("Could not read the most recent world", error);
                return null;
            });
        } catch (Exception e) {
            ElviFen.LOGGER.warn("Could not read the most recent world", e);
        }
    }

    
    /**
     * The remembered id is used as a folder name under this path.
     */
    private Path savesDir() {
        return this.minecraft.gameDirectory.toPath().resolve("saves");
    }

    
    /**
     * Reads icon.png from the world's folder into a texture under a fixed id, replacing any
     * earlier one. A missing file leaves worldIcon null, and read errors are only logged.
     */
    private void loadWorldIcon() {
        if (lastWorldId == null) return;
        try {
            Path iconPath = savesDir().resolve(lastWorldId).resolve("icon.png");
            if (Files.exists(iconPath)) {
                try (InputStream stream = Files.newInputStream(iconPath)) {
                    NativeImage img = NativeImage.read(stream);
                    Identifier id = Identifier.parse("elvifen:world_icon");
                    this.minecraft.getTextureManager().register(id, Tex.dynamic("world_icon", img));
                    this.worldIcon = id;
                }
            }
        } catch (Exception e) {
            ElviFen.LOGGER.warn("Could not load the world icon", e);
        }
    }

    
    /**
     * Texture rows: bar 0 to 64, middle band 64 to 268 (204 rows), base 268 to 280, adding up to
     * DOLL_TEX_H. The bar's side caps are 76 and 107 texels wide; the other bands' edges are 4.
     */
    private static final int DOLL_BAR_TEX_H = 64;   
    private static final int DOLL_BASE_TEX_H = 12;  
    private static final int DOLL_BAR_TEX_LEFT = 76;
    private static final int DOLL_BAR_TEX_RIGHT = 107;
    private static final int DOLL_FRAME_TEX = 4;

    /**
     * 12 texel rows at half scale give 6 px, never less than 1.
     */
    private static int dollBaseHeight() {
        return Math.max(1, Math.round(DOLL_BASE_TEX_H * DOLL_ART_SCALE));
    }

    

    
    
    
    /**
     * Stacks three bands: the name bar on top, a stretched middle, and the base at the bottom. The
     * bar is capped at h - base so the base always fits. For example, h 200, barH 32 and base 6
     * give a 32 px bar, a 162 px middle and the base at y + 194.
     */
    private void drawDollContainer(GuiGraphicsExtractor gfx, int x, int y, int w, int h, int barH) {
        int base = dollBaseHeight();
        int bar = Math.min(barH, Math.max(0, h - base));
        
        
        drawDollBand(gfx, x, y,               w, bar,                  0,                  DOLL_BAR_TEX_H, DOLL_BAR_TEX_LEFT,  DOLL_BAR_TEX_RIGHT);
        drawDollBand(gfx, x, y + bar,         w, Math.max(0, h - bar - base),  DOLL_BAR_TEX_H,     204, DOLL_FRAME_TEX, DOLL_FRAME_TEX);
        
        drawDollBand(gfx, x, y + h - base,    w, base,                 268,            DOLL_BASE_TEX_H,    DOLL_FRAME_TEX,    DOLL_FRAME_TEX);
    }

    /**
     * Draws one band as three slices: the caps keep their scaled width while the middle stretches
     * the remaining texture columns. Each cap is at least 1 px, and if the caps exceed the width
     * they split it in half. With w 204 and caps of 76 and 107 texels, dl is 38, dr is 54 (53.5
     * rounds up), and a 112 px middle is stretched from 226 texels.
     */
    private void drawDollBand(GuiGraphicsExtractor gfx, int x, int y, int w, int h, int srcY, int srcH,
                              int leftPx, int rightPx) {
        if (w <= 0 || h <= 0) return;
        int dl = Math.max(1, Math.round(leftPx * DOLL_ART_SCALE));
        int dr = Math.max(1, Math.round(rightPx * DOLL_ART_SCALE));
        if (dl + dr > w) { dl = w / 2; dr = w - dl; }
        int middle = w - dl - dr;
        if (dl > 0) Draw.texStretch(gfx, DOLL_CONTAINER, x, y, dl, h,
            0, srcY, leftPx, srcH, DOLL_TEX_W, DOLL_TEX_H);
        if (middle > 0) Draw.texStretch(gfx, DOLL_CONTAINER, x + dl, y, middle, h,
            leftPx, srcY, DOLL_TEX_W - leftPx - rightPx, srcH, DOLL_TEX_W, DOLL_TEX_H);
        if (dr > 0) Draw.texStretch(gfx, DOLL_CONTAINER, x + w - dr, y, dr, h,
            DOLL_TEX_W - rightPx, srcY, rightPx, srcH, DOLL_TEX_W, DOLL_TEX_H);
    }

    
    /**
     * The frame's top sits one gap below the second shortcut button. With row stride 38 and start
     * 141, it is at 255 with Mod Menu and 217 without, while the shortcuts end at 251 and 213.
     */
    private int getDollContainerTop(int startYLeft) {
        
        if (isModMenuPresent()) return startYLeft + (layoutButtonHeight + layoutGap) * 3;
        return startYLeft + (layoutButtonHeight + layoutGap) * 2;
    }

    /**
     * With Mod Menu, the two shortcuts share the height of three left rows: (3h + 2g - g) / 2
     * each, so h 34 and g 4 give 53. Without it, each shortcut matches a left button's height.
     */
    private int getRightButtonHeight(int layoutHeight, int gap) {
        if (isModMenuPresent()) {
            
            int totalHeightRight = layoutHeight * 3 + gap * 2;
            return (totalHeightRight - gap) / 2;
        }
        return layoutHeight;
    }

    /**
     * Scales the button grid to the window. The width scale is the window width over 432, clamped
     * to 0.55 to 1. The height scale is the smallest of 1, the usable height over the unscaled
     * column height, and 55% of the window height over it, then raised to at least 0.55. At 854 by
     * 480 with 7 left buttons, the column is 262 px, both scales are 1, and the start is 89 + (456
     * - 89 - 262) / 2 = 141.
     */
    private void updateLayoutValues() {
        int leftButtonCount = getLeftButtonCount();
        int sidePadding = 24;
        int bottomPadding = sidePadding + (ElviFenConfigManager.useFriendsScreen() ? BUTTON_HEIGHT : 0);
        int availableHeight = Math.max(BUTTON_HEIGHT + 6, this.height - sidePadding - bottomPadding);
        int menuGap = 8;
        int desiredWidth = 416 + menuGap * 2;
        int desiredHeight = BUTTON_HEIGHT * leftButtonCount + GAP * (leftButtonCount - 1);
        float widthScale = Math.max(MAX_COLUMN_SHARE, Math.min(1.0f, (float)this.width / desiredWidth));
        float heightScale = Math.min(1.0f, (float)availableHeight / desiredHeight);
        // At height 300, 252 / 262 ≈ 0.96, but 165 / 262 ≈ 0.63 is smaller and wins. Buttons
        // become 21 px with a 3 px gap, and the column is 165 px tall.
        heightScale = Math.min(heightScale, (this.height * MAX_COLUMN_SHARE) / desiredHeight);
        heightScale = Math.max(MAX_COLUMN_SHARE, heightScale);
        layoutButtonWidth = Math.round(BUTTON_WIDTH * widthScale);
        int layoutGap = Math.max(2, Math.round(GAP * heightScale));
        int layoutHeight = Math.round(BUTTON_HEIGHT * heightScale);
        int totalHeight = layoutHeight * leftButtonCount + layoutGap * (leftButtonCount - 1);
        // The band starts below the logo at 89 px, or at the side padding when the window is no
        // taller than the logo block.
        int topBandY = LOGO_BLOCK_HEIGHT >= this.height ? sidePadding : Math.max(sidePadding, 89);
        int bottomBandY = this.height - bottomPadding;
        int centeredY = topBandY + Math.max(0, (bottomBandY - topBandY - totalHeight) / 2);
        int maxStartY = this.height - totalHeight - bottomPadding;
        // These clamps keep the column inside the padding. When the column cannot fit below the
        // band, it is pulled up to end at the bottom padding, but never starts above 4 px.
        if (centeredY < sidePadding) centeredY = sidePadding;
        if (centeredY > maxStartY) centeredY = Math.max(CONTAINER_PADDING - 6, maxStartY);
        this.layoutButtonHeight = layoutHeight;
        this.layoutGap = layoutGap;
        this.layoutStartYLeft = centeredY;
        this.layoutRightButtonHeight = getRightButtonHeight(layoutHeight, layoutGap);
        this.layoutUsernameHeight = ListScale.at(USERNAME_HEIGHT, heightScale);
        this.layoutIconPadding = ListScale.at(ICON_PADDING, heightScale);
    }

    /**
     * The icon side is the button height minus 8, kept within 18 to 32 px: a 53 px button gives
     * 32, a 21 px button gives 18.
     */
    private int getRightButtonIconSize(int rightButtonHeight) {
        return Math.max(18, Math.min(32, rightButtonHeight - 8));
    }

    
    private void renderContinueButtonText(GuiGraphicsExtractor gfx) {
        // Both labels are drawn or neither, since the method returns if either button is missing.
        if (this.continueButton == null || this.lastServerButton == null) return;

        
        renderScrollableButtonText(gfx, this.continueButton, continueLabel, worldIcon != null);
        
        renderScrollableButtonText(gfx, this.lastServerButton, lastServerLabel, serverIcon != null);
    }

    private void renderScrollableButtonText(GuiGraphicsExtractor gfx, Button button, String label, boolean hasIcon) {
        // Uses the same vertical motion as the button. The finally pops the pose even if drawing
        // throws.
        float motion = WidgetMotion.of(button);
        gfx.pose().pushMatrix();
        gfx.pose().translate(0.0F, motion);
        try {
            renderScrollableButtonTextAt(gfx, button, label, hasIcon);
        } finally {
            gfx.pose().popMatrix();
        }
    }

    /**
     * Draws the label in one of four ways, always clipped by a scissor. Without an icon, the whole
     * button is the text area, and a label at most 20 px wider than it is centred. With an icon,
     * the area starts after the icon and padding and ends 8 px short of the right edge, and the
     * label without its leading spaces is centred when it fits. Otherwise, a label whose excess
     * over the area is 30 px or less is drawn still from scrollLeft, and longer ones scroll back
     * and forth.
     */
    private void renderScrollableButtonTextAt(GuiGraphicsExtractor gfx, Button button, String label, boolean hasIcon) {
        if (label == null || label.isEmpty()) return;

        int buttonX = button.getX();
        int buttonY = button.getY();
        int buttonWidth = button.getWidth();
        int buttonHeight = button.getHeight();
        int leftPad = 4;
        int rightPad = 8;  

        int textAreaLeft;
        int textAreaWidth;

        int iconOffset = 0;
        if (hasIcon) {
            int iconSize = getRightButtonIconSize(buttonHeight);
            iconOffset = iconSize + layoutIconPadding;
        } else {
            
            leftPad = 0;
            rightPad = 0;
        }

        textAreaLeft = buttonX + leftPad + iconOffset;
        textAreaWidth = Math.max(0, buttonX + buttonWidth - rightPad - textAreaLeft);
        if (textAreaWidth <= 0) return;

        int textWidth = this.minecraft.font.width(label);
        int textX = textAreaLeft;
        int textY = buttonY + (buttonHeight - this.minecraft.font.lineHeight) / 2;

        
        int scrollPaddingThreshold = 20;
        if (!hasIcon && textWidth <= textAreaWidth + scrollPaddingThreshold) {
            textX = buttonX + (buttonWidth - textWidth) / 2;
            gfx.enableScissor(buttonX, buttonY, buttonX + buttonWidth, buttonY + buttonHeight);
            gfx.text(this.minecraft.font, label, textX, textY, 0xFFFFFFFF);
            gfx.disableScissor();
            return;
        }

        int dwellBeforeScrollMs = 1000;
        int dwellAfterScrollMs = 1000;
        int scrollMsPerPixel = 60;
        
        // The clip and start point reach up to 40 px left of the text area, but no closer than 2
        // px to the button edge. With an icon this lies over the icon, which is drawn afterwards.
        // Without an icon it is buttonX + 2.
        int scrollLeft = Math.max(buttonX + 2, textAreaLeft - 40);
        int clipRight = buttonX + buttonWidth - rightPad;

        
        // Leading spaces were only reserved room for the icon, so they are ignored when centring.
        String trimmedLabel = label.stripLeading();
        int trimmedWidth = this.minecraft.font.width(trimmedLabel);

        
        if (hasIcon && trimmedWidth <= textAreaWidth) {
            textX = textAreaLeft + (textAreaWidth - trimmedWidth) / 2;
            gfx.enableScissor(textAreaLeft, buttonY, clipRight, buttonY + buttonHeight);
            gfx.text(this.minecraft.font, trimmedLabel, textX, textY, 0xFFFFFFFF);
            gfx.disableScissor();
            return;
        }

        
        if (textWidth <= textAreaWidth + scrollPaddingThreshold) {
            gfx.enableScissor(scrollLeft, buttonY, clipRight, buttonY + buttonHeight);
            gfx.text(this.minecraft.font, label, scrollLeft, textY, 0xFFFFFFFF);
            gfx.disableScissor();
            return;
        }

        
        // For example, a 250 px label in a 200 px area gives maxScroll 20. Scrolling takes 20 × 60
        // = 1200 ms each way, so a cycle is 1000 + 1200 + 1000 + 1200 = 4400 ms, and 1600 ms into
        // it the offset is 10 px.
        int maxScroll = Math.max(0, textWidth - textAreaWidth - 30);
        if (maxScroll == 0) {
            gfx.enableScissor(scrollLeft, buttonY, clipRight, buttonY + buttonHeight);
            gfx.text(this.minecraft.font, label, scrollLeft, textY, 0xFFFFFFFF);
            gfx.disableScissor();
            return;
        }

        int scrollDuration = Math.max(1, maxScroll * scrollMsPerPixel);
        int cycleDuration = dwellBeforeScrollMs + scrollDuration + dwellAfterScrollMs + scrollDuration;
        long elapsed = (System.currentTimeMillis() - this.textScrollStartMs) % cycleDuration;
        int scrollOffset;
        if (elapsed < dwellBeforeScrollMs) {
            scrollOffset = 0;
        } else if (elapsed < dwellBeforeScrollMs + scrollDuration) {
            float fraction = (elapsed - dwellBeforeScrollMs) / (float) scrollDuration;
            scrollOffset = Math.round(fraction * maxScroll);
        } else if (elapsed < dwellBeforeScrollMs + scrollDuration + dwellAfterScrollMs) {
            scrollOffset = maxScroll;
        } else {
            float fraction = (elapsed - dwellBeforeScrollMs - scrollDuration - dwellAfterScrollMs) / (float) scrollDuration;
            scrollOffset = Math.round((1f - fraction) * maxScroll);
        }

        gfx.enableScissor(scrollLeft, buttonY, clipRight, buttonY + buttonHeight);
        gfx.text(this.minecraft.font, label, scrollLeft - scrollOffset, textY, 0xFFFFFFFF);
        gfx.disableScissor();
    }


    /**
     * Rest position and delay of one widget, captured at registration.
     */
    private static final class AnimatedWidget {
        private final AbstractWidget widget;
        private final int baseX;
        private final int baseY;
        private final int delayMs;
        private AnimatedWidget(AbstractWidget widget, int baseX, int baseY, int delayMs) {
            this.widget = widget;
            this.baseX = baseX;
            this.baseY = baseY;
            this.delayMs = delayMs;
        }
    }

    /**
     * Must be called after the widget's final bounds are set, because those bounds become its rest
     * position.
     */
    private void registerAnimated(AbstractWidget widget, int delayMs) {
        this.animatedWidgets.add(new AnimatedWidget(widget, widget.getX(), widget.getY(), delayMs));
    }

    /**
     * Before its slide, a widget sits 1000 px below rest, which puts it off screen. With
     * openedAtMs at 0, every widget is at rest.
     */
    private void applyAnimatedPositions() {
        long now = System.currentTimeMillis();
        for (AnimatedWidget animated : this.animatedWidgets) {
            int offset = getAnimOffsetY(animated.delayMs, now);
            animated.widget.setPosition(animated.baseX, animated.baseY + offset);
        }
    }

    private void resetAnimatedPositions() {
        for (AnimatedWidget animated : this.animatedWidgets)
            animated.widget.setPosition(animated.baseX, animated.baseY);
    }

    
    /**
     * Copies the JSON report to the clipboard when a keyboard handler exists, then opens the
     * report page with the platform's URI opener. The page opens even if the copy was skipped.
     */
    private void submitBugReport() {
        String payload = buildBugReportJson();
        if (this.minecraft != null && this.minecraft.keyboardHandler != null)
            this.minecraft.keyboardHandler.setClipboard(payload);
        Util.getPlatform().openUri(BUG_REPORT_URL);
    }

    /**
     * Collects client, mod, system, Java, hardware, graphics and memory details plus every loaded
     * mod's id and version into nested maps. LinkedHashMap keeps insertion order, so the JSON keys
     * come out in this order. The keys build, username, motherboard, minecraft_directory and
     * modpack_name are always written as null.
     */
    private String buildBugReportJson() {
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("schema_version", 1);
        root.put("generated_at", Instant.now().toString());

        Map<String, Object> minecraftInfo = new LinkedHashMap<>();
        minecraftInfo.put("version", SharedConstants.getCurrentVersion().name());
        minecraftInfo.put("loader", "fabric");
        minecraftInfo.put("environment", "client");
        minecraftInfo.put("fps", this.minecraft != null ? this.minecraft.getFps() : 0);
        root.put("minecraft", minecraftInfo);

        Map<String, Object> modInfo = new LinkedHashMap<>();
        modInfo.put("id", "elvifen");
        String modVersion = FabricLoader.getInstance().getModContainer("elvifen")
                .map(c -> c.getMetadata().getVersion().getFriendlyString()).orElse("unknown");
        modInfo.put("version", modVersion);
        modInfo.put("build", null);
        root.put("mod", modInfo);

        Map<String, Object> systemInfo = new LinkedHashMap<>();
        systemInfo.put("os_name", System.getProperty("os.name"));
        systemInfo.put("os_version", System.getProperty("os.version"));
        systemInfo.put("os_arch", System.getProperty("os.arch"));
        systemInfo.put("username", null);
        root.put("system", systemInfo);

        Map<String, Object> javaInfo = new LinkedHashMap<>();
        javaInfo.put("version", System.getProperty("java.version"));
        javaInfo.put("vendor", System.getProperty("java.vendor"));
        javaInfo.put("vm_name", System.getProperty("java.vm.name"));
        root.put("java", javaInfo);

        Map<String, Object> hardwareInfo = new LinkedHashMap<>();
        hardwareInfo.put("cpu_threads", Runtime.getRuntime().availableProcessors());
        hardwareInfo.put("cpu_model", getCpuModel());
        hardwareInfo.put("motherboard", null);
        root.put("hardware", hardwareInfo);

        Map<String, Object> graphicsInfo = new LinkedHashMap<>();
        graphicsInfo.put("gpu_renderer", RenderSystem.getDevice().getDeviceInfo().name());
        graphicsInfo.put("gpu_vendor", RenderSystem.getDevice().getDeviceInfo().vendorName());
        graphicsInfo.put("opengl_version", RenderSystem.getDevice().getDeviceInfo().driverInfo());
        root.put("graphics", graphicsInfo);

        Map<String, Object> memoryInfo = new LinkedHashMap<>();
        memoryInfo.put("physical_total_mb", null);
        memoryInfo.put("physical_free_mb", null);
        try {
            OperatingSystemMXBean osBean = ManagementFactory.getOperatingSystemMXBean();
            if (osBean instanceof com.sun.management.OperatingSystemMXBean sunOs) {
                // Physical memory is filled only when the management bean is the
                // com.sun.management variant. Otherwise, or on error, those keys keep their null
                // values.
                memoryInfo.put("physical_total_mb", sunOs.getTotalMemorySize() / (1024 * 1024));
                memoryInfo.put("physical_free_mb", sunOs.getFreeMemorySize() / (1024 * 1024));
            }
        } catch (Exception ignored) {}
        long jvmMax = Runtime.getRuntime().maxMemory();
        long jvmTotal = Runtime.getRuntime().totalMemory();
        long jvmFree = Runtime.getRuntime().freeMemory();
        // Byte counts become whole MiB by integer division, so 4294967296 bytes gives 4096. A
        // non-positive max becomes null.
        memoryInfo.put("jvm_max_mb", jvmMax > 0 ? jvmMax / (1024 * 1024) : null);
        memoryInfo.put("jvm_allocated_mb", jvmTotal / (1024 * 1024));
        memoryInfo.put("jvm_free_mb", jvmFree / (1024 * 1024));
        root.put("memory", memoryInfo);

        Map<String, Object> envInfo = new LinkedHashMap<>();
        envInfo.put("minecraft_directory", null);
        envInfo.put("instance_type", "launcher");
        envInfo.put("modpack_name", null);
        root.put("environment", envInfo);

        List<Map<String, Object>> mods = new ArrayList<>();
        FabricLoader.getInstance().getAllMods().forEach(mod -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", mod.getMetadata().getId());
            m.put("version", mod.getMetadata().getVersion().getFriendlyString());
            mods.add(m);
        });
        root.put("mods", mods);

        return BUG_REPORT_GSON.toJson(root);
    }

    /**
     * On Windows, reads the processor name from the registry, and registry errors are ignored.
     * When that yields nothing or blank text, it falls back to the PROCESSOR_IDENTIFIER
     * environment variable. The result is trimmed, and null is returned when neither source gives
     * text.
     */
    private static String getCpuModel() {
        String cpu = null;
        try {
            if (Platform.isWindows()) {
                cpu = Advapi32Util.registryGetStringValue(
                    WinReg.HKEY_LOCAL_MACHINE,
                    "HARDWARE\\DESCRIPTION\\System\\CentralProcessor\\0",
                    "ProcessorNameString");
            }
        } catch (Exception ignored) {}

        if (cpu == null || cpu.isBlank()) cpu = System.getenv("PROCESSOR_IDENTIFIER");
        if (cpu != null) {
            cpu = cpu.trim();
            if (cpu.isEmpty()) cpu = null;
        }
        return cpu;
    }

    private int getAnimOffsetY(int delayMs) {
        return getAnimOffsetY(delayMs, System.currentTimeMillis());
    }

    /**
     * The border reveal runs for 900 ms after a start time. When the intro is suppressed, that
     * start is the first frame. Otherwise it is the moment the last widget finishes sliding:
     * openedAtMs plus the start delay, the largest widget delay and 900 ms. It returns 0 before
     * the start or with no start time yet, 1 after the reveal, and an eased value in between.
     */
    private float getFrameProgress() {
        long end;
        if (introSuppressed) {
            if (frameShownAtMs <= 0L) return 0f;
            end = frameShownAtMs;
        } else {
            if (openedAtMs <= 0L) return 0f;
            int maxDelay = 0;
            for (AnimatedWidget animated : animatedWidgets) maxDelay = Math.max(maxDelay, animated.delayMs);
            int startDelay = useStartDelay ? ANIM_START_DELAY_MS : 0;
            end = openedAtMs + startDelay + maxDelay + ANIM_DURATION_MS;
        }
        float progress = (System.currentTimeMillis() - end) / (float) ANIM_DURATION_MS;
        if (progress <= 0f) return 0f;
        if (progress >= 1f) return 1f;
        return easeOutCubic(progress);
    }

    /**
     * With no start delay, a widget with delay 60 at 510 ms after opening has progress 0.5 and
     * eased value 0.875, so it sits round(0.125 × 1000) = 125 px below rest.
     */
    private int getAnimOffsetY(int delayMs, long now) {
        if (openedAtMs <= 0L) return 0;
        int startDelay = useStartDelay ? ANIM_START_DELAY_MS : 0;
        float progress = (now - openedAtMs - startDelay - delayMs) / (float) ANIM_DURATION_MS;
        if (progress <= 0f) return ANIM_OFFSET_Y;
        if (progress >= 1f) return 0;
        float eased = easeOutCubic(progress);
        return Math.round((1f - eased) * ANIM_OFFSET_Y);
    }

    /**
     * Fast start, slow finish: 1 - (1 - p)^3, so p 0.5 gives 0.875.
     */
    private float easeOutCubic(float progress) {
        float inverse = 1f - progress;
        return 1f - inverse * inverse * inverse;
    }

}
