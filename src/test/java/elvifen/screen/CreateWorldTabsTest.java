package elvifen.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.components.tabs.TabManager;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState.SelectedGameMode;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Difficulty;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The General and World tabs over the create-world screen. In the game CreateWorldScreenMixin puts
 * them in the screen's tab bar; mixins are not applied here, so the test's tab manager shows them in
 * the screen's tab area.
 */
class CreateWorldTabsTest {
    private final Minecraft minecraft = Minecraft.getInstance();
    private final List<AbstractWidget> shown = new ArrayList<>();
    private final TabManager tabs = new TabManager(shown::add, shown::remove);
    private CreateWorldScreen screen;

    @BeforeEach
    void open() {
        CreateWorldScreen.lastCreated = null;
        CreateWorldScreen.openFresh(minecraft, () -> minecraft.gui.setScreen(null));
        screen = (CreateWorldScreen) minecraft.gui.screen();
        tabs.setTabArea(new ScreenRectangle(0, 24, screen.width, screen.height - 60));
    }

    @AfterEach
    void close() {
        minecraft.gui.setScreen(null);
    }

    @Test
    void theGeneralTabSetsNameGameModeAndDifficulty() {
        show(new CustomCreateWorldGameTab(screen));
        type(widget(EditBox.class, null), "Elvi Test");
        click(widget(AbstractWidget.class, "Creative"));
        click(widget(AbstractWidget.class, "Hard"));
        frame();

        click(screenButton("selectWorld.create"));

        WorldCreationUiState created = CreateWorldScreen.lastCreated;
        assertSame(screen.getUiState(), created);
        assertEquals("Elvi Test", created.getName());
        assertEquals(SelectedGameMode.CREATIVE, created.getGameMode());
        assertEquals(Difficulty.HARD, created.getDifficulty());
        assertTrue(created.isAllowCommands(), "creative turns commands on");
    }

    @Test
    void hardcoreHoldsDifficultyAndCommandsUntilAnotherModeIsPicked() {
        show(new CustomCreateWorldGameTab(screen));
        WorldCreationUiState state = screen.getUiState();
        click(widget(AbstractWidget.class, "Hardcore"));
        click(widget(AbstractWidget.class, "Easy"));
        click(shown.get(shown.size() - 1)); // the Allow Commands switch
        assertEquals(Difficulty.HARD, state.getDifficulty());
        assertFalse(state.isAllowCommands());

        click(widget(AbstractWidget.class, "Survival"));
        click(widget(AbstractWidget.class, "Easy"));
        assertEquals(SelectedGameMode.SURVIVAL, state.getGameMode());
        assertEquals(Difficulty.EASY, state.getDifficulty());
    }

    @Test
    void theWorldTabSetsSeedTypeAndStructures() {
        show(new CustomCreateWorldWorldTab(screen));
        WorldCreationUiState state = screen.getUiState();
        type(widget(EditBox.class, null), "12345");
        click(widget(AbstractWidget.class, "Superflat"));
        click(shown.get(shown.size() - 2)); // the Generate Structures switch
        frame();

        assertEquals("12345", state.getSeed());
        assertEquals("minecraft:flat", state.getWorldType().preset().unwrapKey().orElseThrow().identifier().toString());
        assertFalse(state.isGenerateStructures());
    }

    private void show(Tab tab) {
        tabs.setCurrentTab(tab, false);
    }

    private void frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, -1, -1, 0.0F);
        shown.forEach(w -> w.extractRenderState(graphics, -1, -1, 0.0F));
    }

    private <T extends AbstractWidget> T widget(Class<T> type, String label) {
        for (AbstractWidget w : shown) {
            if (type.isInstance(w) && (label == null || w.getMessage().getString().equals(label))) {
                return type.cast(w);
            }
        }
        return fail("no widget " + label);
    }

    private AbstractWidget screenButton(String key) {
        for (GuiEventListener child : screen.children()) {
            if (child instanceof AbstractWidget w && w.getMessage().getString().equals(Component.translatable(key).getString())) {
                return w;
            }
        }
        return fail("no button " + key);
    }

    private void type(EditBox box, String text) {
        click(box);
        for (int i = 0; i < 64 && !box.getValue().isEmpty(); i++) {
            box.keyPressed(new KeyEvent(259, 0, 0));
        }
        text.chars().forEach(c -> box.charTyped(new CharacterEvent(c, 0)));
    }

    /** A click at the widget's centre, taken by the first shown widget there, as a screen would. */
    private void click(AbstractWidget widget) {
        MouseButtonEvent event = new MouseButtonEvent(widget.getX() + widget.getWidth() / 2.0,
                widget.getY() + widget.getHeight() / 2.0, new MouseButtonInfo(0, 0));
        if (screen.children().contains(widget)) {
            screen.mouseClicked(event, false);
            return;
        }
        for (AbstractWidget w : shown) {
            if (w.mouseClicked(event, false)) {
                return;
            }
        }
    }
}
