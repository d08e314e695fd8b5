// Stand-in for Minecraft's Screen: only what ElviFen calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
        this.minecraft = Minecraft.getInstance();
        this.font = this.minecraft.font;
    }

    public Component getTitle() {
        return this.title;
    }

    private boolean initialized;

    public Font getFont() {
        return this.font;
    }

    /**
     * Opens the screen at the given size: the first time its widgets are built by init(); a screen
     * shown again keeps its state and only places its elements again.
     */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        this.minecraft = Minecraft.getInstance();
        this.font = this.minecraft.font;
        if (this.initialized) {
            this.repositionElements();
        } else {
            this.initialized = true;
            this.rebuildWidgets();
        }
    }

    protected void init() {
    }

    protected void setInitialFocus() {
    }

    protected void rebuildWidgets() {
        this.clearWidgets();
        this.setFocused((GuiEventListener) null);
        this.init();
        this.setInitialFocus();
    }

    protected void repositionElements() {
        this.rebuildWidgets();
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        this.repositionElements();
    }

    /** Called when the screen is shown, before it is initialised. */
    public void added() {
    }

    public void removed() {
    }

    public void tick() {
    }

    /** Leaves this screen; a screen with no parent closes to no screen. */
    public void onClose() {
        this.minecraft.gui.setScreen(null);
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public boolean isPauseScreen() {
        return true;
    }

    /** Whether this screen draws the player's effects itself, so the HUD leaves them out. */
    public boolean showsActiveEffects() {
        return false;
    }

    @Override
    public List<? extends GuiEventListener> children() {
        return this.children;
    }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        this.renderables.add(widget);
        this.children.add(widget);
        return widget;
    }

    protected void removeWidget(GuiEventListener listener) {
        if (listener instanceof Renderable renderable) {
            this.renderables.remove(renderable);
        }
        this.children.remove(listener);
        if (this.getFocused() == listener) {
            this.setFocused((GuiEventListener) null);
        }
    }

    protected void clearWidgets() {
        this.renderables.clear();
        this.children.clear();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.isEscape() && this.shouldCloseOnEsc()) {
            this.onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    /** One frame: the background, then the screen itself. */
    public void extractRenderStateWithTooltipAndSubtitles(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // No tooltip or subtitle layer is drawn afterwards here, unlike Minecraft, where this
        // frame also draws the deferred tooltip.
        this.extractBackground(graphics, mouseX, mouseY, partialTick);
        this.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /** Draws the screen's renderables in the order they were added. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(this.renderables)) {
            renderable.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (this.minecraft.level == null) {
            this.extractPanorama(graphics, partialTick);
        }
        // No blur is drawn between the panorama and the menu background here, unlike Minecraft's
        // menu screens.
        this.extractMenuBackground(graphics);
    }

    /**
     * The body is empty, so no panorama shows behind menus, unlike Minecraft, which draws the
     * title panorama.
     */
    protected void extractPanorama(GuiGraphicsExtractor graphics, float partialTick) {
    }

    /**
     * The body is empty, unlike Minecraft, which draws the menu background texture here.
     */
    protected void extractMenuBackground(GuiGraphicsExtractor graphics) {
    }
}
