// Stands in for the host's launcher: boots the stand-in game with the mod, as Fabric Loader and Mixin would, and lets a player use its screens.
package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Usage: Main GAME_FOLDER, then one command a line on standard input:
 * click LABEL | click X Y | type TEXT | key NAME_OR_CODE (e.g. enter, escape, 257) | frames N | ticks N | show | quit.
 */
public final class Main {
    /** The mixins that inject at the head of a screen's init, by the screen they target. */
    private static final Map<Class<?>, String> INIT_HEAD = Map.of(
            TitleScreen.class, "elvifen.mixin.client.TitleScreenMixin",
            PauseScreen.class, "elvifen.mixin.client.PauseScreenMixin");
    private static final List<String> applied = new ArrayList<>();
    private static Minecraft minecraft;
    private static Screen handled;
    private static List<String> lastText = List.of();
    private static int mouseX = -1;
    private static int mouseY = -1;

    public static void main(String[] args) throws Exception {
        // Set before anything asks Fabric Loader for the game folder.
        System.setProperty("fabric.gameDir", Path.of(args.length > 0 ? args[0] : "example-game").toAbsolutePath().toString());
        loadMixinConfigs();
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
                    case "ticks" -> { for (int i = Integer.parseInt(rest); i > 0; i--) { if (screen() != null) screen().tick(); Thread.sleep(50); } }
                    case "show", "" -> { }
                    case "quit" -> minecraft.stop();
                    default -> System.out.println("Commands: click LABEL, click X Y, type TEXT, key NAME|CODE, frames N, ticks N, show, quit");
                }
            } catch (Exception e) {
                System.out.println("Failed: " + e);
            }
            step();
        }
        System.out.println(minecraft.isRunning() ? "End of input." : "The game has stopped.");
    }

    /** Reads the mod's mixin configs and asks each config's plugin which mixins apply, as Mixin does. */
    private static void loadMixinConfigs() throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
            for (JsonElement name : json(mod.openStream()).getAsJsonArray("mixins")) {
                JsonObject config = json(loader.getResourceAsStream(name.getAsString()));
                String pkg = config.get("package").getAsString();
                List<String> mixins = new ArrayList<>();
                for (String side : List.of("mixins", "client")) {
                    if (config.has(side)) config.getAsJsonArray(side).forEach(e -> mixins.add(e.getAsString()));
                }
                IMixinConfigPlugin plugin = config.has("plugin")
                        ? (IMixinConfigPlugin) Class.forName(config.get("plugin").getAsString()).getDeclaredConstructor().newInstance() : null;
                if (plugin != null) {
                    plugin.onLoad(pkg);
                    List<String> extra = plugin.getMixins();
                    if (extra != null) mixins.addAll(extra);
                }
                List<String> skipped = new ArrayList<>();
                for (String mixin : mixins) {
                    String full = pkg + "." + mixin;
                    ClassNode node = classNode(full);
                    if (node == null) {
                        skipped.add(mixin + " (no such class)");
                    } else if (plugin == null || targets(node).stream().anyMatch(t -> plugin.shouldApplyMixin(t, full))) {
                        applied.add(full);
                    } else {
                        skipped.add(mixin);
                    }
                }
                System.out.println(name.getAsString() + ": " + (mixins.size() - skipped.size()) + " of " + mixins.size() + " mixins apply: "
                        + String.join(", ", mixins.stream().filter(m -> applied.contains(pkg + "." + m)).toList()));
                System.out.println("  not applied: " + (skipped.isEmpty() ? "none" : String.join(", ", skipped)));
            }
        }
    }

    private static JsonObject json(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static ClassNode classNode(String className) throws IOException {
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class")) {
            if (in == null) return null;
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            return node;
        }
    }

    /** The target classes named by the mixin's @Mixin annotation. */
    private static List<String> targets(ClassNode node) {
        List<String> targets = new ArrayList<>();
        List<AnnotationNode> annotations = new ArrayList<>();
        if (node.invisibleAnnotations != null) annotations.addAll(node.invisibleAnnotations);
        if (node.visibleAnnotations != null) annotations.addAll(node.visibleAnnotations);
        for (AnnotationNode a : annotations) {
            if (!a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || a.values == null) continue;
            for (int i = 0; i < a.values.size(); i += 2) {
                if (!List.of("value", "targets").contains(a.values.get(i))) continue;
                for (Object target : (List<?>) a.values.get(i + 1)) {
                    targets.add(target instanceof Type type ? type.getClassName() : ((String) target).replace('/', '.'));
                }
            }
        }
        return targets;
    }

    /** After each action: runs the mixins' init handlers for a newly shown screen, draws a frame and prints what is shown. */
    private static void step() {
        try {
            initHead();
            frame();
            initHead();
        } catch (Exception e) {
            System.out.println("Failed: " + (e instanceof InvocationTargetException ? e.getCause() : e));
        }
        Screen screen = screen();
        System.out.println("Screen: " + (screen == null ? "none (in game)" : screen.getClass().getName()));
        if (screen != null) widgets(screen, "  ");
        System.out.println("Text drawn: " + String.join(" | ", lastText));
    }

    /** A title or pause screen just shown runs the handler that its mixin puts at the head of init, with a real CallbackInfo. */
    private static void initHead() throws Exception {
        Screen screen = screen();
        String mixin = screen == null ? null : INIT_HEAD.get(screen.getClass());
        if (screen == handled || mixin == null || !applied.contains(mixin)) return;
        handled = screen;
        Class<?> type = Class.forName(mixin);
        Method handler = Arrays.stream(type.getDeclaredMethods())
                .filter(m -> Arrays.equals(m.getParameterTypes(), new Class<?>[] {CallbackInfo.class})).findFirst().orElseThrow();
        handler.setAccessible(true);
        handler.invoke(type.getDeclaredConstructor().newInstance(), new CallbackInfo("init", true));
        initHead();
    }

    private static Screen screen() {
        return minecraft.gui.screen();
    }

    private static void frame() {
        minecraft.runTasks();
        lastText = List.of();
        Screen screen = screen();
        if (screen == null) return;
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        graphics.beginFrame();
        screen.extractRenderStateWithTooltipAndSubtitles(graphics, mouseX, mouseY, 0.0F);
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
        if (screen() != null) {
            screen().keyPressed(new KeyEvent(code, 0, 0));
        } else if (code == 256) {
            // In game, Escape opens the game's pause menu.
            minecraft.gui.setScreen(new PauseScreen(true));
        }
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
