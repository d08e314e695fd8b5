/*
 * Builds the world-creation screen's General tab from its own widgets: a name field, three
 * game-mode cards, four difficulty cards and an Allow Commands switch, all bound to the screen's
 * WorldCreationUiState. Clicks and edits write into that state through selectGameMode,
 * selectDifficulty, the switch callback and the name responder. syncFromState then copies the
 * state back into card highlights, active flags and the switch position. A listener on the state
 * runs the same sync for changes made elsewhere. doLayout stacks everything vertically at a
 * computed scale and passes the label rows to a backdrop widget, which draws nothing until that
 * first layout.
 */
package elvifen.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import elvifen.compat.Draw;
import elvifen.compat.Ui;
import elvifen.mixin.client.CreateWorldScreenAccessor;
import elvifen.util.CardArt;
import elvifen.util.CreateWorldScale;
import elvifen.util.Lang;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Difficulty;

public class CustomCreateWorldGameTab implements Tab {
    private static final Identifier GAME_MODE_BUTTON_TEX = Identifier.parse("elvifen:textures/gui/create_world/button_gamemode.png");
    private static final Identifier GAME_MODE_BUTTON_SELECTED_TEX = Identifier.parse("elvifen:textures/gui/create_world/button_gamemode_selected.png");
    private static final Identifier DIFFICULTY_BUTTON_TEX = Identifier.parse("elvifen:textures/gui/create_world/button_difficulty.png");
    private static final Identifier DIFFICULTY_BUTTON_SELECTED_TEX = Identifier.parse("elvifen:textures/gui/create_world/button_difficulty_selected.png");
    private static final Identifier SURVIVAL_ICON = Identifier.parse("elvifen:textures/gui/create_world/icon/survival.png");
    private static final Identifier CREATIVE_ICON = Identifier.parse("elvifen:textures/gui/create_world/icon/creative.png");
    private static final Identifier HARDCORE_ICON = Identifier.parse("elvifen:textures/gui/create_world/icon/hardcore.png");
    private static final Identifier PEACEFUL_ICON = Identifier.parse("elvifen:textures/gui/create_world/icon/peaceful.png");
    private static final Identifier EASY_ICON = Identifier.parse("elvifen:textures/gui/create_world/icon/easy.png");
    private static final Identifier NORMAL_ICON = Identifier.parse("elvifen:textures/gui/create_world/icon/medium.png");
    private static final Identifier HARD_ICON = Identifier.parse("elvifen:textures/gui/create_world/icon/hard.png");
    private static final Identifier SWITCH_ON_TEX = Identifier.parse("elvifen:textures/gui/switch/on.png");
    private static final Identifier SWITCH_OFF_TEX = Identifier.parse("elvifen:textures/gui/switch/off.png");

    /**
     * Native pixel sizes of the card, icon and switch textures; the card sizes act mainly as
     * aspect ratios, since the cards are stretched to whatever width the layout gives them.
     */
    private static final int GAME_MODE_TEX_WIDTH = 320;
    private static final int GAME_MODE_TEX_HEIGHT = 68;
    private static final int DIFFICULTY_TEX_WIDTH = 235;
    private static final int DIFFICULTY_TEX_HEIGHT = 178;
    private static final int SURVIVAL_ICON_WIDTH = 32;
    private static final int SURVIVAL_ICON_HEIGHT = 32;
    private static final int CREATIVE_ICON_WIDTH = 30;
    private static final int CREATIVE_ICON_HEIGHT = 30;
    private static final int HARDCORE_ICON_WIDTH = 32;
    private static final int HARDCORE_ICON_HEIGHT = 32;
    private static final int DIFFICULTY_ICON_SIZE = 96;
    private static final int SWITCH_TEX_WIDTH = 27;
    private static final int SWITCH_TEX_HEIGHT = 18;

    /**
     * Spacing in design pixels; doLayout passes each through CreateWorldScale.at with the fitted
     * scale before use.
     */
    private static final int DESIGN_PADDING = 16;
    private static final int DESIGN_LABEL_GAP = 6;
    private static final int DESIGN_BLOCK_GAP = 14;
    private static final int DESIGN_CARD_LABEL_GAP = 16;
    private static final int DESIGN_TOGGLE_GAP = 12;
    private static final int DESIGN_CARD_GAP = 10;
    private static final int DESIGN_TOGGLE_SPACING = 28;
    private static final int NAME_BOX_HEIGHT = 20;
    /**
     * Reference card heights at the design widths: 172 * 68 / 320 = 36.55, which rounds to 37; and
     * 127 * 178 / 235 = 96.19, which rounds to 96.
     */
    private static final int DESIGN_GAME_CARD_HEIGHT = cardHeightFor(172, GAME_MODE_TEX_WIDTH, GAME_MODE_TEX_HEIGHT);
    private static final int DESIGN_DIFF_CARD_HEIGHT = cardHeightFor(127, DIFFICULTY_TEX_WIDTH, DIFFICULTY_TEX_HEIGHT);
    /**
     * Sum of the parts of the stack that scale, 42 + 37 + 16 + 6 + 96 + 12 + 16 = 225, handed to
     * CreateWorldScale.fit alongside the unscaled text and name-box height.
     */
    private static final int DESIGN_SCALABLE_HEIGHT =
            42 + DESIGN_GAME_CARD_HEIGHT + 16 + 6
                    + DESIGN_DIFF_CARD_HEIGHT + 12 + 16;
    /** Labels + toggle lines (name, game mode, difficulty, toggle title, desc). */
    private static final int TEXT_LINES = 5;

    private final CreateWorldScreen screen;
    private final WorldCreationUiState uiState;
    /**
     * Visit order for visitChildren; the backdrop is added first so it is handed to the consumer
     * before the controls it labels.
     */
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private final GameTabBackdrop backdrop = new GameTabBackdrop();

    /** In-tab world-name field. */
    private final EditBox nameEdit;
    private final CardButton survivalButton;
    private final CardButton creativeButton;
    private final CardButton hardcoreButton;
    private final CardButton peacefulButton;
    private final CardButton easyButton;
    private final CardButton normalButton;
    private final CardButton hardButton;
    private final ToggleSwitch allowCommandsToggle;

    /**
     * Every widget is created at a placeholder position and only gets real bounds in doLayout, so
     * the tab must be laid out before it is drawn or clicked meaningfully.
     */
    public CustomCreateWorldGameTab(CreateWorldScreen screen) {
        this.screen = screen;
        this.uiState = getUiState(screen);
        this.nameEdit = new EditBox(Ui.font(this.screen), 0, 0, 200, NAME_BOX_HEIGHT,
                Component.translatableWithFallback("selectWorld.enterName", "World Name"));
        // The field is seeded before the responder is attached, so the initial value is not echoed
        // back into setName.
        this.nameEdit.setValue(this.uiState.getName());
        this.nameEdit.setResponder(this.uiState::setName);
        // Each card's press action routes through selectGameMode or selectDifficulty, so presets
        // and guards stay in one place rather than in the widgets.
        this.survivalButton = new CardButton(Component.translatableWithFallback("selectWorld.gameMode.survival", "Survival"), GAME_MODE_BUTTON_TEX, GAME_MODE_BUTTON_SELECTED_TEX, GAME_MODE_TEX_WIDTH, GAME_MODE_TEX_HEIGHT, () -> selectGameMode(WorldCreationUiState.SelectedGameMode.SURVIVAL));
        this.survivalButton.setIcon(SURVIVAL_ICON, SURVIVAL_ICON_WIDTH, SURVIVAL_ICON_HEIGHT);
        // Game-mode cards centre icon and label as one row.
        this.survivalButton.setTextOffsets(0, 0, false, true);
        this.creativeButton = new CardButton(Component.translatableWithFallback("selectWorld.gameMode.creative", "Creative"), GAME_MODE_BUTTON_TEX, GAME_MODE_BUTTON_SELECTED_TEX, GAME_MODE_TEX_WIDTH, GAME_MODE_TEX_HEIGHT, () -> selectGameMode(WorldCreationUiState.SelectedGameMode.CREATIVE));
        this.creativeButton.setIcon(CREATIVE_ICON, CREATIVE_ICON_WIDTH, CREATIVE_ICON_HEIGHT);
        this.creativeButton.setTextOffsets(0, 0, false, true);
        this.hardcoreButton = new CardButton(Component.translatableWithFallback("selectWorld.gameMode.hardcore", "Hardcore"), GAME_MODE_BUTTON_TEX, GAME_MODE_BUTTON_SELECTED_TEX, GAME_MODE_TEX_WIDTH, GAME_MODE_TEX_HEIGHT, () -> selectGameMode(WorldCreationUiState.SelectedGameMode.HARDCORE));
        this.hardcoreButton.setIcon(HARDCORE_ICON, HARDCORE_ICON_WIDTH, HARDCORE_ICON_HEIGHT);
        this.hardcoreButton.setTextOffsets(0, 0, false, true);
        // Difficulty cards anchor their label to the bottom edge, icon above it.
        this.peacefulButton = new CardButton(Component.translatableWithFallback("options.difficulty.peaceful", "Peaceful"), DIFFICULTY_BUTTON_TEX, DIFFICULTY_BUTTON_SELECTED_TEX, DIFFICULTY_TEX_WIDTH, DIFFICULTY_TEX_HEIGHT, () -> selectDifficulty(Difficulty.PEACEFUL));
        this.peacefulButton.setIcon(PEACEFUL_ICON, DIFFICULTY_ICON_SIZE, DIFFICULTY_ICON_SIZE);
        // Bottom-anchored label drawn 10 pixels above the card's lower edge; the icon is fitted
        // into the space above it in CardButton's render.
        this.peacefulButton.setTextOffsets(0, 10, true, false);
        this.easyButton = new CardButton(Component.translatableWithFallback("options.difficulty.easy", "Easy"), DIFFICULTY_BUTTON_TEX, DIFFICULTY_BUTTON_SELECTED_TEX, DIFFICULTY_TEX_WIDTH, DIFFICULTY_TEX_HEIGHT, () -> selectDifficulty(Difficulty.EASY));
        this.easyButton.setIcon(EASY_ICON, DIFFICULTY_ICON_SIZE, DIFFICULTY_ICON_SIZE);
        this.easyButton.setTextOffsets(0, 10, true, false);
        this.normalButton = new CardButton(Component.translatableWithFallback("options.difficulty.normal", "Normal"), DIFFICULTY_BUTTON_TEX, DIFFICULTY_BUTTON_SELECTED_TEX, DIFFICULTY_TEX_WIDTH, DIFFICULTY_TEX_HEIGHT, () -> selectDifficulty(Difficulty.NORMAL));
        this.normalButton.setIcon(NORMAL_ICON, DIFFICULTY_ICON_SIZE, DIFFICULTY_ICON_SIZE);
        this.normalButton.setTextOffsets(0, 10, true, false);
        this.hardButton = new CardButton(Component.translatableWithFallback("options.difficulty.hard", "Hard"), DIFFICULTY_BUTTON_TEX, DIFFICULTY_BUTTON_SELECTED_TEX, DIFFICULTY_TEX_WIDTH, DIFFICULTY_TEX_HEIGHT, () -> selectDifficulty(Difficulty.HARD));
        this.hardButton.setIcon(HARD_ICON, DIFFICULTY_ICON_SIZE, DIFFICULTY_ICON_SIZE);
        this.hardButton.setTextOffsets(0, 10, true, false);
        // The switch has already flipped its own value before this runs; in creative the state is
        // forced back to true and syncFromState resets the switch, so it snaps back on.
        // syncFromState also deactivates the switch in creative, so this branch only matters if a
        // toggle arrives anyway.
        this.allowCommandsToggle = new ToggleSwitch(Component.translatableWithFallback("selectWorld.allowCommands", "Allow Cheats"), this.uiState.isAllowCommands(), value -> {
            if (this.uiState.getGameMode() == WorldCreationUiState.SelectedGameMode.CREATIVE) {
                this.uiState.setAllowCommands(true);
                syncFromState();
                return;
            }
            this.uiState.setAllowCommands(value);
            syncFromState();
        });
        // Keeps the cards and switch in step with changes to the state that do not come through
        // this tab; syncing repeatedly is harmless because it only copies state into widget flags.
        this.uiState.addListener(state -> syncFromState());
        // Initial sync so the highlights, active flags and switch match the state before the first
        // frame.
        syncFromState();
        this.widgets.add(this.backdrop);
        this.widgets.add(this.nameEdit);
        this.widgets.add(this.survivalButton);
        this.widgets.add(this.creativeButton);
        this.widgets.add(this.hardcoreButton);
        this.widgets.add(this.peacefulButton);
        this.widgets.add(this.easyButton);
        this.widgets.add(this.normalButton);
        this.widgets.add(this.hardButton);
        this.widgets.add(this.allowCommandsToggle);
    }

    @Override
    public Component getTabTitle() {
        // The tab button's label, taken from the generic statistics key with a fallback.
        return Component.translatableWithFallback("stat.generalButton", "General");
    }

    @Override
    public Component getTabExtraNarration() {
        return Component.empty();
    }

    @Override
    public void visitChildren(Consumer<AbstractWidget> consumer) {
        // Hands out widgets in insertion order: backdrop, name field, game cards, difficulty
        // cards, switch.
        for (AbstractWidget widget : this.widgets) {
            consumer.accept(widget);
        }
    }

    @Override
    public void doLayout(ScreenRectangle rect) {
        // Lays out a vertical stack: name label and box, game-mode label and three cards,
        // difficulty label and four cards, then the switch row with a title and a description
        // line. Text lines and the 20-pixel name box stay unscaled, so they go to fit as the fixed
        // part and DESIGN_SCALABLE_HEIGHT as the part that shrinks.
        int line = Ui.font(this.screen).lineHeight;
        float scale = CreateWorldScale.fit(rect, line * TEXT_LINES + NAME_BOX_HEIGHT, DESIGN_SCALABLE_HEIGHT);
        int padding = CreateWorldScale.at(DESIGN_PADDING, scale);
        // Content is capped at 538 scaled pixels and otherwise fills the rect minus padding on
        // both sides; Math.max keeps it at least 1 on a very narrow rect.
        int contentWidth = Math.min(CreateWorldScale.at(538, scale), Math.max(1, rect.width() - padding * 2));
        int contentX = CreateWorldScale.centreX(rect, contentWidth);
        int labelGap = CreateWorldScale.at(DESIGN_LABEL_GAP, scale);
        int blockGap = CreateWorldScale.at(DESIGN_BLOCK_GAP, scale);
        int cardLabelGap = CreateWorldScale.at(DESIGN_CARD_LABEL_GAP, scale);
        int toggleGap = CreateWorldScale.at(DESIGN_TOGGLE_GAP, scale);
        int cardGap = CreateWorldScale.at(DESIGN_CARD_GAP, scale);
        int toggleSpacing = CreateWorldScale.at(DESIGN_TOGGLE_SPACING, scale);
        int switchWidth = CreateWorldScale.at(SWITCH_TEX_WIDTH, scale);
        int switchHeight = CreateWorldScale.at(SWITCH_TEX_HEIGHT, scale);
        // Three game cards share the width after two gaps, and four difficulty cards after three.
        // With width 538 and gap 10: (538 - 20) / 3 = 172 with height 37, and (538 - 30) / 4 = 127
        // with height 96. These match the design constants exactly.
        int gameCardWidth = Math.max(1, (contentWidth - cardGap * 2) / 3);
        int gameCardHeight = cardHeightFor(gameCardWidth, GAME_MODE_TEX_WIDTH, GAME_MODE_TEX_HEIGHT);
        int diffCardWidth = Math.max(1, (contentWidth - cardGap * 3) / 4);
        int diffCardHeight = cardHeightFor(diffCardWidth, DIFFICULTY_TEX_WIDTH, DIFFICULTY_TEX_HEIGHT);
        // The total must mirror the Y chain below term by term; the final two lines cover the
        // Allow Commands title and its description, which the backdrop draws one line apart.
        int contentHeight = line + labelGap + NAME_BOX_HEIGHT + blockGap
                + line + labelGap + gameCardHeight + cardLabelGap
                + line + labelGap + diffCardHeight + toggleGap
                + line * 2;
        // Each row's Y is derived from the one above, so changing a gap here also moves every row
        // beneath it.
        int nameLabelY = CreateWorldScale.topFor(rect, contentHeight, padding);
        int nameBoxY = nameLabelY + line + labelGap;
        int gameLabelY = nameBoxY + NAME_BOX_HEIGHT + blockGap;
        int gameCardY = gameLabelY + line + labelGap;
        int diffLabelY = gameCardY + gameCardHeight + cardLabelGap;
        int diffCardY = diffLabelY + line + labelGap;
        int toggleY = diffCardY + diffCardHeight + toggleGap;

        // The name box keeps its fixed height but spans the full content width.
        this.nameEdit.setWidth(contentWidth);
        this.nameEdit.setHeight(NAME_BOX_HEIGHT);
        this.nameEdit.setPosition(contentX, nameBoxY);
        this.survivalButton.setBounds(contentX, gameCardY, gameCardWidth, gameCardHeight);
        this.creativeButton.setBounds(contentX + gameCardWidth + cardGap, gameCardY, gameCardWidth, gameCardHeight);
        // The card x offset is (width + gap) times the index; integer division can leave a few
        // pixels unused at the right. At width 538 the third card ends 536 pixels from contentX.
        this.hardcoreButton.setBounds(contentX + (gameCardWidth + cardGap) * 2, gameCardY, gameCardWidth, gameCardHeight);
        this.peacefulButton.setBounds(contentX, diffCardY, diffCardWidth, diffCardHeight);
        this.easyButton.setBounds(contentX + diffCardWidth + cardGap, diffCardY, diffCardWidth, diffCardHeight);
        this.normalButton.setBounds(contentX + (diffCardWidth + cardGap) * 2, diffCardY, diffCardWidth, diffCardHeight);
        this.hardButton.setBounds(contentX + (diffCardWidth + cardGap) * 3, diffCardY, diffCardWidth, diffCardHeight);
        // The switch is right-aligned to the content edge, on the same row as the title the
        // backdrop draws at contentX.
        int toggleX = contentX + contentWidth - switchWidth;
        this.allowCommandsToggle.setBounds(toggleX, toggleY, switchWidth, switchHeight);
        // The backdrop receives the layout rect, column and row positions, which it needs before
        // it draws any labels.
        this.backdrop.setLayout(rect, contentX, contentWidth, nameLabelY, gameLabelY, diffLabelY, toggleY, toggleSpacing);
    }

    /** Card height of a fixed-aspect texture ({@code texW×texH}) at {@code width}. */
    private static int cardHeightFor(int width, int texW, int texH) {
        // Height keeps the texture aspect ratio at the given width, rounded and clamped to at
        // least 1; for example 172 wide on a 320x68 texture gives 36.55, which rounds to 37.
        return Math.max(1, Math.round((float) width * texH / texW));
    }

    @Override
    public Layout getLayout() {
        // Returns a fresh empty layout each call; all positioning happens in doLayout instead.
        return new FrameLayout();
    }

    /**
     * Stores the mode and then applies its preset. Hardcore forces Hard difficulty with commands
     * off, creative forces Normal with commands on, and survival forces Normal with commands off.
     * Any other mode value only changes the mode.
     */
    private void selectGameMode(WorldCreationUiState.SelectedGameMode mode) {
        this.uiState.setGameMode(mode);
        if (mode == WorldCreationUiState.SelectedGameMode.HARDCORE) {
            this.uiState.setDifficulty(Difficulty.HARD);
            this.uiState.setAllowCommands(false);
        } else if (mode == WorldCreationUiState.SelectedGameMode.CREATIVE) {
            this.uiState.setDifficulty(Difficulty.NORMAL);
            this.uiState.setAllowCommands(true);
        } else if (mode == WorldCreationUiState.SelectedGameMode.SURVIVAL) {
            this.uiState.setDifficulty(Difficulty.NORMAL);
            this.uiState.setAllowCommands(false);
        }
        syncFromState();
    }

    private void selectDifficulty(Difficulty difficulty) {
        // Difficulty is frozen while hardcore is selected; this guard backs up the cards being
        // made inactive in syncFromState.
        if (this.uiState.isHardcore()) {
            return;
        }
        this.uiState.setDifficulty(difficulty);
        syncFromState();
    }

    private void syncFromState() {
        // Exactly one game card and at most one difficulty card are highlighted, matched by
        // equality with the state's current values.
        WorldCreationUiState.SelectedGameMode mode = this.uiState.getGameMode();
        this.survivalButton.setSelected(mode == WorldCreationUiState.SelectedGameMode.SURVIVAL);
        this.creativeButton.setSelected(mode == WorldCreationUiState.SelectedGameMode.CREATIVE);
        this.hardcoreButton.setSelected(mode == WorldCreationUiState.SelectedGameMode.HARDCORE);
        Difficulty difficulty = this.uiState.getDifficulty();
        this.peacefulButton.setSelected(difficulty == Difficulty.PEACEFUL);
        this.easyButton.setSelected(difficulty == Difficulty.EASY);
        this.normalButton.setSelected(difficulty == Difficulty.NORMAL);
        this.hardButton.setSelected(difficulty == Difficulty.HARD);
        // While hardcore, all difficulty cards are inactive and their clicks are ignored; the
        // switch is inactive in hardcore and in creative, since both have their command setting
        // fixed by the preset.
        boolean hardcore = this.uiState.isHardcore();
        this.peacefulButton.active = !hardcore;
        this.easyButton.active = !hardcore;
        this.normalButton.active = !hardcore;
        this.hardButton.active = !hardcore;
        this.allowCommandsToggle.active = !hardcore && mode != WorldCreationUiState.SelectedGameMode.CREATIVE;
        // The switch position always follows the state, overriding any flip the switch made itself
        // on click.
        this.allowCommandsToggle.setValue(this.uiState.isAllowCommands());
        this.backdrop.setGameMode(mode);
    }

    private static WorldCreationUiState getUiState(CreateWorldScreen screen) {
        // Tries the screen's public getter first, then falls back to the accessor interface. A
        // cast failure is a RuntimeException, so it lands in the inner catch. Failure of both is
        // rethrown as IllegalStateException, which aborts tab construction.
        try {
            return screen.getUiState();
        } catch (RuntimeException ignored) {
            try {
                return ((CreateWorldScreenAccessor) screen).elvifen$getUiState();
            } catch (RuntimeException ex) {
                throw new IllegalStateException("Unable to access CreateWorldScreen uiState", ex);
            }
        }
    }

    /**
     * Clickable card that stretches a panel texture to its bounds and draws an optional icon and
     * label over it. It uses one of two placement modes: a centred icon-and-label row, or a label
     * at the top or bottom edge with the icon fitted into the remaining height.
     */
    private static final class CardButton extends AbstractWidget {
        private final Identifier normalTexture;
        private final Identifier selectedTexture;
        private final int textureWidth;
        private final int textureHeight;
        private final Runnable onPress;
        private Identifier iconTexture;
        private int iconTexWidth;
        private int iconTexHeight;
        private boolean selected;
        private int textOffsetX;
        private int textOffsetY;
        /** Anchor the label to the card's bottom edge. */
        private boolean textBottomAnchor;
        /** Centre the icon and label as one row. */
        private boolean textCenterY;

        private CardButton(Component label, Identifier normalTexture, Identifier selectedTexture,
                           int textureWidth, int textureHeight, Runnable onPress) {
            // Initial size is the texture's native size; doLayout replaces it through setBounds.
            super(0, 0, textureWidth, textureHeight, label);
            this.normalTexture = normalTexture;
            this.selectedTexture = selectedTexture;
            this.textureWidth = textureWidth;
            this.textureHeight = textureHeight;
            this.onPress = onPress;
            this.textOffsetX = 0;
            this.textOffsetY = 0;
            this.textBottomAnchor = false;
            this.textCenterY = false;
        }

        private void setBounds(int x, int y, int width, int height) {
            setPosition(x, y);
            setWidth(width);
            setHeight(height);
        }

        private void setSelected(boolean selected) {
            this.selected = selected;
        }

        private void setIcon(Identifier texture, int texWidth, int texHeight) {
            this.iconTexture = texture;
            this.iconTexWidth = texWidth;
            this.iconTexHeight = texHeight;
        }

        private void setTextOffsets(int offsetX, int offsetY, boolean bottomAnchor, boolean centerY) {
            this.textOffsetX = offsetX;
            this.textOffsetY = offsetY;
            this.textBottomAnchor = bottomAnchor;
            this.textCenterY = centerY;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            // The selected flag only swaps the panel texture; the label and icon draw the same way
            // in both states.
            Identifier panel = this.selected ? this.selectedTexture : this.normalTexture;
            CardArt.panel(guiGraphics, panel, getX(), getY(), this.width, this.height, this.textureWidth, this.textureHeight);
            Minecraft mc = Minecraft.getInstance();
            Font font = mc.font;
            Component label = getMessage();
            // A null label counts as zero width so the row and centring math still works.
            int textWidth = label != null ? font.width(label) : 0;
            int inset = CardArt.frame();
            if (this.textCenterY) {
                // Fit the icon inside the frame and centre icon and label as one row.
                int iconHeight = 0;
                int iconWidth = 0;
                if (this.iconTexture != null) {
                    // The icon height is capped to the card height inside the frame, minus 2 more
                    // pixels; its width follows the icon's aspect ratio.
                    iconHeight = CardArt.iconHeight(this.height, this.textureHeight, this.iconTexHeight,
                            Math.max(1, this.height - inset * 2 - 2));
                    iconWidth = CardArt.iconWidth(this.iconTexWidth, this.iconTexHeight, iconHeight);
                }
                int textHeight = 8;
                // The 4-pixel gap is only added when both an icon and a label are present. For
                // example, a 20-wide icon, a gap of 4 and 40-wide text make a 64-wide row, centred
                // in a 172-wide card at x + 54.
                int gap = (label != null && iconWidth != 0) ? 4 : 0;
                int rowWidth = iconWidth + gap + textWidth;
                // The whole row is centred horizontally, then shifted by the configured x offset.
                int originX = getX() + (this.width - rowWidth) / 2 + this.textOffsetX;
                if (this.iconTexture != null) {
                    CardArt.icon(guiGraphics, this.iconTexture, originX, getY() + (this.height - iconHeight) / 2,
                            iconWidth, iconHeight, this.iconTexWidth, this.iconTexHeight);
                }
                if (label != null) {
                    guiGraphics.text(font, label, originX + iconWidth + gap,
                            getY() + (this.height - textHeight) / 2 + this.textOffsetY, 0xFFFFFFFF);
                }
                return;
            }
            // Edge-anchored mode: label Y is measured from the bottom edge when anchored there,
            // otherwise from the top. For a 96-tall card with offset 10 and a 9-pixel line, the
            // bottom-anchored label sits at y + 77.
            int textHeight = font.lineHeight;
            int textY = this.textBottomAnchor
                    ? getY() + this.height - textHeight - this.textOffsetY
                    : getY() + this.textOffsetY;
            if (this.iconTexture != null) {
                int iconY = getY() + inset;
                // The icon may use the space from the top frame inset down to 2 pixels above the
                // label, and at least 1 pixel.
                int maxIconHeight = Math.max(1, textY - 2 - iconY);
                int iconHeight = CardArt.iconHeight(this.height, this.textureHeight, this.iconTexHeight, maxIconHeight);
                int iconWidth = CardArt.iconWidth(this.iconTexWidth, this.iconTexHeight, iconHeight);
                int innerWidth = Math.max(1, this.width - inset * 2);
                // If the height-fitted icon is wider than the card's inner width, its width is
                // clamped and its height recomputed from the icon's own aspect ratio, so it never
                // spills past the frame sideways.
                if (iconWidth > innerWidth) {
                    iconWidth = innerWidth;
                    iconHeight = Math.max(1, Math.round((float) iconWidth * this.iconTexHeight / this.iconTexWidth));
                }
                int scaledX = getX() + (this.width - iconWidth) / 2;
                // The icon is centred horizontally in the card and vertically within its allowed
                // band.
                int scaledY = iconY + (maxIconHeight - iconHeight) / 2;
                CardArt.icon(guiGraphics, this.iconTexture, scaledX, scaledY, iconWidth, iconHeight,
                        this.iconTexWidth, this.iconTexHeight);
            }
            if (label != null) {
                // Centre the label, but never left of the configured x offset.
                int baseX = getX() + this.textOffsetX;
                int textX = Math.max(baseX, getX() + (this.width - textWidth) / 2 + this.textOffsetX);
                guiGraphics.text(font, label, textX, textY, 0xFFFFFFFF);
            }
        }

        @Override
        public void onClick(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
            // Inactive cards ignore clicks entirely, with no action and no click sound.
            if (!this.active) {
                return;
            }
            this.onPress.run();
            Ui.click(Minecraft.getInstance().getSoundManager());
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
            defaultButtonNarrationText(narrationOutput);
        }
    }

    /**
     * On/off switch drawn from one of two fixed-size textures scaled to its bounds. Clicking flips
     * the value and reports it, but the owner may overwrite the value through setValue right
     * after.
     */
    private static final class ToggleSwitch extends AbstractWidget {
        private final Consumer<Boolean> onChange;
        private boolean value;

        private ToggleSwitch(Component label, boolean initialValue, Consumer<Boolean> onChange) {
            super(0, 0, SWITCH_TEX_WIDTH, SWITCH_TEX_HEIGHT, label);
            this.value = initialValue;
            this.onChange = onChange;
        }

        private void setBounds(int x, int y, int width, int height) {
            setPosition(x, y);
            setWidth(width);
            setHeight(height);
        }

        private void setValue(boolean value) {
            this.value = value;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            Identifier texture = this.value ? SWITCH_ON_TEX : SWITCH_OFF_TEX;
            // Scale the switch texture to the widget's bounds; the matrix is popped right away.
            float scaleX = this.width / (float) SWITCH_TEX_WIDTH;
            float scaleY = this.height / (float) SWITCH_TEX_HEIGHT;
            // The position is divided by the scale, so after scaling the texture lands back at
            // getX(), getY(). With width 54 the scale is 2, and x = 100 draws at 50 in scaled
            // space, which is 100 on screen. Rounding can shift this by under one scaled unit.
            guiGraphics.pose().pushMatrix();
            guiGraphics.pose().scale(scaleX, scaleY);
            Draw.tex(guiGraphics, texture, Math.round(getX() / scaleX), Math.round(getY() / scaleY),
                    0.0F, 0.0F, SWITCH_TEX_WIDTH, SWITCH_TEX_HEIGHT, SWITCH_TEX_WIDTH, SWITCH_TEX_HEIGHT);
            guiGraphics.pose().popMatrix();
        }

        @Override
        public void onClick(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
            if (!this.active) {
                return;
            }
            // The flip happens before the callback, so the callback sees the new value; the
            // owner's callback may then reset it.
            this.value = !this.value;
            this.onChange.accept(this.value);
            Ui.click(Minecraft.getInstance().getSoundManager());
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
            defaultButtonNarrationText(narrationOutput);
        }
    }

    /** World name / Game Mode / Difficulty / Allow Commands labels + description. */
    private static final class GameTabBackdrop extends AbstractWidget {
        /**
         * Non-interactive widget that draws the tab's static labels at positions supplied by
         * doLayout; it is created with zero size and never receives bounds.
         */
        private static final int LABEL_COLOR = 0xFFFFFFFF;
        private static final int DESC_COLOR = 0xFFBDBDBD;

        /**
         * Null until the first setLayout; rendering is skipped until then so labels never draw at
         * zero positions.
         */
        private ScreenRectangle area;
        private int rightX;
        private int rightWidth;
        private int nameLabelY;
        private int gameLabelY;
        private int diffLabelY;
        private int toggleY;
        private int toggleSpacing;
        /**
         * Updated on every sync but not read by the rendering shown here.
         */
        private WorldCreationUiState.SelectedGameMode gameMode = WorldCreationUiState.SelectedGameMode.SURVIVAL;

        private GameTabBackdrop() {
            super(0, 0, 0, 0, Component.empty());
        }

        private void setLayout(ScreenRectangle rect, int rightX, int rightWidth, int nameLabelY, int gameLabelY, int diffLabelY, int toggleY, int toggleSpacing) {
            this.area = rect;
            this.rightX = rightX;
            this.rightWidth = rightWidth;
            this.nameLabelY = nameLabelY;
            this.gameLabelY = gameLabelY;
            this.diffLabelY = diffLabelY;
            this.toggleY = toggleY;
            this.toggleSpacing = toggleSpacing;
        }

        private void setGameMode(WorldCreationUiState.SelectedGameMode gameMode) {
            this.gameMode = gameMode;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Nothing is drawn before doLayout has supplied positions.
            if (this.area == null) {
                return;
            }
            Minecraft mc = Minecraft.getInstance();
            Font font = mc.font;
            guiGraphics.text(font, Component.translatableWithFallback("selectWorld.enterName", "World Name"), this.rightX, this.nameLabelY, LABEL_COLOR);
            guiGraphics.text(font, Component.translatableWithFallback("selectWorld.gameMode", "Game Mode"), this.rightX, this.gameLabelY, LABEL_COLOR);
            guiGraphics.text(font, Component.translatableWithFallback("options.difficulty", "Difficulty"), this.rightX, this.diffLabelY, LABEL_COLOR);
            // Title with its description one line below, beside the Allow Commands switch.
            String allowTitle = Component.translatableWithFallback("selectWorld.allowCommands.new", "Allow Commands").getString();
            // The description text comes from Lang.preferOwnString, given a mod-specific key and
            // the game's own allowCommands info key. It is drawn in a dimmer grey one line below
            // the title.
            String allowDesc = Lang.preferOwnString("elvifen.createworld.allow_commands_desc", "selectWorld.allowCommands.info");
            int toggleTextX = this.rightX;
            guiGraphics.text(font, allowTitle, toggleTextX, this.toggleY, LABEL_COLOR);
            guiGraphics.text(font, allowDesc, toggleTextX, this.toggleY + font.lineHeight, DESC_COLOR);
        }

        /**
         * Clicks and narration are left empty so the backdrop neither reacts to input nor adds
         * narration.
         */
        @Override
        public void onClick(MouseButtonEvent event, boolean doubleClick) {
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
        }
    }
}
