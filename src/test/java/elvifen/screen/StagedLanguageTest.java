/*
 * Picks French on the settings hub's Language tab and checks that the selected language stays
 * unchanged until Apply, which then sets both the language manager and the options' language code
 * to fr_fr. The picker, openHub and click helpers come from SettingsHubTest. The finally block
 * discards staging and restores and saves the previous language, so later tests run in the
 * original language even if an assertion fails.
 */
package elvifen.screen;

import static elvifen.screen.SettingsHubTest.child;
import static elvifen.screen.SettingsHubTest.click;
import static elvifen.screen.SettingsHubTest.openHub;
import static elvifen.screen.SettingsHubTest.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import elvifen.util.StagingManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class StagedLanguageTest {
    @Test
    void aLanguagePickedOnTheLanguagePageIsAppliedByApply() throws Exception {
        Minecraft minecraft = Minecraft.getInstance();
        // Remembered for the finally block, which puts it back.
        String before = minecraft.getLanguageManager().getSelected();
        try {
            CustomSettingsScreen hub = openHub();
            TabNavigationBar bar = child(hub, TabNavigationBar.class);
            click(hub, widget(bar.children(), Component.translatableWithFallback("options.language.title", "Language").getString()));
            ObjectSelectionList<?> list = child(hub.elvifenActiveTabScreen(), ObjectSelectionList.class);
            // fr_fr.json in the test resources names its language.
            ObjectSelectionList.Entry<?> french = list.children().stream().filter(e -> e.getNarration().getString().equals("Français"))
                    .findFirst().orElseGet(() -> fail("no French entry"));
            // Entry Y is measured inside the tab page, so the content top is added to get the
            // hub's coordinates.
            click(hub, french.getX() + 2, french.getY() + hub.elvifenContentTop() + 2);
            // The tick lets the hub notice the staged pick and enable Apply.
            hub.tick();

            AbstractWidget apply = widget(hub, "Apply");
            assertTrue(apply.active, "Apply is offered");
            assertEquals(before, minecraft.getLanguageManager().getSelected(), "picking applies nothing yet");
            click(hub, apply);
            assertEquals("fr_fr", minecraft.getLanguageManager().getSelected());
            assertEquals("fr_fr", minecraft.options.languageCode);
        } finally {
            minecraft.gui.setScreen(null);
            StagingManager.discardAll();
            minecraft.getLanguageManager().setSelected(before);
            minecraft.options.languageCode = before;
            // Saving writes the restored code to options.txt, so the next client start does not
            // load French.
            minecraft.options.save();
        }
    }
}
