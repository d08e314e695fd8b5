// Stand-in for Minecraft's AbstractGameRulesScreen: the game rules in a list, with Done (hands them back) and Cancel.
package net.minecraft.client.gui.screens.worldselection;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Lists the game rules and hands them to the exit callback: Done passes them, while Cancel and
 * onClose pass an empty Optional. Done is never disabled here, because only on/off rules are shown
 * and none of them can hold invalid input.
 */
public abstract class AbstractGameRulesScreen extends Screen {
    protected HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);
    protected final GameRules gameRules;
    private final Consumer<Optional<GameRules>> exitCallback;
    protected RuleList ruleList;
    private Button doneButton;

    protected AbstractGameRulesScreen(GameRules gameRules, Consumer<Optional<GameRules>> exitCallback) {
        super(Component.translatable("editGamerule.title"));
        this.gameRules = gameRules;
        this.exitCallback = exitCallback;
    }

    @Override
    protected void init() {
        this.layout = new HeaderAndFooterLayout(this);
        this.layout.addToHeader(new StringWidget(this.title, this.font));
        this.ruleList = this.addRenderableWidget(new RuleList(this.minecraft, this.width, this.layout.getContentHeight(), this.layout.getHeaderHeight()));
        LinearLayout footer = this.layout.addToFooter(LinearLayout.horizontal().spacing(8));
        this.doneButton = footer.addChild(Button.builder(CommonComponents.GUI_DONE, button -> this.exitCallback.accept(Optional.of(this.gameRules))).build());
        footer.addChild(Button.builder(CommonComponents.GUI_CANCEL, button -> this.onClose()).build());
        this.layout.visitWidgets(widget -> this.addRenderableWidget(widget));
        this.repositionElements();
    }

    @Override
    protected void repositionElements() {
        this.layout.arrangeElements();
        if (this.ruleList != null) {
            this.ruleList.updateSize(this.width, this.layout);
        }
    }

    @Override
    public void onClose() {
        this.exitCallback.accept(Optional.empty());
    }

    /** Each category's label, then a switch for each of its rules that flips the rule. */
    public class RuleList extends ContainerObjectSelectionList<RuleEntry> {
        /**
         * Only boolean rules appear, each as an on/off cycle button that sets the rule as soon as
         * it is clicked; unlike Minecraft, rules that hold a number get no edit box here.
         */
        public RuleList(Minecraft minecraft, int width, int height, int y) {
            super(minecraft, width, height, y, 24);
            GameRules.Category shown = null;
            for (GameRules.BooleanRule rule : AbstractGameRulesScreen.this.gameRules.rules()) {
                if (rule.category() != shown) {
                    shown = rule.category();
                    this.addEntry(new CategoryRuleEntry(shown.label()));
                }
                this.addEntry(new BooleanRuleEntry(rule.label(), CycleButton.<Boolean>builder(
                        value -> Component.translatableWithFallback(value ? "options.on" : "options.off", value ? "ON" : "OFF"))
                    .withValues(CycleButton.ValueListSupplier.create(List.of(true, false)))
                    .withInitialValue(rule.get())
                    .create(0, 0, 44, 20, Component.empty(), (button, value) -> rule.set(value))));
            }
        }
    }

    public abstract static class RuleEntry extends ContainerObjectSelectionList.Entry<RuleEntry> {
    }

    public class CategoryRuleEntry extends RuleEntry {
        private final Component label;

        public CategoryRuleEntry(Component label) {
            this.label = label;
        }

        @Override
        public List<? extends GuiEventListener> children() {
            return List.of();
        }

        @Override
        public void extractContent(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
            guiGraphics.centeredText(AbstractGameRulesScreen.this.font, this.label, this.getContentXMiddle(), this.getContentY() + 5, -1);
        }
    }

    public class BooleanRuleEntry extends RuleEntry {
        private final Component label;
        private final CycleButton<Boolean> checkbox;

        public BooleanRuleEntry(Component label, CycleButton<Boolean> checkbox) {
            this.label = label;
            this.checkbox = checkbox;
        }

        @Override
        public List<? extends GuiEventListener> children() {
            return List.of(this.checkbox);
        }

        @Override
        public void extractContent(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
            guiGraphics.text(AbstractGameRulesScreen.this.font, this.label, this.getContentX(), this.getContentY() + 6, -1);
            this.checkbox.setPosition(this.getContentRight() - 45, this.getContentY());
            this.checkbox.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        }
    }
}
