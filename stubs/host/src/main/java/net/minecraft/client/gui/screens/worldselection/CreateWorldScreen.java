// Stand-in for Minecraft's CreateWorldScreen: tabs over the world settings held in a WorldCreationUiState, with Create and Cancel.
package net.minecraft.client.gui.screens.worldselection;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.components.tabs.MenuTabBar;
import net.minecraft.client.gui.components.tabs.TabManager;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Keeps the new world's settings in one WorldCreationUiState that the tabs edit, and Create saves
 * the world and opens it. Its tabs offer only the name, the seed and an Experiments button, unlike
 * Minecraft's, which also offer game mode, difficulty, world type and other options.
 */
public class CreateWorldScreen extends Screen {
    /** The settings of the last world that Create was pressed for, or null. */
    public static WorldCreationUiState lastCreated;
    private static final Component CREATE = Component.translatableWithFallback("selectWorld.create", "Create New World");

    private HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);
    private final WorldCreationUiState uiState;
    private final Runnable onClose;
    private final TabManager tabManager = new TabManager(widget -> this.addRenderableWidget(widget), widget -> this.removeWidget(widget));
    private TabNavigationBar tabNavigationBar;

    protected CreateWorldScreen(Minecraft minecraft, Runnable onClose, WorldCreationContext settings) {
        super(CREATE);
        this.onClose = onClose;
        this.uiState = new WorldCreationUiState(Component.translatableWithFallback("selectWorld.newWorld", "New World").getString(), settings, new GameRules());
    }

    public static void openFresh(Minecraft minecraft, Runnable onClose) {
        minecraft.gui.setScreen(new CreateWorldScreen(minecraft, onClose, new WorldCreationContext(WorldDataConfiguration.DEFAULT)));
    }

    public WorldCreationUiState getUiState() {
        return this.uiState;
    }

    @Override
    protected void init() {
        this.layout = new HeaderAndFooterLayout(this);
        this.tabNavigationBar = MenuTabBar.builder(this.tabManager, this.width)
            .addTabs(new GameTab(), new WorldTab(), new MoreTab())
            .build();
        this.addRenderableWidget(this.tabNavigationBar);
        LinearLayout footer = this.layout.addToFooter(LinearLayout.horizontal().spacing(8));
        footer.addChild(Button.builder(CREATE, button -> this.onCreate()).build());
        footer.addChild(Button.builder(CommonComponents.GUI_CANCEL, button -> this.onClose()).build());
        this.layout.visitWidgets(widget -> this.addRenderableWidget(widget));
        this.tabNavigationBar.selectTab(0, false);
        this.repositionElements();
    }

    @Override
    public void repositionElements() {
        if (this.tabNavigationBar == null) {
            return;
        }
        this.tabNavigationBar.setWidth(this.width);
        this.tabNavigationBar.arrangeElements(this.width);
        int top = this.tabNavigationBar.getRectangle().bottom();
        this.tabManager.setTabArea(new ScreenRectangle(0, top, this.width, this.height - this.layout.getFooterHeight() - top));
        this.layout.setHeaderHeight(top);
        this.layout.arrangeElements();
    }

    @Override
    protected void extractMenuBackground(GuiGraphicsExtractor graphics) {
        super.extractMenuBackground(graphics);
    }

    /** Records the settings, saves a level file with the world's name and game mode in a new folder, and opens it as a saved world; nothing is generated. */
    private void onCreate() {
        lastCreated = this.uiState;
        Path saves = this.minecraft.gameDirectory.toPath().resolve("saves");
        // The folder is named after the world, without the characters a file name can't hold, and numbered where that is taken.
        String base = this.uiState.getName().replaceAll("[\\\\/:*?\"<>|.]", "_").trim();
        base = base.isEmpty() ? "World" : base;
        String id = base;
        for (int n = 1; Files.exists(saves.resolve(id)); n++) {
            id = base + " (" + n + ")";
        }
        JsonObject level = new JsonObject();
        level.addProperty("name", this.uiState.getName());
        level.addProperty("gameMode", (this.uiState.getGameMode() == WorldCreationUiState.SelectedGameMode.CREATIVE ? GameType.CREATIVE : GameType.SURVIVAL).ordinal());
        try {
            Files.createDirectories(saves.resolve(id));
            // Writes the level as JSON in level.json, unlike Minecraft, which stores level.dat in
            // NBT form.
            Files.writeString(saves.resolve(id).resolve("level.json"), level.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.minecraft.createWorldOpenFlows().openWorld(id, () -> this.minecraft.gui.setScreen(this));
    }

    @Override
    public void onClose() {
        this.onClose.run();
    }

    /**
     * Opens the experiments screen with no way to hand a choice back, so experiments picked there
     * never reach uiState, unlike Minecraft, where they are applied to the world's settings.
     */
    protected void openExperimentsScreen(WorldDataConfiguration dataConfiguration) {
        this.minecraft.gui.setScreen(new ExperimentsScreen(this, dataConfiguration));
    }

    /** Lists the configuration's packs; Done comes back here. Nothing is reloaded. */
    void openDataPackSelectionScreen(WorldDataConfiguration dataConfiguration) {
        java.util.List<String> ids = new java.util.ArrayList<>(dataConfiguration.enabledPacks());
        ids.addAll(dataConfiguration.disabledPacks());
        net.minecraft.server.packs.repository.PackRepository repository = new net.minecraft.server.packs.repository.PackRepository(ids);
        repository.setSelected(dataConfiguration.enabledPacks());
        this.minecraft.gui.setScreen(new net.minecraft.client.gui.screens.packs.PackSelectionScreen(repository,
            chosen -> this.minecraft.gui.setScreen(this), null, Component.translatable("dataPack.title")));
    }

    private class GameTab extends GridLayoutTab {
        GameTab() {
            super(Component.translatable("createWorld.tab.game.title"));
            EditBox name = this.layout.addChild(new EditBox(CreateWorldScreen.this.font, 208, 20, Component.translatable("selectWorld.enterName")));
            name.setValue(CreateWorldScreen.this.uiState.getName());
            name.setResponder(CreateWorldScreen.this.uiState::setName);
        }
    }

    private class WorldTab extends GridLayoutTab {
        WorldTab() {
            super(Component.translatable("createWorld.tab.world.title"));
            EditBox seed = this.layout.addChild(new EditBox(CreateWorldScreen.this.font, 308, 20, Component.translatable("selectWorld.enterSeed")));
            seed.setValue(CreateWorldScreen.this.uiState.getSeed());
            seed.setResponder(CreateWorldScreen.this.uiState::setSeed);
        }
    }

    private class MoreTab extends GridLayoutTab {
        MoreTab() {
            super(Component.translatable("createWorld.tab.more.title"));
            this.layout.addChild(Button.builder(Component.translatable("selectWorld.experiments"),
                button -> CreateWorldScreen.this.openExperimentsScreen(CreateWorldScreen.this.uiState.getSettings().dataConfiguration()))
                .width(210).build());
        }
    }
}
