// Stand-in for Minecraft's LanguageSelectScreen: the languages the LanguageManager knows as a selection list, the current one selected.
package net.minecraft.client.gui.screens.options;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.network.chat.Component;

public class LanguageSelectScreen extends OptionsSubScreen {
    protected final LanguageManager languageManager;
    private LanguageSelectionList languageList;

    public LanguageSelectScreen(Screen lastScreen, Options options, LanguageManager languageManager) {
        super(lastScreen, options, Component.translatable("options.language.title"));
        this.languageManager = languageManager;
    }

    @Override
    protected void addContents() {
        // Unlike Minecraft's, which applies the selected row's language when Done is pressed,
        // nothing here reads the selection back, so picking a row changes no language.
        this.languageList = this.addRenderableWidget(new LanguageSelectionList(this.minecraft, this.width, this.languageManager));
    }

    @Override
    protected void addOptions() {
    }

    @Override
    protected void repositionElements() {
        super.repositionElements();
        if (this.languageList != null) {
            this.languageList.updateSize(this.width, this.layout);
        }
    }

    /** One row a language; a click on a row selects it. */
    static class LanguageSelectionList extends ObjectSelectionList<LanguageSelectionList.Entry> {
        LanguageSelectionList(Minecraft minecraft, int width, LanguageManager languageManager) {
            super(minecraft, width, 0, 0, 18);
            for (Map.Entry<String, String> language : languageManager.getLanguages().entrySet()) {
                Entry entry = new Entry(language.getKey(), Component.literal(language.getValue()));
                this.addEntry(entry);
                if (language.getKey().equals(languageManager.getSelected())) {
                    this.setSelected(entry);
                }
            }
        }

        static class Entry extends ObjectSelectionList.Entry<Entry> {
            final String code;
            private final Component language;

            Entry(String code, Component language) {
                this.code = code;
                this.language = language;
            }

            @Override
            public Component getNarration() {
                return this.language;
            }

            @Override
            public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                graphics.centeredText(Minecraft.getInstance().font, this.language, this.getContentXMiddle(), this.getContentY() + 3, 0xFFFFFFFF);
            }
        }
    }
}
