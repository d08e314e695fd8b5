/*
 * Builds a tab with two buttons that open the data pack and experiments selection screens,
 * reaching both screens through accessor methods on the create-world screen. The constructor
 * creates the buttons with zero size, and only doLayout gives them a width, height and position,
 * so it must run before they can be seen or clicked. Each click reads the current data
 * configuration from the shared WorldCreationUiState and hands it to the matching screen.
 */
package elvifen.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import elvifen.mixin.client.CreateWorldScreenAccessor;
import elvifen.util.CreateWorldScale;
import elvifen.util.Lang;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.WorldDataConfiguration;

/**
 * Advanced-settings tab: buttons that open the Data Packs and Experiments screens.
 */
public class CustomCreateWorldAdvancedTab implements Tab {
    private final CreateWorldScreen screen;
    private final WorldCreationUiState uiState;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private final Button dataPacksButton;
    private final Button experimentsButton;

    public CustomCreateWorldAdvancedTab(CreateWorldScreen screen) {
        this.screen = screen;
        // Fetched once here; the click handlers later read settings from this same state object,
        // so they see changes made after construction.
        this.uiState = ((CreateWorldScreenAccessor) screen).elvifen$getUiState();

        // Zero bounds are placeholders; doLayout sets the real size and position each time the tab
        // is laid out.
        this.dataPacksButton = Button.builder(
                Component.translatableWithFallback("selectWorld.dataPacks", "Data Packs"),
                button -> openDataPacks())
                .bounds(0, 0, 0, 0)
                .build();
        this.experimentsButton = Button.builder(
                Component.translatableWithFallback("selectWorld.experiments", "Experiments"),
                button -> openExperiments())
                .bounds(0, 0, 0, 0)
                .build();

        // The add order is the order visitChildren hands the buttons to the screen.
        widgets.add(dataPacksButton);
        widgets.add(experimentsButton);
    }

    @Override
    public Component getTabTitle() {
        return Lang.preferOwn("elvifen.createworld.tab.advanced", "createWorld.tab.more.title");
    }

    @Override
    public Component getTabExtraNarration() {
        return Component.empty();
    }

    @Override
    public void visitChildren(Consumer<AbstractWidget> consumer) {
        for (AbstractWidget widget : widgets) {
            consumer.accept(widget);
        }
    }

    @Override
    public void doLayout(ScreenRectangle rect) {
        int buttonHeight = 20;
        int gap = 12;
        // Width is the tab width minus 32, kept between 1 and 210; a 300-wide tab gives min(210,
        // 268) = 210, and a 20-wide tab gives max(1, -12) = 1.
        int buttonWidth = Math.min(210, Math.max(1, rect.width() - 32));
        // The inset is the space CreateWorldScale.usableHeight reports for rect, minus the 52
        // pixels the two buttons and gap use, clamped to 0..40; a usable height of 70 gives an
        // inset of 18.
        int inset = Math.min(40, Math.max(0, CreateWorldScale.usableHeight(rect) - (buttonHeight * 2 + gap)));
        int startY = rect.top() + inset;
        int centerX = rect.left() + rect.width() / 2;

        dataPacksButton.setPosition(centerX - buttonWidth / 2, startY);
        dataPacksButton.setWidth(buttonWidth);
        dataPacksButton.setHeight(buttonHeight);

        // The second button sits one button height plus the gap below the first, 32 pixels lower.
        experimentsButton.setPosition(centerX - buttonWidth / 2, startY + buttonHeight + gap);
        experimentsButton.setWidth(buttonWidth);
        experimentsButton.setHeight(buttonHeight);
    }

    @Override
    public Layout getLayout() {
        // A fresh empty layout is returned on each call; the buttons are positioned only by
        // doLayout.
        return new FrameLayout();
    }

    private void openDataPacks() {
        // The configuration is read when the button is clicked rather than cached, so the screen
        // opens with the latest selection.
        WorldDataConfiguration config = uiState.getSettings().dataConfiguration();
        ((CreateWorldScreenAccessor) screen).elvifen$openDataPackSelectionScreen(config);
    }

    private void openExperiments() {
        WorldDataConfiguration config = uiState.getSettings().dataConfiguration();
        ((CreateWorldScreenAccessor) screen).elvifen$openExperimentsScreen(config);
    }
}
