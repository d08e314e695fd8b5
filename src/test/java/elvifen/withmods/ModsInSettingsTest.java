/*
 * Tests Sodium, Iris and Controlling inside the settings hub, using Play to open the title and
 * hub, click labelled widgets and draw frames. The Sodium test finds rows through control, clicks
 * the VSync switch and checks the option changes only after Apply. The Iris test checks that the
 * shader pack screen has no Done or Cancel and that Escape returns to the hub. The Controlling
 * test types into the key binds search and checks that the list narrows. clean closes the screen
 * and discards staged changes after each test.
 */
package elvifen.withmods;

import static elvifen.withmods.Play.MC;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import com.blamejared.controlling.client.NewKeyBindsScreen;
import elvifen.screen.CustomSettingsScreen;
import elvifen.screen.CustomSodiumSettingsScreen;
import elvifen.util.StagingManager;
import elvifen.widget.SodiumOptionDropdownWidget;
import elvifen.widget.SodiumOptionSliderWidget;
import elvifen.widget.SodiumOptionSwitchWidget;
import net.caffeinemc.mods.sodium.client.config.ConfigManager;
import net.caffeinemc.mods.sodium.client.config.structure.BooleanOption;
import net.irisshaders.iris.gui.screen.ShaderPackScreen;

import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** Sodium, Iris and Controlling in the settings hub, opened from the title's Settings button. */
@Tag("with-mods")
class ModsInSettingsTest {
    @AfterEach
    void clean() {
        MC.gui.setScreen(null);
        StagingManager.discardAll();
    }

    @Test
    void aSodiumSwitchChangesItsOptionOnlyOnApply() throws ReflectiveOperationException {
        CustomSettingsScreen hub = Play.hub();
        Play.clickLabel("Video Settings");
        Screen page = assertInstanceOf(CustomSodiumSettingsScreen.class, hub.elvifenActiveTabScreen());
        TabNavigationBar bar = Play.children(page, TabNavigationBar.class).get(0);
        // The page's first TabNavigationBar must list exactly these two tabs, in this order.
        assertEquals(List.of("Sodium", "Iris"), bar.children().stream().map(tab -> ((AbstractWidget) tab).getMessage().getString()).toList());
        Play.frames(1);
        assertInstanceOf(SodiumOptionSliderWidget.class, control(page, "Render Distance"));
        assertInstanceOf(SodiumOptionDropdownWidget.class, control(page, "GUI Scale"));
        assertInstanceOf(SodiumOptionDropdownWidget.class, control(page, "Graphics Quality"));
        AbstractWidget vsyncSwitch = assertInstanceOf(SodiumOptionSwitchWidget.class, control(page, "VSync"));
        // VSync is taken as the third option of the first group of the first page of the first
        // mod's options; the id check below fails if another option sits there.
        BooleanOption vsync = (BooleanOption) ConfigManager.CONFIG.getModOptions().get(0).pages().get(0).groups().get(0).options().get(2);
        assertEquals(Identifier.fromNamespaceAndPath("sodium", "vsync"), vsync.getId());
        boolean before = vsync.getValidatedValue();

        // The page's widget coordinates are offset by the hub's content top to click in hub
        // coordinates; +2 lands just inside the switch's corner.
        Play.click(hub, vsyncSwitch.getX() + 2, vsyncSwitch.getY() + hub.elvifenContentTop() + 2);
        assertEquals(before, vsync.getValidatedValue(), "staged, not yet applied");

        Play.clickLabel("Apply");
        // Options are reset from their bindings before the read, so the check sees the value that
        // reached the bindings, not only the option's own state.
        ConfigManager.CONFIG.resetAllOptionsFromBindings();
        assertEquals(!before, vsync.getValidatedValue(), "committed");
    }

    @Test
    void theShaderPacksTabOpensIrisWithoutItsDoneAndCancel() {
        Play.hub();
        Play.clickLabel("Shader Packs");
        ShaderPackScreen shaders = assertInstanceOf(ShaderPackScreen.class, MC.gui.screen());
        assertNull(Play.find(shaders, "Done"));
        assertNull(Play.find(shaders, "Cancel"));
        // 256 is GLFW's key code for Escape.
        shaders.keyPressed(new KeyEvent(256, 0, 0));
        assertInstanceOf(CustomSettingsScreen.class, MC.gui.screen());
    }

    @Test
    void theKeyBindsTabEmbedsControllingWhoseSearchFilters() {
        CustomSettingsScreen hub = Play.hub();
        Play.clickLabel("Key Binds");
        Screen page = assertInstanceOf(NewKeyBindsScreen.class, hub.elvifenActiveTabScreen());
        Play.frames(1);
        assertNull(Play.find(page, "Done"));
        EditBox search = Play.children(page, EditBox.class).get(0);
        // 6 is measured on the page, before the hub's content top is added, as the click below
        // shows.
        assertEquals(6, search.getY(), "placed at the top of the page");
        AbstractSelectionList<?> list = Play.children(page, AbstractSelectionList.class).get(0);
        assertTrue(list.children().size() > 1);

        // The click focuses the search box; each character of jump is then sent to the hub, which
        // must pass it on to the box.
        Play.click(hub, search.getX() + 2, search.getY() + hub.elvifenContentTop() + 2);
        "jump".chars().forEach(c -> hub.charTyped(new CharacterEvent(c, 0)));

        // Filtering for jump must leave exactly one row in the list.
        assertEquals(1, list.children().size());
        // The next frame's drawn text must include key.jump, so the remaining row is drawn, not
        // only kept in the list.
        assertTrue(Play.frames(1).contains("key.jump"));
    }

    /** The control of the Sodium page's row with that label. */
    private static AbstractWidget control(Screen page, String label) throws ReflectiveOperationException {
        // Only the page's first selection list is searched.
        for (Object entry : Play.children(page, AbstractSelectionList.class).get(0).children()) {
            // Rows are matched by simple class name, which skips other entry kinds; their label
            // and control fields are read through reflection with access forced.
            if (!entry.getClass().getSimpleName().equals("OptionEntry")) continue;
            Field name = entry.getClass().getDeclaredField("label");
            Field control = entry.getClass().getDeclaredField("control");
            name.setAccessible(true);
            control.setAccessible(true);
            if (((Component) name.get(entry)).getString().equals(label)) {
                return (AbstractWidget) control.get(entry);
            }
        }
        // A missing row fails the test with its label instead of returning null.
        throw new AssertionError("no row " + label);
    }
}
