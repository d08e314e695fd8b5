// Stand-in for Minecraft's SelectWorldScreen: a search box over the list of saved worlds, and Back.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelSummary;

/**
 * Searches and lists the saved worlds; double-clicking one joins it.
 */
public class SelectWorldScreen extends Screen {
    protected final Screen lastScreen;
    private WorldSelectionList list;
    private EditBox searchBox;

    public SelectWorldScreen(Screen lastScreen) {
        super(Component.translatable("selectWorld.title"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        String filter = this.searchBox != null ? this.searchBox.getValue() : "";
        this.searchBox = new EditBox(this.font, this.width / 2 - 100, 22, 200, 20, Component.translatable("selectWorld.search"));
        this.searchBox.setValue(filter);
        this.searchBox.setResponder(value -> this.list.updateFilter(value));
        this.addRenderableWidget(this.searchBox);
        this.list = new WorldSelectionList(this, this.minecraft, this.width, Math.max(0, this.height - 112), filter, this.list,
            this::updateButtonStatus, WorldSelectionList.WorldListEntry::joinWorld, WorldSelectionList.EntryType.SINGLEPLAYER);
        this.list.setY(48);
        this.addRenderableWidget(this.list);
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, button -> this.onClose())
            .bounds(this.width / 2 - 100, this.height - 28, 200, 20).build());
    }

    /**
     * Empty here, since there are no Select, Edit, Delete or Re-Create buttons to enable, unlike
     * Minecraft's screen.
     */
    public void updateButtonStatus(LevelSummary summary) {
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.lastScreen);
    }
}
