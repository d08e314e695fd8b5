// Stand-in for Iris's ShaderPackScreen: the packs in <game>/shaderpacks on a panel, with Done and Cancel back to the parent.
package net.irisshaders.iris.gui.screen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.irisshaders.iris.gui.GuiUtil;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class ShaderPackScreen extends Screen {
    private final Screen parent;
    private List<String> packs = List.of();

    public ShaderPackScreen(Screen parent) {
        super(Component.translatableWithFallback("options.iris.shaderPackSelection.title", "Shader Packs"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        Path folder = FabricLoader.getInstance().getGameDir().resolve("shaderpacks");
        try (Stream<Path> files = Files.isDirectory(folder) ? Files.list(folder) : Stream.empty()) {
            this.packs = files.map(file -> file.getFileName().toString()).sorted().toList();
        } catch (IOException e) {
            this.packs = List.of();
        }
        // Both buttons only return to the parent screen in this stub. In Iris, Done applies the
        // selected shader pack and Cancel drops changes that were not applied.
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> this.onClose())
                .bounds(this.width / 2 - 154, this.height - 28, 150, 20).build());
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, button -> this.onClose())
                .bounds(this.width / 2 + 4, this.height - 28, 150, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiUtil.drawPanel(graphics, 8, 28, this.width - 16, this.height - 64);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(this.font, this.title, this.width / 2, 12, 0xFFFFFFFF);
        int y = 36;
        for (String pack : this.packs.isEmpty() ? List.of("(none)") : this.packs) {
            graphics.text(this.font, pack, 16, y, 0xFFFFFFFF);
            y += 12;
        }
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.parent);
    }
}
