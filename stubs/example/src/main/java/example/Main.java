// Stands in for the host's launcher: boots the stand-in game with the mod, as Fabric Loader and Mixin would, and lets a player use its screens.
package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

import net.fabricmc.loader.impl.launch.GameClassLoader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.inventory.Slot;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;

/**
 * Usage: Main GAME_FOLDER, then one command a line on standard input:
 * click LABEL | click X Y | type TEXT | key NAME_OR_CODE (e.g. enter, escape, 257) | frames N | ticks N | show | quit,
 * and in game open chest|shulker_box|crafting_table|furnace|enchanting_table.
 */
public final class Main {
    private static Minecraft minecraft;
    private static List<String> lastText = List.of();
    private static int mouseX = -1;
    private static int mouseY = -1;
    private static String clipboard = "";
    private static String openedLink;

    public static void main(String[] args) throws Throwable {
        if (!(Main.class.getClassLoader() instanceof GameClassLoader)) {
            // As the host's launcher does: the game and the mods load through the class loader that applies their mixins.
            GameClassLoader.launch(Main.class.getName(), args);
            return;
        }
        // Set before anything asks Fabric Loader for the game folder.
        System.setProperty("fabric.gameDir", Path.of(args.length > 0 ? args[0] : "example-game").toAbsolutePath().toString());
        minecraft = Minecraft.getInstance();
        System.out.println("Game folder: " + minecraft.gameDirectory);
        minecraft.gui.setScreen(new TitleScreen());
        step();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; minecraft.isRunning() && (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            System.out.println("> " + line.trim());
            try {
                switch (words[0].toLowerCase()) {
                    case "click" -> click(rest);
                    case "type" -> rest.codePoints().forEach(c -> screen().charTyped(new CharacterEvent(c, 0)));
                    case "key" -> key(keyCode(rest));
                    case "frames" -> { for (int i = Integer.parseInt(rest); i > 0; i--) { frame(); Thread.sleep(16); } }
                    // Only the current screen is ticked, every 50 ms, whereas the game's client
                    // tick also advances the world, the player and the rest of the client each
                    // tick.
                    case "ticks" -> { for (int i = Integer.parseInt(rest); i > 0; i--) { if (screen() != null) screen().tick(); Thread.sleep(50); } }
                    case "open" -> open(rest.trim().toLowerCase());
                    case "show", "" -> { }
                    case "quit" -> minecraft.stop();
                    default -> System.out.println("Commands: click LABEL, click X Y, type TEXT, key NAME|CODE, frames N, ticks N, open BLOCK, show, quit");
                }
            } catch (Exception e) {
                System.out.println("Failed: " + e);
            }
            step();
        }
        System.out.println(minecraft.isRunning() ? "End of input." : "The game has stopped.");
    }

    /** After each action: draws a frame and prints what is shown, and what was copied or opened if that changed. */
    private static void step() {
        try {
            frame();
        } catch (Exception e) {
            System.out.println("Failed: " + e);
        }
        Screen screen = screen();
        System.out.println("Screen: " + (screen == null ? "none (in game)" : screen.getClass().getName()));
        if (screen != null) widgets(screen, "  ");
        if (screen instanceof AbstractContainerScreen<?> container) slots(container);
        System.out.println("Text drawn: " + String.join(" | ", lastText));
        String copied = minecraft.keyboardHandler.getClipboard();
        String link = Util.OS.lastOpenedUri();
        if (!copied.equals(clipboard)) System.out.println("Clipboard: " + (clipboard = copied));
        if (!Objects.equals(link, openedLink)) System.out.println("Opened link: " + (openedLink = link));
    }

    private static ClassNode classNode(String className) throws IOException {
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class")) {
            if (in == null) return null;
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            return node;
        }
    }

    private static Screen screen() {
        return minecraft.gui.screen();
    }

    private static void frame() {
        minecraft.runTasks();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        graphics.beginFrame();
        minecraft.extractGui(graphics, mouseX, mouseY);
        lastText = graphics.drawnText().stream().filter(text -> !text.isBlank()).toList();
    }

    private static void widgets(ContainerEventHandler parent, String indent) {
        for (GuiEventListener child : parent.children()) {
            if (child instanceof AbstractWidget widget && !widget.visible) continue;
            String label = child instanceof AbstractWidget widget ? widget.getMessage().getString()
                    : child instanceof ObjectSelectionList.Entry<?> entry ? entry.getNarration().getString() : "";
            ScreenRectangle r = child.getRectangle();
            System.out.printf("%s[%s] %s at %d %d, %dx%d%s%n", indent, label, child.getClass().getSimpleName(), r.left(), r.top(), r.width(), r.height(),
                    child instanceof AbstractWidget widget && !widget.active ? " (inactive)" : "");
            if (child instanceof ContainerEventHandler container) widgets(container, indent + "  ");
        }
    }

    /** The menu's shown slots, at their places on the screen, with what they hold. */
    private static void slots(AbstractContainerScreen<?> screen) {
        int left;
        int top;
        try {
            left = field(screen, "leftPos");
            top = field(screen, "topPos");
        } catch (ReflectiveOperationException e) {
            return;
        }
        StringBuilder line = new StringBuilder("  Slots (number@x,y=stack):");
        int shown = 0;
        for (Slot slot : screen.getMenu().slots) {
            if (!slot.isActive() || slot.x < -100 || slot.y < -100) continue;
            if (shown++ % 10 == 0) line.append("\n   ");
            line.append(String.format(" %d@%d,%d%s", slot.index, left + slot.x, top + slot.y, slot.hasItem() ? "=" + slot.getItem() : ""));
        }
        System.out.println(line);
        if (!screen.getMenu().getCarried().isEmpty()) System.out.println("  Carried: " + screen.getMenu().getCarried());
    }

    private static int field(AbstractContainerScreen<?> screen, String name) throws ReflectiveOperationException {
        Field field = AbstractContainerScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(screen);
    }

    private static void click(String what) {
        String[] xy = what.split("\\s+");
        if (xy.length == 2 && xy[0].matches("-?\\d+") && xy[1].matches("-?\\d+")) {
            mouseX = Integer.parseInt(xy[0]);
            mouseY = Integer.parseInt(xy[1]);
        } else {
            AbstractWidget widget = find(screen(), what);
            if (widget == null) {
                System.out.println("No widget labelled \"" + what + "\".");
                return;
            }
            mouseX = widget.getX() + widget.getWidth() / 2;
            mouseY = widget.getY() + widget.getHeight() / 2;
        }
        Screen screen = screen();
        if (screen == null) return;
        MouseButtonEvent event = new MouseButtonEvent(mouseX, mouseY, new MouseButtonInfo(0, 0));
        screen.mouseClicked(event, false);
        screen.mouseReleased(event);
    }

    /** What the client does on the server's open-screen message for that block: the menu over the player's inventory, and its screen. */
    private static void open(String block) {
        LocalPlayer player = minecraft.player;
        if (player == null) {
            System.out.println("Not in game.");
            return;
        }
        Inventory inventory = player.getInventory();
        // The container id is fixed at 1 here, whereas the game takes it from the server's
        // open-screen message and builds the menu and screen through MenuScreens from the menu
        // type.
        AbstractContainerScreen<?> screen = switch (block) {
            case "chest" -> new ContainerScreen(new ChestMenu(MenuType.GENERIC_9x3, 1, inventory, new SimpleContainer(27), 3), inventory, Component.translatable("container.chest"));
            case "shulker_box" -> new ShulkerBoxScreen(new ShulkerBoxMenu(1, inventory), inventory, Component.translatable("container.shulkerBox"));
            case "crafting_table" -> new CraftingScreen(new CraftingMenu(1, inventory), inventory, Component.translatable("container.crafting"));
            case "furnace" -> new FurnaceScreen(new FurnaceMenu(1, inventory), inventory, Component.translatable("container.furnace"));
            case "enchanting_table" -> new EnchantmentScreen(new EnchantmentMenu(1, inventory), inventory, Component.translatable("container.enchant"));
            default -> throw new IllegalArgumentException("open chest|shulker_box|crafting_table|furnace|enchanting_table");
        };
        player.containerMenu = screen.getMenu();
        minecraft.gui.setScreen(screen);
    }

    private static AbstractWidget find(ContainerEventHandler parent, String label) {
        if (parent == null) return null;
        for (GuiEventListener child : parent.children()) {
            if (child instanceof AbstractWidget widget && widget.visible && widget.getMessage().getString().trim().equalsIgnoreCase(label.trim())) {
                return widget;
            }
            AbstractWidget inner = child instanceof ContainerEventHandler container ? find(container, label) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static void key(int code) {
        minecraft.keyboardHandler.keyPress(new KeyEvent(code, 0, 0));
    }

    /** A GLFW key code, given as a number or by its GLFW name (read from the GLFW class's constants, which are not loaded). */
    private static int keyCode(String name) throws IOException {
        if (name.matches("\\d+")) return Integer.parseInt(name);
        String wanted = "GLFW_KEY_" + name.trim().toUpperCase().replace(' ', '_');
        for (FieldNode field : classNode("org.lwjgl.glfw.GLFW").fields) {
            if (field.name.equals(wanted) && field.value instanceof Integer code) return code;
        }
        throw new IllegalArgumentException("no GLFW key " + name);
    }
}
