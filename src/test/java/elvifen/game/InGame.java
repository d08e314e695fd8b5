package elvifen.game;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import elvifen.mixin.client.AbstractContainerScreenAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/** A world joined as a player does, and a player's frames, keys and clicks in it. */
final class InGame {
    static final Minecraft MC = Minecraft.getInstance();

    private InGame() {
    }

    /** Opens the saved world of that name (its level file says survival or creative) as the world list does, and runs frames until the game shows. */
    static LocalPlayer join(String name, boolean creative) {
        MC.disconnectFromWorld(Component.empty());
        try {
            Path folder = Files.createDirectories(Path.of(MC.gameDirectory.getPath(), "saves", name));
            Files.writeString(folder.resolve("level.json"), "{\"gameMode\": " + (creative ? 1 : 0) + "}");
        } catch (java.io.IOException e) {
            throw new UncheckedIOException(e);
        }
        MC.createWorldOpenFlows().openWorld(name, () -> fail("the world did not open"));
        for (int i = 0; i < 200 && MC.gui.screen() instanceof LevelLoadingScreen; i++) {
            frame();
        }
        assertTrue(MC.gui.screen() == null, "in game");
        return MC.player;
    }

    static void leave() {
        MC.gui.setScreen(null);
        MC.disconnectFromWorld(Component.empty());
    }

    /** Shows the screen over its menu, as the client does on the server's open-screen message. */
    static <S extends AbstractContainerScreen<?>> S open(AbstractContainerMenu menu, S screen) {
        MC.player.containerMenu = menu;
        MC.gui.setScreen(screen);
        frame();
        return screen;
    }

    /** One frame, with the mouse at (x, y); returns what it drew. */
    static <G extends GuiGraphicsExtractor> G frame(G graphics, int x, int y) {
        graphics.beginFrame();
        MC.extractGui(graphics, x, y);
        return graphics;
    }

    static GuiGraphicsExtractor frame() {
        return frame(new GuiGraphicsExtractor(), -1, -1);
    }

    static void key(int code) {
        MC.keyboardHandler.keyPress(new KeyEvent(code, 0, 0));
    }

    static void click(double x, double y) {
        click(x, y, 0);
    }

    /** A left click with those modifier keys held (1: shift). */
    static void click(double x, double y, int modifiers) {
        MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(0, modifiers));
        MC.gui.screen().mouseClicked(event, false);
        MC.gui.screen().mouseReleased(event);
    }

    /** A click in the middle of the slot, where the open screen shows it. */
    static void click(AbstractContainerScreen<?> screen, Slot slot) {
        AbstractContainerScreenAccessor panel = (AbstractContainerScreenAccessor) screen;
        click(panel.elvifen$getLeftPos() + slot.x + 8, panel.elvifen$getTopPos() + slot.y + 8);
    }
}
