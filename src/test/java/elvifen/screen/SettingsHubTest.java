/*
 * Opens the settings hub through the pause menu's Settings button and checks its staging
 * behaviour. Option changes are staged in StagingManager and reach the options only when Apply is
 * clicked. Back asks whether to keep or discard staged changes. The mod's own tab saves its
 * switches to the config file and greys out switches that depend on a master switch. setUp and
 * tearDown delete the config and reload it, and tearDown also discards anything still staged and
 * saves the options. The static helpers for opening the hub, finding widgets and clicking are
 * shared with StagedLanguageTest.
 */
package elvifen.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import elvifen.compat.ResettableOptionWidget;
import elvifen.config.ElviFenConfigManager;
import elvifen.util.StagingManager;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The settings hub as the pause menu's Settings button opens it. */
class SettingsHubTest {
    /**
     * The mod's config file, deleted around each test so ElviFenConfigManager starts from defaults
     * each time.
     */
    private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("elvifen.json");
    private final Minecraft minecraft = Minecraft.getInstance();

    @BeforeEach
    void setUp() throws Exception {
        Files.deleteIfExists(CONFIG);
        ElviFenConfigManager.load();
    }

    @AfterEach
    void tearDown() throws Exception {
        minecraft.gui.setScreen(null);
        // Staged changes left by a failed test are dropped here so they cannot leak into the next
        // test's Apply.
        StagingManager.discardAll();
        minecraft.options.save();
        Files.deleteIfExists(CONFIG);
        ElviFenConfigManager.load();
    }

    @Test
    void aStagedChangeWaitsForApply() throws IOException {
        CustomSettingsScreen hub = openHub();
        OptionInstance<Boolean> autoJump = minecraft.options.autoJump();
        boolean before = autoJump.get();
        // What OptionInstanceStagingMixin makes of a click on the page's switch.
        StagingManager.stageVanilla(autoJump, !before);
        // The hub picks up the staged change on its tick; before that, Apply stays inactive.
        hub.tick();
        AbstractWidget apply = widget(hub, "Apply");
        assertTrue(apply.active);
        assertEquals(before, autoJump.get(), "staged, not yet applied");

        click(hub, apply);

        assertEquals(!before, autoJump.get());
        // Checking options.txt shows that Apply also saved the value to disk, not just set it in
        // memory.
        assertTrue(Files.readString(minecraft.gameDirectory.toPath().resolve("options.txt")).contains("autoJump:" + !before));
        // Once nothing is left staged, Apply is greyed out again.
        assertFalse(apply.active);
    }

    @Test
    void leavingAsksAndGoBackKeepsWhileDiscardDropsEveryChange() {
        CustomSettingsScreen hub = openHub();
        OptionInstance<Boolean> autoJump = minecraft.options.autoJump();
        OptionInstance<Integer> distance = minecraft.options.renderDistance();
        boolean jump = autoJump.get();
        int far = distance.get();
        StagingManager.stageVanilla(autoJump, !jump);
        StagingManager.stageVanilla(distance, far + 4);

        click(hub, widget(hub, "Back"));
        ConfirmScreen ask = assertInstanceOf(ConfirmScreen.class, minecraft.gui.screen());
        // Go Back closes the dialog and leaves both staged changes in place.
        click(ask, widget(ask, "Go Back"));
        assertSame(hub, minecraft.gui.screen());
        assertTrue(StagingManager.hasAnyChanges());

        click(hub, widget(hub, "Back"));
        ask = assertInstanceOf(ConfirmScreen.class, minecraft.gui.screen());
        // Discard drops every staged change and leaves the hub.
        click(ask, widget(ask, "Discard"));

        assertInstanceOf(CustomPauseScreen.class, minecraft.gui.screen(), "back where the hub was opened from");
        assertFalse(StagingManager.hasAnyChanges());
        assertEquals(jump, autoJump.get());
        // Neither staged value ever reached the options, so both keep their starting values.
        assertEquals(far, distance.get());
    }

    @Test
    void theElviFenTabWritesItsSwitchesToTheConfig() throws Exception {
        CustomSettingsScreen hub = openHub();
        TabNavigationBar bar = child(hub, TabNavigationBar.class);
        // The tab is found by its translated label, which is the same text the bar shows.
        AbstractWidget tab = widget(bar.children(), Component.translatable("elvifen.settings.tab.elvifen").getString());
        click(hub, tab);
        Screen page = hub.elvifenActiveTabScreen();
        OptionsList list = child(page, OptionsList.class);

        AbstractWidget pause = option(list, "PAUSE_SCREEN");
        clickPage(hub, pause);
        AbstractWidget screens = option(list, "CUSTOM_SCREENS");
        clickPage(hub, screens);
        // Both clicks are staged; Apply, offered from the next tick, writes them.
        hub.tick();
        click(hub, widget(hub, "Apply"));
        // A frame is drawn after Apply before the config file is read.
        minecraft.renderFrame(false);

        String saved = Files.readString(CONFIG);
        // The expected text matches pretty-printed JSON with a space after each colon.
        assertTrue(saved.contains("\"pauseScreen\": false"), saved);
        assertTrue(saved.contains("\"customScreens\": false"), saved);
        // With the master switch off its dependents are greyed out and ignore clicks.
        AbstractWidget title = option(list, "TITLE_SCREEN");
        assertFalse(title.active);
        clickPage(hub, title);
        // The click on the greyed-out switch left the config's titleScreen value true.
        assertTrue(ElviFenConfigManager.get().titleScreen);
    }

    @Test
    void aSwitchResetsToItsOptionsDefault() {
        openHub();
        OptionInstance<Boolean> autoJump = minecraft.options.autoJump();
        ResettableOptionWidget toggle = assertInstanceOf(ResettableOptionWidget.class,
                autoJump.createButton(minecraft.options, 0, 0, 150));
        // The value is set directly, bypassing staging, so resetValue is tested on its own.
        autoJump.set(true);

        toggle.resetValue();

        assertFalse(autoJump.get(), "autoJump is off by default");
    }

    /** Pause menu, then its Settings button: the hub opens on the General page. */
    static CustomSettingsScreen openHub() {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreenAndShow(new PauseScreen(true));
        Screen pause = minecraft.gui.screen();
        click(pause, widget(pause, "Settings"));
        return assertInstanceOf(CustomSettingsScreen.class, minecraft.gui.screen());
    }

    /** The row of one of the page's switches, found as the page itself finds it. */
    private static AbstractWidget option(OptionsList list, String field) throws ReflectiveOperationException {
        // The page's option instances are static fields of the nested ElviFenOptionsScreen class,
        // read here by reflection.
        Field option = Class.forName(CustomSettingsScreen.class.getName() + "$ElviFenOptionsScreen").getDeclaredField(field);
        option.setAccessible(true);
        // get(null) works because the field is static; findOption then returns the row widget that
        // list built for that option.
        return list.findOption((OptionInstance<?>) option.get(null));
    }

    /** Scrolls the page until the widget shows, then clicks it through the hub. */
    private void clickPage(CustomSettingsScreen hub, AbstractWidget widget) {
        int top = hub.elvifenContentTop();
        // Widget Y is measured inside the page, which begins top pixels down the hub. Scrolling by
        // -1 moves the content up until the widget's bottom is at least 40 px above the visible
        // area's lower end, giving up after 100 steps.
        for (int i = 0; i < 100 && widget.getY() + widget.getHeight() > hub.height - top - 40; i++) {
            hub.mouseScrolled(hub.width / 2.0, top + 40, 0, -1);
            // A frame after each scroll step repositions the rows, so the next getY reads the new
            // position.
            minecraft.renderFrame(false);
        }
        // The hub receives screen coordinates, so the page-relative Y is shifted by the content
        // top.
        click(hub, widget.getX() + 2, widget.getY() + top + 2);
    }

    static <T> T child(Screen screen, Class<T> type) {
        return screen.children().stream().filter(type::isInstance).map(type::cast).findFirst()
                .orElseGet(() -> fail("no " + type.getSimpleName()));
    }

    static AbstractWidget widget(Screen screen, String label) {
        return widget(screen.children(), label);
    }

    static AbstractWidget widget(Iterable<? extends GuiEventListener> children, String label) {
        for (GuiEventListener child : children) {
            // Labels must match exactly as displayed, so translated text has to be passed in its
            // resolved form.
            if (child instanceof AbstractWidget w && w.getMessage().getString().equals(label)) {
                return w;
            }
        }
        return fail("no widget " + label);
    }

    static void click(Screen screen, AbstractWidget widget) {
        // 2 px in from the widget's top-left corner, inside even the smallest button.
        click(screen, widget.getX() + 2, widget.getY() + 2);
    }

    static void click(Screen screen, int x, int y) {
        MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0));
        screen.mouseClicked(event, false);
        screen.mouseReleased(event);
    }
}
