// Stand-in for Minecraft's ExperimentsScreen: only what ElviFen calls.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.WorldDataConfiguration;

/**
 * Shows a title with Done and Cancel, both of which just return to the parent and ignore the data
 * configuration, unlike Minecraft, where Done applies the chosen experiments.
 */
public class ExperimentsScreen extends Screen {
    private HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);
    private final Screen parent;

    public ExperimentsScreen(Screen parent, WorldDataConfiguration dataConfiguration) {
        super(Component.translatable("selectWorld.experiments"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        this.layout = new HeaderAndFooterLayout(this);
        this.layout.addToHeader(new StringWidget(this.title, this.font));
        LinearLayout footer = this.layout.addToFooter(LinearLayout.horizontal().spacing(8));
        footer.addChild(Button.builder(CommonComponents.GUI_DONE, button -> this.onClose()).build());
        footer.addChild(Button.builder(CommonComponents.GUI_CANCEL, button -> this.onClose()).build());
        this.layout.visitWidgets(widget -> this.addRenderableWidget(widget));
        this.repositionElements();
    }

    @Override
    protected void repositionElements() {
        this.layout.arrangeElements();
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.parent);
    }
}
