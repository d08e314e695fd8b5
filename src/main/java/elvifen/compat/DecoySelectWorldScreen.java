package elvifen.compat;

import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.world.level.storage.LevelSummary;

/** SelectWorldScreen stand-in that returns to its parent and forwards world selection to a callback. */
public class DecoySelectWorldScreen extends SelectWorldScreen {
    private final Consumer<LevelSummary> onSelect;
    private final Screen parentScreen;

    public DecoySelectWorldScreen(Screen parent, Consumer<LevelSummary> onSelect) {
        super(parent);
        this.parentScreen = parent;
        this.onSelect = onSelect;
    }

    // We don't want to actually initialize the world select screen
    @Override
    protected void init() {
        // Goes straight back to the parent without building the world list. The real init runs
        // only when minecraft or the parent is missing.
        if (this.minecraft != null && this.parentScreen != null) {
            this.minecraft.setScreenAndShow(this.parentScreen);
        } else {
            super.init();
        }
    }

    @Override
    protected void setInitialFocus() {
        // Skipped while a parent exists, since init then built no widgets to focus.
        if (this.parentScreen == null) super.setInitialFocus();
    }

    // Just in case it gets opened immediately
    @Override
    public void tick() {
        super.tick();
        // The screen must still be this one, so a screen that has already replaced it is left
        // alone.
        if (this.minecraft != null && this.parentScreen != null && this.minecraft.gui.screen() == this) {
            this.minecraft.setScreenAndShow(this.parentScreen);
        }
    }

    /**
     * Each selection goes to onSelect instead of updating buttons.
     */
    public void updateButtonStatus(LevelSummary summary) {
        this.onSelect.accept(summary);
    }
}
