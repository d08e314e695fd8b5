// Stand-in for Minecraft's WorldSelectionList: the saved worlds from the level source, filtered by name, one entry each.
package net.minecraft.client.gui.screens.worldselection;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.FaviconTexture;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.LevelSummary;

/**
 * Loads the saved-world summaries once, or takes them from the old list, and keeps them in
 * currentlyDisplayedLevels. Its entries are rebuilt from those summaries when the filter changes
 * or the list is reloaded, and they are first built when children() is first asked for.
 */
public class WorldSelectionList extends ObjectSelectionList<WorldSelectionList.Entry> {
    public static final int ITEM_HEIGHT = 36;

    protected final Screen screen;
    protected final Consumer<LevelSummary> onSelectionChange;
    protected final Consumer<WorldListEntry> onJoin;
    protected String filter;
    protected List<LevelSummary> currentlyDisplayedLevels;
    /** False until the loaded worlds have been turned into entries; that waits for first use, after construction. */
    private boolean entriesBuilt;

    public WorldSelectionList(Screen screen, Minecraft minecraft, int width, int height, String filter,
            WorldSelectionList oldList, Consumer<LevelSummary> onSelectionChange, Consumer<WorldListEntry> onJoin,
            EntryType entryType) {
        super(minecraft, width, height, 0, ITEM_HEIGHT);
        this.screen = screen;
        this.onSelectionChange = onSelectionChange;
        this.onJoin = onJoin;
        this.filter = filter == null ? "" : filter;
        if (oldList != null && oldList.currentlyDisplayedLevels != null) {
            this.currentlyDisplayedLevels = oldList.currentlyDisplayedLevels;
        } else {
            this.currentlyDisplayedLevels = this.loadLevels();
        }
    }

    @Override
    public List<Entry> children() {
        if (!this.entriesBuilt && this.currentlyDisplayedLevels != null) {
            this.fillLevels(this.filter, this.currentlyDisplayedLevels);
        }
        return super.children();
    }

    /** Asks the level source for the saved worlds and waits for them; a failure gives an empty list. */
    protected List<LevelSummary> loadLevels() {
        // Blocks on join until the summaries have been read, unlike Minecraft, which loads them in
        // the background and shows a loading entry meanwhile.
        try {
            LevelStorageSource source = this.minecraft.getLevelSource();
            LevelStorageSource.LevelCandidates candidates = source.findLevelCandidates();
            if (candidates.isEmpty()) {
                return List.of();
            }
            return source.loadLevelSummaries(candidates).join();
        } catch (Exception e) {
            return List.of();
        }
    }

    /** Reads the worlds from the level source again. */
    public void reloadWorldList() {
        this.currentlyDisplayedLevels = this.loadLevels();
        this.fillLevels(this.filter, this.currentlyDisplayedLevels);
    }

    public void updateFilter(String filter) {
        this.filter = filter == null ? "" : filter;
        this.fillLevels(this.filter, this.currentlyDisplayedLevels);
    }

    /** Replaces the entries with the worlds whose name or folder holds the filter, case-insensitive. */
    protected void fillLevels(String filter, List<LevelSummary> levels) {
        this.entriesBuilt = true;
        for (Entry entry : super.children()) {
            entry.close();
        }
        this.clearEntries();
        String needle = filter.toLowerCase(Locale.ROOT);
        for (LevelSummary summary : levels) {
            if (this.filterAccepts(needle, summary)) {
                this.addEntry(new WorldListEntry(this, summary));
            }
        }
        this.notifySelectionChange();
    }

    protected boolean filterAccepts(String filter, LevelSummary summary) {
        return summary.getLevelName().toLowerCase(Locale.ROOT).contains(filter)
            || summary.getLevelId().toLowerCase(Locale.ROOT).contains(filter);
    }

    protected void notifySelectionChange() {
        this.onSelectionChange.accept(this.getSelectedOpt().map(WorldListEntry::getLevelSummary).orElse(null));
    }

    public Optional<WorldListEntry> getSelectedOpt() {
        return this.getSelected() instanceof WorldListEntry entry ? Optional.of(entry) : Optional.empty();
    }

    @Override
    public void setSelected(Entry entry) {
        super.setSelected(entry);
        this.notifySelectionChange();
    }

    /** Shows the screen this list belongs to again. */
    public void returnToScreen() {
        this.reloadWorldList();
        this.minecraft.gui.setScreen(this.screen);
    }

    public enum EntryType {
        SINGLEPLAYER,
        UPLOAD_WORLD
    }

    public abstract static class Entry extends ObjectSelectionList.Entry<Entry> implements AutoCloseable {
        @Override
        public void close() {
        }
    }

    public static class WorldListEntry extends Entry {
        protected final WorldSelectionList list;
        protected final Minecraft minecraft;
        protected final Screen screen;
        protected final LevelSummary summary;
        protected final FaviconTexture icon;
        protected final StringWidget worldNameText;
        protected final StringWidget idAndLastPlayedText;
        protected final StringWidget infoText;

        public WorldListEntry(WorldSelectionList list, LevelSummary summary) {
            this.list = list;
            this.minecraft = list.minecraft;
            this.screen = list.screen;
            this.summary = summary;
            this.icon = new FaviconTexture(Identifier.withDefaultNamespace("worlds/" + summary.getLevelId() + "/icon"));
            this.worldNameText = new StringWidget(Component.literal(summary.getLevelName()), this.minecraft.font);
            // The second line shows only the folder name, without the last-played date that
            // Minecraft adds.
            this.idAndLastPlayedText = new StringWidget(Component.literal(summary.getLevelId()), this.minecraft.font);
            this.infoText = new StringWidget(summary.getGameMode().getLongDisplayName(), this.minecraft.font);
        }

        public LevelSummary getLevelSummary() {
            return this.summary;
        }

        /** Opens the world through the game's world-opening flow. */
        public void joinWorld() {
            // Opens the world straight away, unlike Minecraft, which first checks the world's
            // summary and can ask the player to confirm.
            this.minecraft.createWorldOpenFlows().openWorld(this.summary.getLevelId(), () -> this.minecraft.gui.setScreen(this.screen));
        }

        @Override
        public Component getNarration() {
            return Component.literal(this.summary.getLevelName());
        }

        @Override
        public void extractContent(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
            int x = this.getContentX() + 35;
            this.worldNameText.setPosition(x, this.getContentY() + 1);
            this.idAndLastPlayedText.setPosition(x, this.getContentY() + 12);
            this.infoText.setPosition(x, this.getContentY() + 23);
            this.worldNameText.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
            this.idAndLastPlayedText.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
            this.infoText.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            this.list.setSelected(this);
            if (doubleClick) {
                this.list.onJoin.accept(this);
            }
            return true;
        }

        @Override
        public void close() {
            this.icon.close();
        }
    }
}
