/*
 * Shows the game rules editor inside a tab by wrapping a stripped-down
 * WorldCreationGameRulesScreen in a widget that fills the tab area. The widget draws the screen
 * and forwards mouse, scroll, key and character input to it, shifting positions into the screen's
 * local coordinates. After clicks, key presses and typed characters it copies the screen's rules
 * into the shared WorldCreationUiState, and the screen's own callback also applies rules when it
 * supplies them. On a size change the widget reinitialises the screen and then hides its done
 * button, in that order, because reinitialising builds the button again.
 */
package elvifen.screen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import elvifen.mixin.client.CreateWorldScreenAccessor;
import elvifen.mixin.client.EditGameRulesScreenAccessor;
import elvifen.util.CreateWorldScale;
import elvifen.util.EmbeddedListLayout;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.AbstractGameRulesScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationGameRulesScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Game Rules tab that embeds the game rules screen across the whole tab area.
 */
public class CustomCreateWorldGameRulesTab implements Tab {
    private final CreateWorldScreen screen;
    private final WorldCreationUiState uiState;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private final EmbeddedScreenWidget embedded;

    public CustomCreateWorldGameRulesTab(CreateWorldScreen screen) {
        this.screen = screen;
        this.uiState = ((CreateWorldScreenAccessor) screen).elvifen$getUiState();

        // The callback applies rules only when the Optional holds a value; an empty Optional
        // leaves the UI state as it was.
        EmbeddedEditGameRulesScreen rulesScreen = new EmbeddedEditGameRulesScreen(
                uiState.getGameRules(),
                optional -> optional.ifPresent(uiState::setGameRules),
                uiState);

        this.embedded = new EmbeddedScreenWidget(rulesScreen, uiState);
        widgets.add(embedded);
    }

    @Override
    public Component getTabTitle() {
        return Component.translatableWithFallback("selectWorld.gameRules", "Game Rules");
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
        // The widget takes the whole tab rectangle; setBounds reinitialises the child only when
        // the size differs from the last call.
        embedded.setBounds(rect.left(), rect.top(), rect.width(), rect.height());
    }

    @Override
    public Layout getLayout() {
        return new FrameLayout();
    }

    /**
     * Game rules screen without background, text labels or cancel button; the rule list is
     * resized to fit the tab.
     */
    private static final class EmbeddedEditGameRulesScreen extends WorldCreationGameRulesScreen {
        private final WorldCreationUiState uiState;

        private EmbeddedEditGameRulesScreen(GameRules gameRules, Consumer<Optional<GameRules>> callback, WorldCreationUiState uiState) {
            super(gameRules, callback);
            this.uiState = uiState;
        }

        @Override
        protected void init() {
            // The cancel button exists only after super.init builds the screen's widgets, so it is
            // removed afterwards.
            super.init();
            removeCancelButton();
        }

        /**
         * Left empty so the screen draws no background of its own over the tab.
         */
        @Override
        public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        }

        @Override
        protected void repositionElements() {
            // The parent's positioning runs first; the search box and list placements below then
            // replace it.
            super.repositionElements();
            EmbeddedListLayout.placeSearchBox(this);
            for (GuiEventListener listener : children()) {
                // Text labels are hidden but stay among the children.
                if (listener instanceof StringWidget stringWidget) {
                    stringWidget.visible = false;
                } else if (listener instanceof AbstractSelectionList selectionList) {
                    // A 500-wide screen gives a list min(450, 468) = 450 wide at x = 25; a 20-wide
                    // screen clamps to width 1.
                    int listWidth = Math.min(450, Math.max(1, width - 32));
                    int listX = (width - listWidth) / 2;
                    int listTop = EmbeddedListLayout.listTop(this);
                    // Subtracting the bottom band keeps the list clear of the strip that setBounds
                    // pushes below the visible area.
                    int visibleHeight = height - EmbeddedListLayout.bottomBand(this);
                    // With height 300, a bottom band of 40, a corner band of 8 and listTop 50, the
                    // list is 300 - 40 - 8 - 50 = 202 tall; it never drops below 10.
                    int listHeight = Math.max(10, visibleHeight - CreateWorldScale.cornerBand() - listTop);
                    selectionList.updateSizeAndPosition(listWidth, listHeight, listX, listTop);
                    // The current scroll amount is set again so it is applied against the list's
                    // new size.
                    selectionList.setScrollAmount(selectionList.scrollAmount());
                }
            }
        }

        /**
         * Finds the first Button whose message equals the standard cancel text and stops right
         * after removing it, so the loop does not keep walking the list it has just changed.
         */
        private void removeCancelButton() {
            List<? extends GuiEventListener> listeners = children();
            for (GuiEventListener listener : listeners) {
                if (listener instanceof Button button && CommonComponents.GUI_CANCEL.equals(button.getMessage())) {
                    removeWidget(button);
                    break;
                }
            }
        }
    }

    /**
     * Widget that hosts a whole Screen, translating drawing and input between tab coordinates and
     * the screen's own coordinates.
     */
    private static final class EmbeddedScreenWidget extends AbstractWidget {
        private final Screen child;
        private final WorldCreationUiState uiState;

        private EmbeddedScreenWidget(Screen child, WorldCreationUiState uiState) {
            super(0, 0, 0, 0, Component.empty());
            this.child = child;
            this.uiState = uiState;
        }

        private void setBounds(int x, int y, int width, int height) {
            // Compared before the setters run, since afterwards the sizes would always match.
            boolean sizeChanged = this.width != width || this.height != height;
            this.setPosition(x, y);
            this.setWidth(width);
            this.setHeight(height);
            if (sizeChanged) {
                initChild(width, height);
                // The band is measured after the first init at the visible size; with height 200
                // and a band of 30 the child is then initialised at 230, leaving the band under
                // the widget's lower edge.
                int band = EmbeddedListLayout.bottomBand(child);
                if (band > 0) {
                    // Grow the child by its bottom band so that band lies below the visible area.
                    initChild(width, height + band);
                }
                // Runs after the last init, since each init creates the done button anew.
                hideDoneButton(child);
            }
        }

        private void initChild(int width, int height) {
            child.init(width, height);
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            guiGraphics.pose().pushMatrix();
            // The child draws as if at 0,0; with the widget at 10,40, a mouse at 110,90 reaches
            // the child as 100,50.
            guiGraphics.pose().translate(this.getX(), this.getY());
            child.extractRenderState(guiGraphics, mouseX - getX(), mouseY - getY(), partialTick);
            guiGraphics.pose().popMatrix();
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
            MouseButtonEvent adjusted = new MouseButtonEvent(
                    mouseButtonEvent.x() - getX(),
                    mouseButtonEvent.y() - getY(),
                    mouseButtonEvent.buttonInfo()
            );
            boolean result = child.mouseClicked(adjusted, doubleClick);
            // Clicks can toggle rule values, so the edited rules are copied to the UI state
            // straight away.
            syncGameRules();
            return result;
        }

        @Override
        public boolean mouseReleased(MouseButtonEvent mouseButtonEvent) {
            MouseButtonEvent adjusted = new MouseButtonEvent(
                    mouseButtonEvent.x() - getX(),
                    mouseButtonEvent.y() - getY(),
                    mouseButtonEvent.buttonInfo()
            );
            // Release and drag are forwarded without syncing; only clicks, key presses and
            // characters trigger a copy.
            return child.mouseReleased(adjusted);
        }

        @Override
        public boolean mouseDragged(MouseButtonEvent mouseButtonEvent, double deltaX, double deltaY) {
            MouseButtonEvent adjusted = new MouseButtonEvent(
                    mouseButtonEvent.x() - getX(),
                    mouseButtonEvent.y() - getY(),
                    mouseButtonEvent.buttonInfo()
            );
            return child.mouseDragged(adjusted, deltaX, deltaY);
        }

        @Override
        public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
            // Scroll positions get the same offset as the mouse events above.
            return child.mouseScrolled(mouseX - getX(), mouseY - getY(), scrollX, scrollY);
        }

        @Override
        public boolean keyPressed(KeyEvent keyEvent) {
            // Key and character events are passed through without offsets, and a sync follows so
            // typed rule values reach the UI state.
            boolean result = child.keyPressed(keyEvent);
            syncGameRules();
            return result;
        }

        @Override
        public boolean charTyped(CharacterEvent characterEvent) {
            boolean result = child.charTyped(characterEvent);
            syncGameRules();
            return result;
        }

        /**
         * Keeps the UI state in step with the child while editing, without waiting for the child's
         * own callback; a null rules object is ignored.
         */
        private void syncGameRules() {
            try {
                EditGameRulesScreenAccessor accessor = (EditGameRulesScreenAccessor) child;
                GameRules modifiedRules = accessor.elvifen$getGameRules();
                if (modifiedRules != null) {
                    uiState.setGameRules(modifiedRules);
                }
            } catch (Exception ignored) {
                // The child may not be a game-rules screen or the accessor unavailable.
            }
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
        }

        private static void hideDoneButton(Screen child) {
            try {
                // The field is looked up on AbstractGameRulesScreen by name and read from the
                // child through reflection.
                Field doneField = AbstractGameRulesScreen.class.getDeclaredField("doneButton");
                doneField.setAccessible(true);
                Object doneObj = doneField.get(child);
                if (doneObj instanceof Button doneButton) {
                    doneButton.visible = false;
                    // Disabled and moved far off-screen as well as hidden, so the button cannot be
                    // clicked even if it is drawn.
                    doneButton.active = false;
                    doneButton.setPosition(-10000, -10000);
                }
            } catch (ReflectiveOperationException ignored) {
                // If the field is renamed, the button may be visible but the screen still works.
            }
        }
    }
}
