// Stand-in for Minecraft's PackSelectionScreen: Done hands the repository back.
package net.minecraft.client.gui.screens.packs;

import java.nio.file.Path;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.PackRepository;

public class PackSelectionScreen extends Screen {
    private HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);
    private final PackRepository repository;
    private final Consumer<PackRepository> output;

    public PackSelectionScreen(PackRepository repository, Consumer<PackRepository> output, Path packDir, Component title) {
        super(title);
        this.repository = repository;
        this.output = output;
    }

    @Override
    protected void init() {
        this.layout = new HeaderAndFooterLayout(this);
        this.layout.addToHeader(new StringWidget(this.title, this.font));
        LinearLayout footer = this.layout.addToFooter(LinearLayout.horizontal().spacing(8));
        // The Open Pack Folder button does nothing here and packDir is ignored; Minecraft's opens
        // that folder in the system file browser.
        footer.addChild(Button.builder(Component.translatableWithFallback("pack.openFolder", "Open Pack Folder"), button -> { }).build());
        footer.addChild(Button.builder(CommonComponents.GUI_DONE, button -> this.onClose()).build());
        this.layout.visitWidgets(widget -> this.addRenderableWidget(widget));
        this.repositionElements();
    }

    @Override
    protected void repositionElements() {
        this.layout.arrangeElements();
    }

    @Override
    public void onClose() {
        this.output.accept(this.repository);
    }
}
