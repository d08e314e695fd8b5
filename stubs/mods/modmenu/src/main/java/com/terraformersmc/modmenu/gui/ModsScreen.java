// Stand-in for Mod Menu's ModsScreen: the loaded mods' ids and versions, with Done back to the parent.
package com.terraformersmc.modmenu.gui;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class ModsScreen extends Screen {
    private final Screen parent;

    public ModsScreen(Screen parent) {
        super(Component.translatableWithFallback("modmenu.title", "Mods"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> this.onClose())
                .bounds(this.width / 2 - 100, this.height - 28, 200, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(this.font, this.title, this.width / 2, 12, 0xFFFFFFFF);
        int y = 32;
        // Every loaded mod is drawn here as a plain line of text, with no scrolling or search,
        // unlike Mod Menu's scrollable and searchable list.
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            graphics.text(this.font, mod.getMetadata().getId() + " " + mod.getMetadata().getVersion().getFriendlyString(), 20, y, 0xFFFFFFFF);
            y += 12;
        }
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.parent);
    }
}
