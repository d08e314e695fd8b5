/*
 * Checks the mod's resources against what its Java sources and classes name. Two tests scan every
 * .java file under src/main/java with regular expressions and look up each hit: language keys in
 * en_us.json, and texture and sprite ids as class path resources under assets/. Ids the patterns
 * cannot see are read by reflection from private static fields of WidgetSkin and IntroScreen. A
 * third test calls each layout reader's private static loader and requires a config object with
 * every field set. The scan works only from the repository root or a directory beside src/.
 */
package elvifen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import elvifen.screen.IntroScreen;
import elvifen.util.ContainerSlotOffsetLayout;
import elvifen.util.CraftingSlotLayout;
import elvifen.util.CreativeProfileLayout;
import elvifen.util.CreativeSearchBarLayout;
import elvifen.util.CreativeSlotLayout;
import elvifen.util.CreativeSurvivalSlotLayout;
import elvifen.util.EffectHudLayout;
import elvifen.util.EnchantmentEntryLayout;
import elvifen.util.EnchantmentSlotOffsetLayout;
import elvifen.util.FurnaceSlotLayout;
import elvifen.util.InventoryProfileLayout;
import elvifen.util.InventorySlotLayout;
import elvifen.util.WidgetSkin;

import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

/**
 * The key pattern needs the literal to end in a letter, digit or underscore, so a prefix such as
 * "elvifen.a." that code completes by concatenation is not checked.
 */
class ResourcesTest {
    /** A key literal, except a system property name or a file name. */
    private static final Pattern LANG_KEY =
            Pattern.compile("(?<!getProperty\\(|resolve\\()\"(elvifen\\.[a-z0-9_.]*[a-z0-9_])\"");
    /**
     * Only whole literals are caught: an id built from pieces at run time never matches, nor does
     * one with capitals or a non-png file.
     */
    private static final Pattern TEXTURE = Pattern.compile("\"((?:elvifen|minecraft):textures/[a-z0-9_/]+\\.png)\"");
    /** A GUI sprite id such as "elvifen:hud/hotbar"; ids without a folder are textures made at run time. */
    private static final Pattern SPRITE = Pattern.compile("\"elvifen:((?!textures/)[a-z0-9_]+/[a-z0-9_/]*[a-z0-9_])\"");
    /** Vanilla's own art, which the game ships. */
    private static final Set<String> HOST_TEXTURES = Set.of("minecraft:textures/gui/container/furnace.png");

    @Test
    void everyLangKeyTheCodeNamesResolves() throws IOException {
        Map<String, String> lang;
        // If en_us.json is absent the stream is null and the reader's constructor throws, so the
        // test fails there rather than at the assertion.
        try (Reader reader = new InputStreamReader(
                ResourcesTest.class.getClassLoader().getResourceAsStream("assets/elvifen/lang/en_us.json"),
                StandardCharsets.UTF_8)) {
            lang = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
        }
        Set<String> missing = new TreeSet<>();
        for (String key : matches(LANG_KEY)) {
            String value = lang.get(key);
            // A key mapped to an empty or blank string counts as missing, the same as an absent
            // key.
            if (value == null || value.isBlank()) missing.add(key);
        }
        assertTrue(missing.isEmpty(), "not in en_us.json: " + missing);
    }

    @Test
    void everyTextureTheCodeNamesIsOnTheClassPath() throws Exception {
        Set<String> ids = new TreeSet<>(matches(TEXTURE));
        // This id is dropped because the game, not this class path, supplies it.
        ids.removeAll(HOST_TEXTURES);
        // A sprite hit such as "hud/hotbar" becomes elvifen:textures/gui/sprites/hud/hotbar.png.
        for (String sprite : matches(SPRITE)) ids.add("elvifen:textures/gui/sprites/" + sprite + ".png");
        // WidgetSkin's re-skins: the 9-slice skins carry their texture, the stretched sprites are
        // named as draw() builds them.
        for (String field : new String[] {"SKINS", "RECIPE_BOOK"}) {
            // SKINS and RECIPE_BOOK are maps whose values carry a texture() method; the lookup
            // uses each value's own class and setAccessible, so a non-public skin type still
            // answers.
            for (Object skin : ((Map<?, ?>) staticField(WidgetSkin.class, field)).values()) {
                Method texture = skin.getClass().getDeclaredMethod("texture");
                texture.setAccessible(true);
                Identifier id = (Identifier) texture.invoke(skin);
                // Rebuilt as "namespace:path" so resource() can split it at the colon.
                ids.add(id.getNamespace() + ":" + id.getPath());
            }
        }
        for (String field : new String[] {"TOASTS", "RECIPE_BOOK_STRETCHED"}) {
            // TOASTS and RECIPE_BOOK_STRETCHED hold bare sprite names, mapped to files the same
            // way as sprite hits.
            for (Object sprite : (Collection<?>) staticField(WidgetSkin.class, field)) {
                ids.add("elvifen:textures/gui/sprites/" + sprite + ".png");
            }
        }
        // Every intro frame the screen plays, and none past the last it reads.
        String frame = (String) staticField(IntroScreen.class, "FRAME_PATH_FORMAT");
        int frames = (Integer) staticField(IntroScreen.class, "FRAME_COUNT");
        // With FRAME_COUNT 3, frames 0, 1 and 2 are formatted and added.
        for (int i = 0; i < frames; i++) ids.add(String.format(frame, i));
        // A frame numbered FRAME_COUNT on the class path means the count stops short of the files.
        assertNull(resource(String.format(frame, frames)), "frame past FRAME_COUNT");

        Set<String> missing = new TreeSet<>();
        for (String id : ids) {
            if (resource(id) == null) missing.add(id);
        }
        assertTrue(missing.isEmpty(), "not on the class path: " + missing);
    }

    @Test
    void everyLayoutFileLoadsWithoutFallingBack() throws Exception {
        // Each reader's loader answers null when its file is missing or unreadable, which is when
        // the reader falls back to built-in values.
        assertLoaded(load(EffectHudLayout.class, "loadConfig"));
        assertLoaded(load(InventorySlotLayout.class, "loadConfig"));
        assertLoaded(load(InventoryProfileLayout.class, "loadConfig"));
        assertLoaded(load(CraftingSlotLayout.class, "loadConfig"));
        assertLoaded(load(FurnaceSlotLayout.class, "loadConfig"));
        assertLoaded(load(EnchantmentSlotOffsetLayout.class, "loadConfig"));
        // This reader has two loaders, and each must load.
        assertLoaded(load(EnchantmentSlotOffsetLayout.class, "loadLayoutConfig"));
        assertLoaded(load(EnchantmentEntryLayout.class, "loadConfig"));
        // This loader takes the file name, so the single and the double layout are each loaded.
        assertLoaded(load(ContainerSlotOffsetLayout.class, "loadConfig", ContainerSlotOffsetLayout.SINGLE_NAME));
        assertLoaded(load(ContainerSlotOffsetLayout.class, "loadConfig", ContainerSlotOffsetLayout.DOUBLE_NAME));
        // The paths come from the reader's own private fields, so the test follows them if they
        // change.
        assertLoaded(load(CreativeSlotLayout.class, "loadConfig", staticField(CreativeSlotLayout.class, "CONFIG_PATH")));
        assertLoaded(load(CreativeSlotLayout.class, "loadConfig",
                staticField(CreativeSlotLayout.class, "SURVIVAL_CONFIG_PATH")));
        assertLoaded(load(CreativeSurvivalSlotLayout.class, "loadConfig"));
        assertLoaded(load(CreativeSearchBarLayout.class, "loadConfig"));
        assertLoaded(load(CreativeProfileLayout.class, "loadConfig"));

        // Readers whose public getters tell a loaded file from the fallback.
        assertEquals(108, EnchantmentEntryLayout.getWidthOverride(), "entry layout fell back");
        assertNotNull(CreativeSurvivalSlotLayout.getDestroySlotPos(), "no destroy slot position");
    }

    /** Loaded, with every key of the reader's config class present. */
    private static void assertLoaded(Object config) throws IllegalAccessException {
        // A null here is a loader that found no file or could not read it.
        assertNotNull(config);
        for (Field field : config.getClass().getDeclaredFields()) {
            // Static and synthetic fields are skipped, so only the config's own keys are checked;
            // a primitive field is boxed by get and never fails.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
            field.setAccessible(true);
            assertNotNull(field.get(config), config.getClass().getName() + "." + field.getName());
        }
    }

    /**
     * Takes the first declared method with this name and argument count, whatever its parameter
     * types, and invokes it with a null receiver, so the loader must be static.
     */
    private static Object load(Class<?> reader, String loader, Object... args) throws Exception {
        for (Method method : reader.getDeclaredMethods()) {
            if (method.getName().equals(loader) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(reader.getName() + "." + loader);
    }

    /**
     * getDeclaredField searches only this class, not its superclasses.
     */
    private static Object staticField(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** "ns:path" as a class path resource under assets/. */
    private static URL resource(String id) {
        // "elvifen:textures/gui/x.png" becomes assets/elvifen/textures/gui/x.png; an id without a
        // colon makes substring throw.
        int colon = id.indexOf(':');
        return ResourcesTest.class.getClassLoader()
                .getResource("assets/" + id.substring(0, colon) + "/" + id.substring(colon + 1));
    }

    /** First group of every match across the project's sources, read-only. */
    private static Set<String> matches(Pattern pattern) throws IOException {
        // A TreeSet drops repeats across files and keeps failure messages sorted.
        Set<String> found = new TreeSet<>();
        try (Stream<Path> files = Files.walk(sources())) {
            // The cast lets for-each walk the stream, and the try block closes the directory walk.
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                Matcher matcher = pattern.matcher(Files.readString(file));
                while (matcher.find()) found.add(matcher.group(1));
            }
        }
        // A pattern that matches nothing fails, so a test cannot pass on an empty set.
        assertTrue(!found.isEmpty(), "no match for " + pattern);
        return found;
    }

    /** Maven runs the tests in mod/, beside the repository's src/. */
    private static Path sources() {
        // Only a directory holding the elvifen package is accepted, tried beside the working
        // directory first.
        for (String dir : new String[] {"../src/main/java", "src/main/java"}) {
            Path path = Path.of(dir);
            if (Files.isDirectory(path.resolve("elvifen"))) return path;
        }
        throw new IllegalStateException("no src/main/java from " + Path.of("").toAbsolutePath());
    }
}
