// Stand-in for Minecraft's Minecraft (the client): one instance holding the window, options, current screen and session.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.social.PlayerSocialManager;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.jspecify.annotations.Nullable;

public class Minecraft implements Executor {
    /** The player name; set with -Delvifen.username, else "Player". */
    public static final String USERNAME_PROPERTY = "elvifen.username";

    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options;
    public final Font font = new Font();
    public final Gui gui;
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final MouseHandler mouseHandler = new MouseHandler();
    /** The session's player, level and game mode: null until a world is joined. */
    public @Nullable LocalPlayer player;
    public @Nullable ClientLevel level;
    public @Nullable MultiPlayerGameMode gameMode;

    private final Window window = new Window();
    private final User user;
    private final SoundManager soundManager = new SoundManager();
    private final PlayerSocialManager playerSocialManager = new PlayerSocialManager();
    private final LanguageManager languageManager;
    private final ReloadableResourceManager resourceManager = new ReloadableResourceManager();
    private final TextureManager textureManager = new TextureManager(this.resourceManager);
    private final SkinManager skinManager = new SkinManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final PackRepository resourcePackRepository;
    private final LevelStorageSource levelSource;
    private final DeltaTracker.Timer deltaTracker = new DeltaTracker.Timer();
    private final InputType lastInputType = InputType.NONE;
    private @Nullable ClientPacketListener connection;
    private @Nullable MinecraftServer singleplayerServer;
    private @Nullable ServerData currentServer;
    private volatile boolean running = true;
    private int fps;
    private final Thread clientThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    private Minecraft() {
        this.gameDirectory = FabricLoader.getInstance().getGameDir().toFile();
        this.options = new Options(this.gameDirectory);
        this.gui = new Gui(this);
        String name = System.getProperty(USERNAME_PROPERTY, "Player");
        this.user = new User(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.languageManager = new LanguageManager(this.options.languageCode);
        this.resourcePackRepository = new PackRepository(availablePacks(getResourcePackDirectory()));
        this.resourcePackRepository.setSelected(this.options.resourcePacks);
        this.levelSource = new LevelStorageSource(this.gameDirectory.toPath().resolve("saves"));
    }

    /** The client; made on the first call. */
    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    private static List<String> availablePacks(Path directory) {
        List<String> ids = new ArrayList<>();
        ids.add("vanilla");
        if (Files.isDirectory(directory)) {
            try (DirectoryStream<Path> entries = Files.newDirectoryStream(directory)) {
                for (Path entry : entries) {
                    ids.add("file/" + entry.getFileName());
                }
            } catch (IOException ignored) {
            }
        }
        return ids;
    }

    public Window getWindow() {
        return this.window;
    }

    /** Shows the screen (or none), as {@link Gui#setScreen} does. */
    public void setScreenAndShow(@Nullable Screen screen) {
        this.gui.setScreen(screen);
    }

    /** Runs the task at once on the client thread; a task from another thread waits for the client's next frame. */
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == this.clientThread) {
            task.run();
        } else {
            this.tasks.add(task);
        }
    }

    /** Runs the tasks that other threads handed to the client, as the game loop does before each frame. */
    public void runTasks() {
        for (Runnable task; (task = this.tasks.poll()) != null; ) {
            task.run();
        }
    }

    /** Asks the client to shut down; the request is recorded. */
    public void stop() {
        this.running = false;
    }

    public boolean isRunning() {
        return this.running;
    }

    /** Runs the queued tasks, advances the frame clock and draws the current screen (into nothing). */
    public void renderFrame(boolean advanceGameTime) {
        this.runTasks();
        this.deltaTracker.advanceTime(System.nanoTime());
        float ticks = this.deltaTracker.getRealtimeDeltaTicks();
        this.fps = ticks > 0.0F ? Math.round(20.0F / ticks) : 0;
        Screen screen = this.gui.screen();
        if (screen != null) {
            screen.extractRenderState(new GuiGraphicsExtractor(), -1, -1, 0.0F);
        }
    }

    public int getFps() {
        return this.fps;
    }

    public DeltaTracker getDeltaTracker() {
        return this.deltaTracker;
    }

    public InputType getLastInputType() {
        return this.lastInputType;
    }

    public User getUser() {
        return this.user;
    }

    public GameProfile getGameProfile() {
        return new GameProfile(this.user.getProfileId(), this.user.getName());
    }

    public SoundManager getSoundManager() {
        return this.soundManager;
    }

    public PlayerSocialManager getPlayerSocialManager() {
        return this.playerSocialManager;
    }

    public LanguageManager getLanguageManager() {
        return this.languageManager;
    }

    public ResourceManager getResourceManager() {
        return this.resourceManager;
    }

    public TextureManager getTextureManager() {
        return this.textureManager;
    }

    public SkinManager getSkinManager() {
        return this.skinManager;
    }

    public EntityModelSet getEntityModels() {
        return this.entityModels;
    }

    public PackRepository getResourcePackRepository() {
        return this.resourcePackRepository;
    }

    public Path getResourcePackDirectory() {
        return this.gameDirectory.toPath().resolve("resourcepacks");
    }

    /** Reloads the resources; they are read from the class path on demand, so nothing is held to reload. */
    public CompletableFuture<Void> reloadResourcePacks() {
        return CompletableFuture.completedFuture(null);
    }

    public LevelStorageSource getLevelSource() {
        return this.levelSource;
    }

    public WorldOpenFlows createWorldOpenFlows() {
        return new WorldOpenFlows(this, this.levelSource);
    }

    /** The connection to the server of the joined world, or null. */
    public @Nullable ClientPacketListener getConnection() {
        return this.connection;
    }

    /** The integrated server of the joined singleplayer world, or null. */
    public @Nullable MinecraftServer getSingleplayerServer() {
        return this.singleplayerServer;
    }

    public boolean hasSingleplayerServer() {
        return this.singleplayerServer != null;
    }

    public boolean isLocalServer() {
        return this.singleplayerServer != null;
    }

    /** The server joined from the server list, or null. */
    public @Nullable ServerData getCurrentServer() {
        return this.currentServer;
    }

    /** Leaves the joined world: the session's player, level, connection and servers are dropped. */
    public void disconnectFromWorld(Component reason) {
        boolean local = this.singleplayerServer != null;
        this.player = null;
        this.level = null;
        this.gameMode = null;
        this.connection = null;
        this.singleplayerServer = null;
        this.currentServer = null;
        // Leaving a singleplayer world returns to the title screen.
        if (local) {
            this.gui.setScreen(new TitleScreen());
        }
    }

    /** Joins the singleplayer world that the server runs, in that game mode: nothing is loaded, and the game shows no screen. */
    public void joinSingleplayerWorld(MinecraftServer server, GameType mode) {
        this.singleplayerServer = server;
        this.gameMode = new MultiPlayerGameMode(mode);
        this.level = new ClientLevel(new ClientLevel.ClientLevelData(Difficulty.NORMAL, false), Level.OVERWORLD);
        this.gui.setScreen(null);
    }

    /** Takes the six panorama pictures into folder/screenshots; with no renderer each is blank. */
    public void grabPanoramixScreenshot(File folder) {
        File screenshots = new File(folder, "screenshots");
        screenshots.mkdirs();
        java.awt.image.BufferedImage blank = new java.awt.image.BufferedImage(256, 256, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        for (int side = 0; side < 6; side++) {
            try {
                javax.imageio.ImageIO.write(blank, "png", new File(screenshots, "panorama_" + side + ".png"));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }
}
