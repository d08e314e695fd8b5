package elvifen.withmods;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.List;

import elvifen.screen.CustomSettingsScreen;
import elvifen.screen.CustomTitleScreen;
import elvifen.screen.IntroScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

/** A player's hands for the tests that run with the other mods' stand-ins: open the title, find, wait for and click widgets. */
final class Play {
    static final Minecraft MC = Minecraft.getInstance();

    private Play() {
    }

    /** The game's title screen, which the mod replaces; the intro is skipped with Enter. */
    static CustomTitleScreen title() {
        MC.gui.setScreen(new TitleScreen());
        if (MC.gui.screen() instanceof IntroScreen intro) {
            intro.keyPressed(new KeyEvent(257, 0, 0));
        }
        return assertInstanceOf(CustomTitleScreen.class, MC.gui.screen());
    }

    /** The title's Settings button: the hub. */
    static CustomSettingsScreen hub() {
        title();
        clickLabel("Settings");
        return assertInstanceOf(CustomSettingsScreen.class, MC.gui.screen());
    }

    /** Draws frames of the current screen; gives the text drawn in the last one. */
    static List<String> frames(int count) {
        List<String> text = List.of();
        for (int i = 0; i < count; i++) {
            MC.runTasks();
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            MC.gui.screen().extractRenderStateWithTooltipAndSubtitles(graphics, -1, -1, 0.0F);
            text = graphics.drawnText();
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return text;
    }

    /** Waits until the labelled widget of the current screen has stood still for a few frames, then clicks its middle. */
    static void clickLabel(String label) {
        Screen screen = MC.gui.screen();
        AbstractWidget widget = null;
        for (int i = 0, still = 0, lastY = Integer.MIN_VALUE; i < 300 && still < 3; i++, lastY = widget.getY()) {
            frames(1);
            widget = find(screen, label);
            if (widget == null) throw new AssertionError("no widget labelled " + label + " on " + screen);
            still = widget.getY() == lastY && widget.getY() >= 0 && widget.getBottom() <= screen.height ? still + 1 : 0;
        }
        click(screen, widget.getX() + widget.getWidth() / 2, widget.getY() + widget.getHeight() / 2);
    }

    static AbstractWidget find(ContainerEventHandler parent, String label) {
        for (GuiEventListener child : parent.children()) {
            if (child instanceof AbstractWidget widget && widget.visible && widget.getMessage().getString().equals(label)) {
                return widget;
            }
            AbstractWidget inner = child instanceof ContainerEventHandler container ? find(container, label) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    static <T> List<T> children(ContainerEventHandler parent, Class<T> type) {
        return parent.children().stream().filter(type::isInstance).map(type::cast).toList();
    }

    static void click(GuiEventListener target, int x, int y) {
        MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0));
        target.mouseClicked(event, false);
        target.mouseReleased(event);
    }
}
