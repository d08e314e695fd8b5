/*
 * Builds the world-generation tab of the create-world screen: a seed box, five world-type preset
 * cards, a Customize button and two on/off switches, all reading from and writing to the screen's
 * WorldCreationUiState. The constructor wires each control to that state, and syncFromState copies
 * the state back into the card highlights, the switch values and the Customize button's
 * visibility. doLayout derives a single scale from the available rectangle and positions every
 * widget in one top-to-bottom pass. It also hands the label positions to a backdrop widget that
 * draws the static text. Preset cards find their WorldTypeEntry by matching the preset's display
 * name and registry key against substrings, and the matches are cached in an EnumMap.
 */
package elvifen.screen;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import elvifen.compat.Draw;
import elvifen.compat.Ui;
import elvifen.mixin.client.CreateWorldScreenAccessor;
import elvifen.util.CardArt;
import elvifen.util.CreateWorldScale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.PresetEditor;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Create-world "World" tab: seed, world type cards, structures and bonus chest toggles.
 */
public class CustomCreateWorldWorldTab implements Tab {
    /**
     * Panel art for an unselected card; the selected variant below is swapped in while the card's
     * preset is the active world type.
     */
    private static final Identifier CARD_BUTTON_TEX =
            Identifier.parse("elvifen:textures/gui/create_world/button_world.png");
    private static final Identifier CARD_BUTTON_SELECTED_TEX =
            Identifier.parse("elvifen:textures/gui/create_world/button_world_selected.png");
    /**
     * Preview icons drawn in the upper part of each card, one per WorldTypeKey.
     */
    private static final Identifier DEFAULT_ICON =
            Identifier.parse("elvifen:textures/gui/create_world/icon/world_default.png");
    private static final Identifier SUPERFLAT_ICON =
            Identifier.parse("elvifen:textures/gui/create_world/icon/world_superflat.png");
    private static final Identifier SINGLE_BIOME_ICON =
            Identifier.parse("elvifen:textures/gui/create_world/icon/world_single_biome.png");
    private static final Identifier LARGE_BIOMES_ICON =
            Identifier.parse("elvifen:textures/gui/create_world/icon/world_large_biomes.png");
    private static final Identifier AMPLIFIED_ICON =
            Identifier.parse("elvifen:textures/gui/create_world/icon/world_amplified.png");
    private static final Identifier SWITCH_ON_TEX =
            Identifier.parse("elvifen:textures/gui/switch/on.png");
    private static final Identifier SWITCH_OFF_TEX =
            Identifier.parse("elvifen:textures/gui/switch/off.png");
    /**
     * Native size of the card panel art; CardButton's constructor uses it as the default size, and
     * cardHeightFor uses it to keep the card's aspect at any width.
     */
    private static final int CARD_TEX_WIDTH = 188;
    private static final int CARD_TEX_HEIGHT = 168;
    /**
     * Native size of the preview icons; CardButton keeps this 180:101 aspect when fitting an icon
     * into a card.
     */
    private static final int PREVIEW_TEX_WIDTH = 180;
    private static final int PREVIEW_TEX_HEIGHT = 101;
    /**
     * Native size of the switch art; doLayout scales it, and ToggleSwitch stretches the texture to
     * whatever bounds it is given.
     */
    private static final int SWITCH_TEX_WIDTH = 27;
    private static final int SWITCH_TEX_HEIGHT = 18;
    // Reference-design geometry; the scale factor lives in CreateWorldScale.
    private static final int DESIGN_PADDING = 16;
    private static final int DESIGN_LABEL_GAP = 6;
    private static final int DESIGN_BLOCK_GAP = 14;
    private static final int DESIGN_SECTION_GAP = 16;
    private static final int DESIGN_CARD_GAP = 10;
    private static final int DESIGN_TOGGLE_SPACING = 28;
    private static final int DESIGN_CUSTOMIZE_HEIGHT = 50;
    private static final int SEED_BOX_HEIGHT = 20;
    private static final int MIN_BUTTON_HEIGHT = 20;
    /**
     * The 99 is the card width at scale 1: a 538-wide content area minus four 10-pixel gaps leaves
     * 498, and 498 / 5 truncates to 99, so round(99 * 168 / 188) gives 88. This works during
     * static initialisation because the texture sizes are compile-time constants.
     */
    private static final int DESIGN_CARD_HEIGHT = cardHeightFor(99);
    // The layout's full scalable height at the reference gaps. A shorter area scales everything
    // down to fit (see doLayout), while the 4-line text floor stops it from going unreadable.
    private static final int DESIGN_SCALABLE_HEIGHT = 42 + DESIGN_CARD_HEIGHT + DESIGN_SECTION_GAP
            + DESIGN_CUSTOMIZE_HEIGHT + DESIGN_SECTION_GAP + DESIGN_TOGGLE_SPACING + DESIGN_SECTION_GAP;
    /**
     * Number of text lines (seed, world type and the two toggle lines) that CreateWorldScale.fit
     * treats as fixed height, together with the unscaled seed box.
     */
    private static final int TEXT_LINES = 4;

    /**
     * Non-interactive widget that only draws the tab's text labels, at positions pushed in by
     * doLayout. It is created with zero size, so it never takes clicks or focus space.
     */
    private static final class WorldTabBackdrop extends AbstractWidget {
        private static final int LABEL_COLOR = 0xFFFFFFFF;
        private static final int DESC_COLOR = 0xFFBDBDBD;

        private ScreenRectangle area;
        private int contentX;
        private int contentWidth;
        private int seedLabelY;
        private int worldTypeLabelY;
        private int customizeLabelY;
        private int toggleY;
        private int toggleSpacing;

        private WorldTabBackdrop() {
            super(0, 0, 0, 0, Component.empty());
        }

        /**
         * Called at the end of every doLayout, so the labels always follow the scaled control
         * positions. Until the first call the widget draws nothing.
         */
        private void setLayout(ScreenRectangle rect, int contentX, int contentWidth, int seedLabelY,
                int worldTypeLabelY, int customizeLabelY, int toggleY, int toggleSpacing) {
            this.area = rect;
            this.contentX = contentX;
            this.contentWidth = contentWidth;
            this.seedLabelY = seedLabelY;
            this.worldTypeLabelY = worldTypeLabelY;
            this.customizeLabelY = customizeLabelY;
            this.toggleY = toggleY;
            this.toggleSpacing = toggleSpacing;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            // No layout has happened yet, so the label coordinates are still zero.
            if (area == null) {
                return;
            }

            Font font = Minecraft.getInstance().font;
            guiGraphics.text(font, Component.translatableWithFallback("mco.backup.entry.seed", "Seed"),
                    contentX, seedLabelY, LABEL_COLOR);
            guiGraphics.text(font, Component.translatableWithFallback("selectWorld.mapType", "World Type"),
                    contentX, worldTypeLabelY, LABEL_COLOR);
            String structureLabel = Component.translatableWithFallback("selectWorld.mapFeatures",
                    "Generate Structures").getString();
            String structureDesc = Component.translatableWithFallback("selectWorld.mapFeatures.info",
                    "Villages, Shipwrecks, etc.").getString();
            String bonusLabel = Component.translatableWithFallback("selectWorld.bonusItems",
                    "Bonus Chest").getString();
            // Unlike the other labels this key has no inline fallback, so without a language entry
            // the raw key text is drawn.
            String bonusDesc = Component.translatable("elvifen.createworld.bonus_chest_desc").getString();
            // Each toggle row has its label on one line and a grey description on the next,
            // aligned left, while the switch itself sits at the right edge of the content area.
            int leftX = contentX;
            guiGraphics.text(font, structureLabel, leftX, toggleY, LABEL_COLOR);
            guiGraphics.text(font, structureDesc, leftX, toggleY + font.lineHeight, DESC_COLOR);
            int secondRowY = toggleY + toggleSpacing;
            guiGraphics.text(font, bonusLabel, leftX, secondRowY, LABEL_COLOR);
            guiGraphics.text(font, bonusDesc, leftX, secondRowY + font.lineHeight, DESC_COLOR);
        }

        @Override
        public void onClick(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
        }
    }

    /**
     * Clickable preset card that draws a panel, a preview icon and a centred label, and runs its
     * action on click. Its highlight is set from outside by syncFromState, never by the click
     * itself.
     */
    private static final class CardButton extends AbstractWidget {
        private static final int LABEL_BOTTOM_OFFSET = 12;

        private final Identifier previewTexture;
        private final Runnable onPress;
        private boolean selected;

        private CardButton(Component label, Identifier previewTexture, Runnable onPress) {
            super(0, 0, CARD_TEX_WIDTH, CARD_TEX_HEIGHT, label);
            this.previewTexture = previewTexture;
            this.onPress = onPress;
        }

        /**
         * Lets doLayout resize the card in a single call; every card on the row gets the same
         * width and aspect-derived height.
         */
        private void setBounds(int x, int y, int width, int height) {
            setPosition(x, y);
            setWidth(width);
            setHeight(height);
        }

        private void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            Identifier panel = selected ? CARD_BUTTON_SELECTED_TEX : CARD_BUTTON_TEX;
            CardArt.panel(guiGraphics, panel, getX(), getY(), width, height, CARD_TEX_WIDTH, CARD_TEX_HEIGHT);

            // Label sits in the card's bottom strip; the preview icon fills the space above it while
            // preserving its source aspect.
            Font font = Minecraft.getInstance().font;
            int frame = CardArt.frame();
            // Baseline for the label: 12 pixels above the bottom edge, one text line tall.
            int labelTextY = getY() + height - font.lineHeight - LABEL_BOTTOM_OFFSET;
            int iconWidth = Math.max(1, width - frame * 2);
            // With an inner width of 90, for example, the height is round(90 * 101 / 180) =
            // round(50.5) = 51. The max(1, ...) keeps degenerate cards from producing a zero-sized
            // draw.
            int iconHeight = Math.max(1, Math.round(iconWidth * (float) PREVIEW_TEX_HEIGHT / PREVIEW_TEX_WIDTH));
            // Keep the icon from running into the label when the card gets short.
            int maxIconHeight = Math.max(1, labelTextY - 2 - (getY() + frame));
            if (iconHeight > maxIconHeight) {
                iconHeight = maxIconHeight;
                // When clamped by height, the width is recomputed from the same aspect, so the
                // icon shrinks in both directions rather than squashing; the next line then
                // centres the narrower icon horizontally.
                iconWidth = Math.max(1, Math.round(iconHeight * (float) PREVIEW_TEX_WIDTH / PREVIEW_TEX_HEIGHT));
            }
            int iconX = getX() + (width - iconWidth) / 2;
            CardArt.icon(guiGraphics, previewTexture, iconX, getY() + frame, iconWidth,
                    iconHeight, PREVIEW_TEX_WIDTH, PREVIEW_TEX_HEIGHT);

            Component label = getMessage();
            if (label != null) {
                int labelX = getX() + (width - font.width(label)) / 2;
                guiGraphics.text(font, label, labelX, labelTextY, 0xFFFFFFFF);
            }
        }

        @Override
        public void onClick(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
            // Inactive cards ignore clicks. For active ones the preset is applied before the click
            // sound plays.
            if (!this.active) {
                return;
            }
            onPress.run();
            Ui.click(Minecraft.getInstance().getSoundManager());
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
            defaultButtonNarrationText(narrationOutput);
        }
    }

    /**
     * Two-state switch that flips its own value on click and reports the new value through the
     * callback; syncFromState may then overwrite the value from uiState.
     */
    private static final class ToggleSwitch extends AbstractWidget {
        private final Consumer<Boolean> onChange;
        private boolean value;

        private ToggleSwitch(Component label, boolean value, Consumer<Boolean> onChange) {
            super(0, 0, SWITCH_TEX_WIDTH, SWITCH_TEX_HEIGHT, label);
            this.value = value;
            this.onChange = onChange;
        }

        private void setBounds(int x, int y, int width, int height) {
            setPosition(x, y);
            setWidth(width);
            setHeight(height);
        }

        /**
         * Changes only the drawn state and does not fire onChange, so syncing from uiState cannot
         * loop back into the state.
         */
        private void setValue(boolean value) {
            this.value = value;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            Identifier texture = value ? SWITCH_ON_TEX : SWITCH_OFF_TEX;
            // Stretch the on/off art to the switch's current bounds.
            float scaleX = width / (float) SWITCH_TEX_WIDTH;
            float scaleY = height / (float) SWITCH_TEX_HEIGHT;
            guiGraphics.pose().pushMatrix();
            guiGraphics.pose().scale(scaleX, scaleY);
            // The pose is scaled, so the screen position is divided by the scale first; after
            // scaling it lands back on getX/getY. For example, with a 13-wide switch scaleX is
            // about 0.48, and x = 400 becomes about 831 in scaled space, which maps back to
            // roughly 400.
            Draw.tex(guiGraphics, texture, Math.round(getX() / scaleX), Math.round(getY() / scaleY), 0.0F, 0.0F, SWITCH_TEX_WIDTH, SWITCH_TEX_HEIGHT,
                    SWITCH_TEX_WIDTH, SWITCH_TEX_HEIGHT);
            // Popping restores the pose so that widgets drawn after the switch are not scaled.
            guiGraphics.pose().popMatrix();
        }

        @Override
        public void onClick(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
            if (!this.active) {
                return;
            }
            // The flip happens locally before the callback, so the callback always receives the
            // new value.
            value = !value;
            onChange.accept(value);
            Ui.click(Minecraft.getInstance().getSoundManager());
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
            defaultButtonNarrationText(narrationOutput);
        }
    }

    /**
     * Tries the screen's own getter first. On any RuntimeException it casts the screen to the
     * mixin accessor, and a failed cast is itself a RuntimeException that gets caught. If both
     * routes fail, the tab cannot be built and the constructor throws IllegalStateException.
     */
    private static WorldCreationUiState getUiState(CreateWorldScreen screen) {
        try {
            return screen.getUiState();
        } catch (RuntimeException ignored) {
            // Fall back to the mixin accessor.
        }
        try {
            CreateWorldScreenAccessor accessor = (CreateWorldScreenAccessor) screen;
            return accessor.elvifen$getUiState();
        } catch (RuntimeException exception) {
            throw new IllegalStateException("Unable to access CreateWorldScreen uiState", exception);
        }
    }

    /**
     * Ordered list returned by visitChildren; the screen receives widgets in this order.
     */
    private final CreateWorldScreen screen;
    private final WorldCreationUiState uiState;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    /**
     * Cache from card to the preset entry it selects, filled by rebuildWorldTypeEntries and topped
     * up by selectWorldType on a miss.
     */
    private final Map<WorldTypeKey, WorldCreationUiState.WorldTypeEntry> worldTypeEntries = new EnumMap<>(WorldTypeKey.class);

    private final WorldTabBackdrop backdrop = new WorldTabBackdrop();
    private final EditBox seedEdit;
    private final Button customizeButton;
    private final CardButton defaultButton;
    private final CardButton superflatButton;
    private final CardButton singleBiomeButton;
    private final CardButton largeBiomesButton;
    private final CardButton amplifiedButton;
    private final ToggleSwitch structuresToggle;
    private final ToggleSwitch bonusChestToggle;

    /**
     * Every control is bound to uiState here, but positions stay at zero until doLayout runs.
     */
    public CustomCreateWorldWorldTab(CreateWorldScreen screen) {
        this.screen = screen;
        this.uiState = getUiState(screen);

        this.seedEdit = new EditBox(Ui.font(this.screen), 0, 0, 200, SEED_BOX_HEIGHT,
                Component.translatableWithFallback("selectWorld.enterSeed", "Seed for the world generator"));
        seedEdit.setHint(Component.translatableWithFallback("selectWorld.seedInfo", "Leave blank for a random seed"));
        // The value is filled before the responder is attached, so the initial fill is not written
        // back into uiState.
        seedEdit.setValue(uiState.getSeed());
        // Each edit then goes straight into uiState as the seed string; an empty box is left to
        // uiState to interpret.
        seedEdit.setResponder(uiState::setSeed);

        // Bounds start at zero; doLayout gives the button the full content width and a scaled
        // height. Visibility is controlled by syncFromState.
        this.customizeButton = Button.builder(
                        Component.translatableWithFallback("selectWorld.customizeType", "Customize"),
                        button -> openCustomizeScreen())
                .bounds(0, 0, 0, 0)
                .build();

        this.defaultButton = new CardButton(
                Component.translatableWithFallback("generator.minecraft.normal", "Default"),
                DEFAULT_ICON,
                () -> selectWorldType(WorldTypeKey.DEFAULT));

        this.superflatButton = new CardButton(
                Component.translatableWithFallback("generator.minecraft.flat", "Superflat"),
                SUPERFLAT_ICON,
                () -> selectWorldType(WorldTypeKey.SUPERFLAT));

        this.singleBiomeButton = new CardButton(
                Component.translatableWithFallback("generator.minecraft.single_biome_surface", "Single Biome"),
                SINGLE_BIOME_ICON,
                () -> selectWorldType(WorldTypeKey.SINGLE_BIOME));

        this.largeBiomesButton = new CardButton(
                Component.translatableWithFallback("generator.minecraft.large_biomes", "Large Biomes"),
                LARGE_BIOMES_ICON,
                () -> selectWorldType(WorldTypeKey.LARGE_BIOMES));

        this.amplifiedButton = new CardButton(
                Component.translatableWithFallback("generator.minecraft.amplified", "AMPLIFIED"),
                AMPLIFIED_ICON,
                () -> selectWorldType(WorldTypeKey.AMPLIFIED));

        this.structuresToggle = new ToggleSwitch(
                Component.translatableWithFallback("selectWorld.mapFeatures", "Generate Structures"),
                uiState.isGenerateStructures(),
                value -> {
                    // After writing the new flag, the sync re-reads both flags and the card
                    // highlights from uiState, so the widgets show what the state actually holds.
                    uiState.setGenerateStructures(value);
                    syncFromState();
                });

        this.bonusChestToggle = new ToggleSwitch(
                Component.translatableWithFallback("selectWorld.bonusItems", "Bonus Chest"),
                uiState.isBonusChest(),
                value -> {
                    uiState.setBonusChest(value);
                    syncFromState();
                });

        // Any change to uiState made elsewhere (for example by a customize screen or another tab)
        // refreshes this tab's widgets through syncFromState.
        uiState.addListener(state -> syncFromState());
        // The cache is filled before the first sync, so the initial highlight and Customize
        // visibility come from real entries rather than from name matching alone.
        rebuildWorldTypeEntries();
        syncFromState();

        // The backdrop is added first, ahead of every interactive control.
        widgets.add(backdrop);
        widgets.add(seedEdit);
        widgets.add(defaultButton);
        widgets.add(superflatButton);
        widgets.add(singleBiomeButton);
        widgets.add(largeBiomesButton);
        widgets.add(amplifiedButton);
        widgets.add(customizeButton);
        widgets.add(structuresToggle);
        widgets.add(bonusChestToggle);
    }

    @Override
    public Component getTabTitle() {
        return Component.translatableWithFallback("createWorld.tab.world.title", "World");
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
        // One scale derived from the rectangle drives every gap, the card size, the switch size
        // and the Customize height. Text line heights and the 20-pixel seed box stay unscaled.
        Font font = Ui.font(screen);
        float scale = CreateWorldScale.fit(rect, TEXT_LINES * font.lineHeight + SEED_BOX_HEIGHT,
                DESIGN_SCALABLE_HEIGHT);

        int padding = CreateWorldScale.at(DESIGN_PADDING, scale);
        // The 538 is the design content width. It is capped by the rectangle minus padding on both
        // sides and floored at 1, so a very narrow screen still yields a positive width.
        int contentWidth = Math.min(CreateWorldScale.at(
                538, scale), Math.max(1, rect.width() - padding * 2));
        int contentLeft = CreateWorldScale.centreX(rect, contentWidth);
        int labelGap = CreateWorldScale.at(DESIGN_LABEL_GAP, scale);
        int blockGap = CreateWorldScale.at(DESIGN_BLOCK_GAP, scale);
        int sectionGap = CreateWorldScale.at(DESIGN_SECTION_GAP, scale);
        int cardGap = CreateWorldScale.at(DESIGN_CARD_GAP, scale);
        // Keep the toggle rows at least two text lines (+2 px) apart, so at a tiny scale the second
        // label doesn't sit under the first description.
        int toggleSpacing = Math.max(CreateWorldScale.at(DESIGN_TOGGLE_SPACING, scale), font.lineHeight * 2 + 2);
        int switchWidth = CreateWorldScale.at(SWITCH_TEX_WIDTH, scale);
        int switchHeight = CreateWorldScale.at(SWITCH_TEX_HEIGHT, scale);

        // Aspect-fit the five preset cards. Their gaps track the same scale so the whole control block
        // shrinks together as the visible area gets shorter.
        int cardW = Math.max(1, (contentWidth - cardGap * 4) / 5);
        int cardH = cardHeightFor(cardW);

        // The button never drops below the usual 20-pixel button height, even when the scaled
        // value would be smaller.
        int customizeHeight = Math.max(MIN_BUTTON_HEIGHT, CreateWorldScale.at(DESIGN_CUSTOMIZE_HEIGHT, scale));

        // The sum must match the sequence of y increments below, plus two text lines for the last
        // toggle's label and description. Otherwise the block is centred or padded from the wrong
        // height.
        int totalHeight = font.lineHeight + labelGap + SEED_BOX_HEIGHT + blockGap + font.lineHeight + labelGap + cardH
                + sectionGap + customizeHeight + sectionGap + toggleSpacing + font.lineHeight * 2;
        int seedLabelY = CreateWorldScale.topFor(rect, totalHeight, padding);
        int y = seedLabelY + font.lineHeight + labelGap;

        int seedY = y;
        y += SEED_BOX_HEIGHT + blockGap;
        int worldTypeLabelY = y;
        y += font.lineHeight + labelGap;

        int cardY = y;
        y += cardH + sectionGap;
        int customizeLabelY = y;
        int customizeY = y;
        y += customizeHeight + sectionGap;

        int toggleY = y;

        // Switches are right-aligned in the content area, opposite their left-aligned labels drawn
        // by the backdrop.
        int toggleX = contentLeft + contentWidth - switchWidth;

        seedEdit.setWidth(contentWidth);
        seedEdit.setHeight(SEED_BOX_HEIGHT);
        seedEdit.setPosition(contentLeft, seedY);

        // Each card sits one card width plus one gap to the right of the previous one, starting at
        // the content's left edge.
        int card1X = contentLeft;
        int card2X = card1X + cardW + cardGap;
        int card3X = card2X + cardW + cardGap;
        int card4X = card3X + cardW + cardGap;
        int card5X = card4X + cardW + cardGap;

        defaultButton.setBounds(card1X, cardY, cardW, cardH);
        superflatButton.setBounds(card2X, cardY, cardW, cardH);
        singleBiomeButton.setBounds(card3X, cardY, cardW, cardH);
        largeBiomesButton.setBounds(card4X, cardY, cardW, cardH);
        amplifiedButton.setBounds(card5X, cardY, cardW, cardH);

        customizeButton.setWidth(contentWidth);
        customizeButton.setHeight(customizeHeight);
        customizeButton.setPosition(contentLeft, customizeY);

        structuresToggle.setBounds(toggleX, toggleY, switchWidth, switchHeight);
        // The second switch is offset by the same spacing the backdrop uses for the second label
        // row, which keeps each switch beside its own text.
        bonusChestToggle.setBounds(toggleX, toggleY + toggleSpacing, switchWidth, switchHeight);

        backdrop.setLayout(rect, contentLeft, contentWidth, seedLabelY, worldTypeLabelY,
                customizeLabelY, toggleY, toggleSpacing);
    }

    /**
     * Keeps the card panel's 188:168 aspect and never returns less than 1.
     */
    private static int cardHeightFor(int width) {
        return Math.max(1, Math.round(width * (float) CARD_TEX_HEIGHT / CARD_TEX_WIDTH));
    }

    @Override
    public Layout getLayout() {
        return new FrameLayout();
    }

    /**
     * Maps the available presets onto the five cards. It uses the normal preset list, or the
     * alternate list when the normal one is empty. The first matching branch decides the key for
     * each entry, and a later entry with the same key overwrites an earlier one. An entry that
     * matches nothing becomes DEFAULT only if DEFAULT is still unset.
     */
    private void rebuildWorldTypeEntries() {
        worldTypeEntries.clear();
        List<WorldCreationUiState.WorldTypeEntry> entries = uiState.getNormalPresetList();
        if (entries.isEmpty()) {
            entries = uiState.getAltPresetList();
        }
        for (WorldCreationUiState.WorldTypeEntry entry : entries) {
            String name = entry.describePreset().getString().toLowerCase(Locale.ROOT);
            String key = getPresetKey(entry);
            // Amplified is tested first so an amplified preset is never claimed by a broader name
            // test further down.
            if (entry.isAmplified() || name.contains("amplified")) {
                worldTypeEntries.put(WorldTypeKey.AMPLIFIED, entry);
            } else if (name.contains("superflat") || name.contains("flat") || key.contains("flat")) {
                worldTypeEntries.put(WorldTypeKey.SUPERFLAT, entry);
            } else if (name.contains("single") || name.contains("biome") || key.contains("single_biome")) {
                worldTypeEntries.put(WorldTypeKey.SINGLE_BIOME, entry);
            } else if (name.contains("large") || key.contains("large_biomes")) {
                worldTypeEntries.put(WorldTypeKey.LARGE_BIOMES, entry);
            } else if (name.contains("default") || key.contains("default")) {
                worldTypeEntries.put(WorldTypeKey.DEFAULT, entry);
            } else if (!worldTypeEntries.containsKey(WorldTypeKey.DEFAULT)) {
                worldTypeEntries.put(WorldTypeKey.DEFAULT, entry);
            }
        }
    }

    /**
     * On a cache miss the lists are searched again and any hit is cached. If no preset matches,
     * uiState is left unchanged. The sync still runs, so the card highlights keep showing the real
     * selection.
     */
    private void selectWorldType(WorldTypeKey key) {
        WorldCreationUiState.WorldTypeEntry entry = worldTypeEntries.get(key);
        if (entry == null) {
            entry = findEntryForKey(key);
            if (entry != null) {
                worldTypeEntries.put(key, entry);
            }
        }
        if (entry != null) {
            uiState.setWorldType(entry);
        }
        syncFromState();
    }

    private void syncFromState() {
        // Fewer than five cached keys triggers a rebuild. When some preset never appears in the
        // lists, this rebuild therefore runs on every sync.
        if (worldTypeEntries.size() < WorldTypeKey.values().length) {
            rebuildWorldTypeEntries();
        }
        WorldCreationUiState.WorldTypeEntry selected = uiState.getWorldType();
        defaultButton.setSelected(isEntry(selected, WorldTypeKey.DEFAULT));
        superflatButton.setSelected(isEntry(selected, WorldTypeKey.SUPERFLAT));
        singleBiomeButton.setSelected(isEntry(selected, WorldTypeKey.SINGLE_BIOME));
        largeBiomesButton.setSelected(isEntry(selected, WorldTypeKey.LARGE_BIOMES));
        amplifiedButton.setSelected(isEntry(selected, WorldTypeKey.AMPLIFIED));
        // Only the Superflat preset gets the Customize button; for every other world type it is
        // hidden.
        boolean showCustomize = isEntry(selected, WorldTypeKey.SUPERFLAT);
        customizeButton.visible = showCustomize;

        structuresToggle.setValue(uiState.isGenerateStructures());
        bonusChestToggle.setValue(uiState.isBonusChest());
    }

    /**
     * Opens the preset's own editor with this create-world screen as parent. Presets without an
     * editor, or an editor that returns no screen, make the click do nothing.
     */
    private void openCustomizeScreen() {
        PresetEditor editor = uiState.getPresetEditor();
        if (editor == null) {
            return;
        }
        Screen customizeScreen = editor.createEditScreen(screen, uiState.getSettings());
        if (customizeScreen != null) {
            Minecraft.getInstance().setScreenAndShow(customizeScreen);
        }
    }

    /**
     * One key per card. The constant count is also the threshold syncFromState compares the cache
     * size against.
     */
    private enum WorldTypeKey {
        DEFAULT,
        SUPERFLAT,
        SINGLE_BIOME,
        LARGE_BIOMES,
        AMPLIFIED
    }

    /**
     * When either the cached entry or the current selection is missing, it falls back to name and
     * key matching. Otherwise it compares the two entries for equality, then compares their
     * registry-key strings, so an equal preset held in a different entry object still counts as
     * selected.
     */
    private boolean isEntry(WorldCreationUiState.WorldTypeEntry entry, WorldTypeKey key) {
        WorldCreationUiState.WorldTypeEntry cached = worldTypeEntries.get(key);
        if (cached == null || entry == null) {
            return entry != null && matchesKey(entry, key);
        }
        if (cached.equals(entry)) {
            return true;
        }
        return getPresetKey(cached).equals(getPresetKey(entry));
    }

    /**
     * Searches the normal list first and the alternate list only when the normal one has no match;
     * it returns null if neither does.
     */
    private WorldCreationUiState.WorldTypeEntry findEntryForKey(WorldTypeKey key) {
        WorldCreationUiState.WorldTypeEntry entry = findEntryForKey(uiState.getNormalPresetList(), key);
        if (entry != null) {
            return entry;
        }
        return findEntryForKey(uiState.getAltPresetList(), key);
    }

    private static WorldCreationUiState.WorldTypeEntry findEntryForKey(
            List<WorldCreationUiState.WorldTypeEntry> entries,
            WorldTypeKey key
    ) {
        // The first matching entry wins, in list order.
        for (WorldCreationUiState.WorldTypeEntry entry : entries) {
            if (matchesKey(entry, key)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Each key is tested on its own here, unlike the first-match chain in rebuildWorldTypeEntries,
     * so a single entry can satisfy more than one key.
     */
    private static boolean matchesKey(WorldCreationUiState.WorldTypeEntry entry, WorldTypeKey key) {
        String name = entry.describePreset().getString().toLowerCase(Locale.ROOT);
        String presetKey = getPresetKey(entry);
        return switch (key) {
            case DEFAULT -> name.contains("default") || presetKey.contains("default");
            case SUPERFLAT -> name.contains("superflat") || name.contains("flat") || presetKey.contains("flat");
            case SINGLE_BIOME -> name.contains("single") || name.contains("biome") || presetKey.contains("single_biome");
            case LARGE_BIOMES -> name.contains("large") || presetKey.contains("large_biomes");
            case AMPLIFIED -> entry.isAmplified() || name.contains("amplified") || presetKey.contains("amplified");
        };
    }

    private static String getPresetKey(WorldCreationUiState.WorldTypeEntry entry) {
        // Lower-cased string form of the preset's registry key. A preset with no key gives an
        // empty string, so matching then relies only on the display name and, for amplified,
        // isAmplified.
        return entry.preset().unwrapKey().map(Object::toString).orElse("").toLowerCase(Locale.ROOT);
    }
}
