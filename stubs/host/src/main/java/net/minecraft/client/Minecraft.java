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
import java.util.Optional;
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
import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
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
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;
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
    public final Hud hud;
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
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
        this.hud = new Hud(this);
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

    /** The friends key: opens the friends list over the current screen, or closes it; false, doing nothing, while a text box has focus, so that the key types there. */
    public boolean toggleFriendsScreen() {
        net.minecraft.client.gui.ComponentPath focus = this.gui.screen() == null ? null : this.gui.screen().getCurrentFocusPath();
        if (focus != null && focus.leafComponent() instanceof net.minecraft.client.gui.components.EditBox) {
            return false;
        }
        if (this.gui.screen() instanceof net.minecraft.client.gui.screens.friends.FriendsOverlayScreen overlay) {
            overlay.onClose();
        } else {
            this.gui.setScreen(new net.minecraft.client.gui.screens.friends.FriendsOverlayScreen(this.gui.screen()));
        }
        return true;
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
        this.extractGui(new GuiGraphicsExtractor(), -1, -1);
    }

    /** One frame of the GUI: the HUD while in a loaded world, then the open screen over it. */
    public void extractGui(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        Screen screen = this.gui.screen();
        if (this.player != null && !(screen instanceof LevelLoadingScreen)) {
            this.hud.extractRenderState(graphics, this.deltaTracker);
        }
        if (screen != null) {
            screen.extractRenderStateWithTooltipAndSubtitles(graphics, mouseX, mouseY, 0.0F);
        }
    }

    /** Opens the pause menu over the game. */
    public void pauseGame(boolean pauseOnly) {
        if (this.gui.screen() == null) {
            this.gui.setScreen(new PauseScreen(!pauseOnly));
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

    /** Joins the singleplayer world that the server runs, in that game mode, with a plain player; the loading screen shows until it closes to the game. */
    public void joinSingleplayerWorld(MinecraftServer server, GameType mode) {
        this.singleplayerServer = server;
        this.gameMode = new MultiPlayerGameMode(mode);
        this.level = new ClientLevel(new ClientLevel.ClientLevelData(Difficulty.NORMAL, false), Level.OVERWORLD);
        this.connection = new ClientPacketListener();
        this.player = new LocalPlayer(this.level, this.getGameProfile(), this.connection, new StatsCounter());
        // Nothing is read from the save: the player starts with a few stacks, some armour, some damage, a little experience and two effects.
        Inventory inventory = this.player.getInventory();
        inventory.setItem(0, new ItemStack(Items.DIAMOND_SWORD));
        inventory.setItem(1, new ItemStack(Items.IRON_PICKAXE));
        inventory.setItem(2, new ItemStack(Items.OAK_LOG, 32));
        inventory.setItem(3, new ItemStack(Items.APPLE, 5));
        inventory.setItem(12, new ItemStack(Items.IRON_INGOT, 9));
        inventory.setItem(Inventory.slotFor(EquipmentSlot.HEAD), new ItemStack(Items.IRON_HELMET));
        inventory.setItem(Inventory.slotFor(EquipmentSlot.CHEST), new ItemStack(Items.IRON_CHESTPLATE));
        inventory.setItem(Inventory.slotFor(EquipmentSlot.FEET), new ItemStack(Items.IRON_BOOTS));
        inventory.setItem(Inventory.SLOT_OFFHAND, new ItemStack(Items.SHIELD));
        this.player.setHealth(15.0F);
        this.player.experienceLevel = 3;
        this.player.experienceProgress = 0.4F;
        // Two effects, as potions give them: speed for three minutes, haste for just over an hour.
        this.player.addEffect(new MobEffectInstance(Holder.direct(new MobEffect("effect.minecraft.speed", 0x33EBFF)), 3600));
        this.player.addEffect(new MobEffectInstance(Holder.direct(new MobEffect("effect.minecraft.haste", 0xD9C043)), 73200));
        // It knows a few recipes for what it carries.
        Item[] made = {Items.IRON_PICKAXE, Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_BOOTS, Items.SHIELD};
        for (int i = 0; i < made.length; i++) {
            this.player.getRecipeBook().add(new RecipeCollection(List.of(new RecipeDisplayEntry(new RecipeDisplayId(i), new ItemStack(made[i]),
                    Optional.of(List.of(Ingredient.of(Items.IRON_INGOT)))))));
        }
        this.gui.setScreen(new LevelLoadingScreen());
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
