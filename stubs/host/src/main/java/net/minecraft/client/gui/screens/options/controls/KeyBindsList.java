// Stand-in for Minecraft's KeyBindsList: one row for each key mapping.
package net.minecraft.client.gui.screens.options.controls;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;

public class KeyBindsList extends ContainerObjectSelectionList<KeyBindsList.Entry> {
    public KeyBindsList(KeyBindsScreen keyBindsScreen, Minecraft minecraft) {
        super(minecraft, keyBindsScreen.width, keyBindsScreen.layout.getContentHeight(), keyBindsScreen.layout.getHeaderHeight(), 20);
        for (KeyMapping keyMapping : minecraft.options.keyMappings) {
            // Rows here are empty: they draw nothing, hold no buttons and ignore their mapping,
            // unlike Minecraft's, which add category headers and rows with change and reset
            // buttons.
            this.addEntry(new KeyEntry());
        }
    }

    /** The rows fill the list's width. */
    @Override
    public int getRowWidth() {
        return this.width;
    }

    /** Brings every row up to date after the mappings changed. */
    public void resetMappingAndUpdateButtons() {
        KeyMapping.resetMapping();
        for (Entry entry : this.children()) {
            entry.refreshEntry();
        }
    }

    public abstract static class Entry extends ContainerObjectSelectionList.Entry<Entry> {
        abstract void refreshEntry();
    }

    public class KeyEntry extends Entry {
        @Override
        public List<? extends GuiEventListener> children() {
            return List.of();
        }

        @Override
        public void extractContent(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
        }

        @Override
        void refreshEntry() {
        }
    }
}
