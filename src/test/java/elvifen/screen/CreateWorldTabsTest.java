/*
 * Drives the create-world screen that the Worlds tab's New World button opens, and checks what
 * each tab writes into the screen's WorldCreationUiState and where the footer buttons sit. open
 * runs before each test: it clears CreateWorldScreen.lastCreated, clicks New World, and asserts
 * that the tab bar holds General, World, Game Rules and a fourth tab whose label Lang.preferOwn
 * picks. Tests find widgets by type and label through widget, or by position from the end of the
 * child list through tabWidget, and press them with centre clicks. close disconnects and clears
 * the screen after each test.
 */
package elvifen.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import elvifen.util.FooterFrame;
import elvifen.util.Lang;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.components.tabs.MenuTabBar;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState.SelectedGameMode;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.gamerules.GameRules;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The create-world screen as the Worlds tab's New World button opens it, with the tabs that
 * CreateWorldScreenMixin puts in its tab bar.
 */
class CreateWorldTabsTest {
    private final Minecraft minecraft = Minecraft.getInstance();
    /**
     * Set afresh by open before each test; every instance helper acts on it.
     */
    private CreateWorldScreen screen;

    @BeforeEach
    void open() {
        // Cleared first, so a lastCreated value seen later can only come from this test's Create
        // press.
        CreateWorldScreen.lastCreated = null;
        minecraft.gui.setScreen(new CustomSelectWorldScreen(null));
        Screen worlds = minecraft.gui.screen();
        // New World is found by its label among the worlds screen's widgets, and orElseThrow fails
        // the setup if it is missing.
        AbstractWidget newWorld = (AbstractWidget) worlds.children().stream()
                .filter(c -> c instanceof AbstractWidget w && w.getMessage().getString().equals("New World")).findFirst().orElseThrow();
        click(worlds, newWorld);
        screen = assertInstanceOf(CreateWorldScreen.class, minecraft.gui.screen());
        List<String> tabs = bar().children().stream().map(b -> ((AbstractWidget) b).getMessage().getString()).toList();
        // The fourth label is whichever text Lang.preferOwn returns for the mod's key or the
        // game's, so the check holds either way.
        assertEquals(List.of("General", "World", "Game Rules", Lang.preferOwn("elvifen.createworld.tab.advanced", "createWorld.tab.more.title").getString()), tabs);
    }

    @AfterEach
    void close() {
        // Disconnecting comes first because the create test leaves a world open with a loading
        // screen showing.
        minecraft.disconnectFromWorld(Component.empty());
        minecraft.gui.setScreen(null);
    }

    @Test
    void createAndCancelSitBottomRightInsideTheWindow() {
        AbstractWidget create = widget(AbstractWidget.class, "Create New World");
        AbstractWidget cancel = widget(AbstractWidget.class, "Cancel");
        // Both buttons share the y from buttonY, and y + 30 must stay within the height. Cancel
        // starts 94 px plus edgeInset in from the right edge, and Create starts 8 + 94 px left of
        // Cancel, so at 94 px wide the two are 8 px apart.
        int y = FooterFrame.buttonY(screen.height, 30);
        assertEquals(List.of(screen.width - FooterFrame.edgeInset() - 94, y), List.of(cancel.getX(), cancel.getY()));
        assertEquals(List.of(cancel.getX() - 8 - 94, y), List.of(create.getX(), create.getY()));
        assertTrue(y + 30 <= screen.height, "inside the window");
    }

    @Test
    void theGeneralTabSetsNameGameModeAndDifficultyAndCreateOpensTheWorld() throws IOException {
        // A null label matches the General tab's first EditBox, which is the world name.
        type(widget(EditBox.class, null), "Elvi Test");
        // Creative is picked, and it is expected to turn commands on without the switch being
        // touched.
        click(widget(AbstractWidget.class, "Creative"));
        click(widget(AbstractWidget.class, "Hard"));
        frame();

        click(widget(AbstractWidget.class, "Create New World"));

        // lastCreated holds the state that Create passed on; assertSame shows it is the screen's
        // own state object.
        WorldCreationUiState created = CreateWorldScreen.lastCreated;
        assertSame(screen.getUiState(), created);
        assertEquals("Elvi Test", created.getName());
        assertEquals(SelectedGameMode.CREATIVE, created.getGameMode());
        assertEquals(Difficulty.HARD, created.getDifficulty());
        assertTrue(created.isAllowCommands(), "creative turns commands on");

        // The new world's folder holds its level file, and it opens as a saved world, in creative.
        Path level = minecraft.gameDirectory.toPath().resolve("saves").resolve(WorldOpenFlows.lastOpenedLevelId).resolve("level.json");
        // The level file stores the name and the game mode as a number, 1 here after Creative was
        // picked.
        assertEquals("{\"name\":\"Elvi Test\",\"gameMode\":1}", Files.readString(level));
        assertInstanceOf(LevelLoadingScreen.class, minecraft.gui.screen());
        assertTrue(minecraft.player.hasInfiniteMaterials(), "creative");
    }

    @Test
    void aRuleFlippedByTheModsSwitchIsHandedBackToTheWorldSettings() {
        // The third tab button is Game Rules, in the order open checks.
        click(screen, (AbstractWidget) bar().children().get(2));
        // With its tab shown, the embedded rules screen is the last child.
        AbstractWidget rules = tabWidget(1);
        List<int[]> switches = new ArrayList<>();
        // This anonymous extractor records only switch-texture blits made through the 10-argument
        // overload, so one render pass yields every rule's switch position.
        screen.extractRenderState(new GuiGraphicsExtractor() {
            @Override
            public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
                if (texture.getPath().startsWith("textures/gui/switch/")) {
                    switches.add(new int[] {x, y});
                }
            }
        }, -1, -1, 0.0F);
        WorldCreationUiState state = screen.getUiState();
        GameRules.BooleanRule keepInventory = state.getGameRules().rules().get(0);
        List<GameRules> handedBack = new ArrayList<>();
        // The listener keeps the rules each change passes on, so its last entry shows what the
        // state was handed after the click.
        state.addListener(changed -> handedBack.add(changed.getGameRules()));

        // The rows are drawn in the embedded rules screen's own coordinates; the first switch is keep inventory's, off.
        assertEquals(4, switches.size(), "a switch a rule");
        // Switch positions are relative to the rules screen, so the widget's x and y are added,
        // with offsets of 13 and 9 from the switch's top-left corner.
        click(rules.getX() + switches.get(0)[0] + 13, rules.getY() + switches.get(0)[1] + 9);

        assertTrue(keepInventory.get(), "flipped on");
        // The rules handed back must be the very object the state now holds.
        assertSame(state.getGameRules(), handedBack.getLast());
    }

    @Test
    void hardcoreHoldsDifficultyAndCommandsUntilAnotherModeIsPicked() {
        WorldCreationUiState state = screen.getUiState();
        // Hardcore should pin the difficulty to Hard and keep commands off, so neither the Easy
        // click nor the switch changes them.
        click(widget(AbstractWidget.class, "Hardcore"));
        click(widget(AbstractWidget.class, "Easy"));
        click(tabWidget(1)); // the Allow Commands switch
        assertEquals(Difficulty.HARD, state.getDifficulty());
        assertFalse(state.isAllowCommands());

        // Survival releases that lock, so the same Easy click now takes effect.
        click(widget(AbstractWidget.class, "Survival"));
        click(widget(AbstractWidget.class, "Easy"));
        assertEquals(SelectedGameMode.SURVIVAL, state.getGameMode());
        assertEquals(Difficulty.EASY, state.getDifficulty());
    }

    @Test
    void theWorldTabSetsSeedTypeAndStructures() {
        // The second tab button is World.
        click(screen, (AbstractWidget) bar().children().get(1));
        WorldCreationUiState state = screen.getUiState();
        // The first EditBox on the World tab is the seed.
        type(widget(EditBox.class, null), "12345");
        click(widget(AbstractWidget.class, "Superflat"));
        click(tabWidget(2)); // the Generate Structures switch
        frame();

        assertEquals("12345", state.getSeed());
        // The world type is compared by its preset's registry key, which is minecraft:flat for
        // Superflat.
        assertEquals("minecraft:flat", state.getWorldType().preset().unwrapKey().orElseThrow().identifier().toString());
        assertFalse(state.isGenerateStructures());
    }

    private MenuTabBar bar() {
        return (MenuTabBar) screen.children().stream().filter(MenuTabBar.class::isInstance).findFirst().orElseThrow();
    }

    /** The shown tab's widgets come last among the screen's children; this is the n-th from the end. */
    private AbstractWidget tabWidget(int fromEnd) {
        List<? extends GuiEventListener> children = screen.children();
        // fromEnd 1 is the last child; 0 would index past the end of the list.
        return (AbstractWidget) children.get(children.size() - fromEnd);
    }

    private void frame() {
        // A default-constructed extractor is enough for the screen to run its per-frame work, and
        // nothing drawn is inspected.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, -1, -1, 0.0F);
    }

    private <T extends AbstractWidget> T widget(Class<T> type, String label) {
        for (GuiEventListener child : screen.children()) {
            // With a null label, the first widget of the type matches, so child order decides
            // which box is picked.
            if (child instanceof AbstractWidget w && type.isInstance(w) && (label == null || w.getMessage().getString().equals(label))) {
                return type.cast(w);
            }
        }
        return fail("no widget " + label);
    }

    private void type(EditBox box, String text) {
        click(box);
        // Keys and characters go to the box itself rather than through the screen, after the click
        // has focused it.
        for (int i = 0; i < 64 && !box.getValue().isEmpty(); i++) {
            box.keyPressed(new KeyEvent(259, 0, 0));
        }
        text.chars().forEach(c -> box.charTyped(new CharacterEvent(c, 0)));
    }

    private void click(AbstractWidget widget) {
        click(screen, widget);
    }

    /** A click at the widget's centre, as a player's. */
    private static void click(Screen on, AbstractWidget widget) {
        click(on, widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0);
    }

    private void click(double x, double y) {
        click(screen, x, y);
    }

    private static void click(Screen on, double x, double y) {
        // A press and a release are sent at the same point, both with button 0.
        MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0));
        on.mouseClicked(event, false);
        on.mouseReleased(event);
    }
}
