// Stand-in for Controlling's NewKeyBindsScreen: the key binds with a search box that filters them, and Done.
package com.blamejared.controlling.client;

import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.network.chat.Component;

public class NewKeyBindsScreen extends OptionsSubScreen {
    private EditBox search;
    private KeyList keyList;

    public NewKeyBindsScreen(Screen lastScreen, Options options) {
        super(lastScreen, options, Component.translatable("controls.keybinds.title"));
    }

    @Override
    protected void addContents() {
        this.layout.setHeaderHeight(48);
        this.keyList = this.addRenderableWidget(new KeyList(this.minecraft, this.width, this.height - 81, 48));
        this.search = this.addRenderableWidget(new EditBox(this.font, this.width / 2 - 100, 22, 200, 20,
                Component.translatableWithFallback("controls.search", "Search")));
        this.search.setResponder(this.keyList::filter);
    }

    @Override
    protected void addOptions() {
    }

    @Override
    protected void repositionElements() {
        super.repositionElements();
        this.search.setX(this.width / 2 - 100);
        this.keyList.updateSize(this.width, this.layout);
    }

    /** The key binds whose names hold the search text. */
    class KeyList extends ObjectSelectionList<KeyEntry> {
        KeyList(Minecraft minecraft, int width, int height, int y) {
            super(minecraft, width, height, y, 20);
            this.filter("");
        }

        void filter(String text) {
            this.clearEntries();
            for (KeyMapping mapping : NewKeyBindsScreen.this.options.keyMappings) {
                Component name = Component.translatable(mapping.getName());
                if (name.getString().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                    this.addEntry(new KeyEntry(mapping, name));
                }
            }
            this.setScrollAmount(0);
        }
    }

    /**
     * An entry here only draws the binding's name and its raw key value, and clicking it does
     * nothing, while Controlling's entries carry buttons to change and reset the key.
     */
    static class KeyEntry extends ObjectSelectionList.Entry<KeyEntry> {
        private final KeyMapping mapping;
        private final Component name;

        KeyEntry(KeyMapping mapping, Component name) {
            this.mapping = mapping;
            this.name = name;
        }

        @Override
        public Component getNarration() {
            return this.name;
        }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
            graphics.text(Minecraft.getInstance().font, this.name, this.getContentX(), this.getContentY() + 5, 0xFFFFFFFF);
            graphics.text(Minecraft.getInstance().font, "#" + this.mapping.getKey().getValue(), this.getContentRight() - 40, this.getContentY() + 5, 0xFFFFFFFF);
        }
    }
}
