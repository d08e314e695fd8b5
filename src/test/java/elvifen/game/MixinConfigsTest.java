package elvifen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import elvifen.compat.ElviFenMixinPlugin;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.transformer.ClassInfo;

/** Every mixin is registered for the host exactly once, and each applies to its stand-in target. */
class MixinConfigsTest {
    private static final String CLIENT = "elvifen.mixin.client.";

    @Test
    void configsAndPluginRegisterEveryMixinOnce() throws Exception {
        JsonObject mod = Slots.read("fabric.mod.json");
        assertEquals(List.of("elvifen.mixins.json", "elvifen.client.mixins.json"), strings(mod.getAsJsonArray("mixins")));

        // The menu mixins run on the integrated server too; the screen mixins only on the client.
        List<String> listed = new ArrayList<>(names("elvifen.mixins.json", "mixins", "elvifen.mixin"));
        listed.addAll(names("elvifen.client.mixins.json", "client", "elvifen.mixin.client"));
        Set<String> once = new TreeSet<>();
        for (String name : listed) {
            assertTrue(once.add(name), name + " is listed twice");
            assertTrue(isMixin(name), name + " is not a compiled @Mixin class");
        }
        // Names getMixins() can add, on any version, must not be listed as well.
        Field field = ElviFenMixinPlugin.class.getDeclaredField("CONDITIONAL_MIXINS");
        field.setAccessible(true);
        for (Object name : ((Map<?, ?>) field.get(null)).keySet()) {
            assertTrue(once.add(CLIENT + name), name + " is both listed and added by the plugin");
        }
        assertEquals(new TreeSet<>(), minus(mixinSources(), once), "mixins that nothing registers");
    }

    /**
     * Loads every target present through the game class loader and asks Mixin whether each mixin
     * applied; targets in other mods that are absent, and mixins the plugin turns off, are skipped.
     */
    @Test
    void everyMixinAppliesToItsStandInTarget() throws Exception {
        ElviFenMixinPlugin plugin = new ElviFenMixinPlugin();
        List<String> mixins = new ArrayList<>(names("elvifen.mixins.json", "mixins", "elvifen.mixin"));
        mixins.addAll(names("elvifen.client.mixins.json", "client", "elvifen.mixin.client"));
        plugin.getMixins().forEach(name -> mixins.add(CLIENT + name));
        Set<String> notApplied = new TreeSet<>();
        for (String mixin : mixins) {
            boolean present = false;
            for (String target : targets(mixin)) {
                String name = target.replace('/', '.');
                if (MixinConfigsTest.class.getClassLoader().getResource(target + ".class") != null && plugin.shouldApplyMixin(name, mixin)) {
                    Class.forName(name, false, MixinConfigsTest.class.getClassLoader());
                    present = true;
                }
            }
            // Mixin records an applied mixin in the mixin's own class info.
            if (present && ClassInfo.forName(mixin.replace('.', '/')).getAppliedMixins().isEmpty()) {
                notApplied.add(mixin);
            }
        }
        assertEquals(new TreeSet<>(), notApplied);
    }

    /** The @Mixin's targets, by class or by name, as internal names. */
    private static List<String> targets(String mixin) throws Exception {
        List<String> out = new ArrayList<>();
        for (AnnotationNode a : annotations(mixin)) {
            if (a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) {
                for (int i = 0; i < a.values.size(); i += 2) {
                    if (!List.of("value", "targets").contains(a.values.get(i))) {
                        continue;
                    }
                    for (Object value : (List<?>) a.values.get(i + 1)) {
                        out.add(value instanceof Type type ? type.getInternalName() : ((String) value).replace('.', '/'));
                    }
                }
            }
        }
        return out;
    }

    private static List<String> names(String config, String side, String pkg) {
        JsonObject json = Slots.read(config);
        assertEquals(pkg, json.get("package").getAsString(), config);
        for (String other : new String[] {"mixins", "client", "server"}) {
            if (!other.equals(side)) {
                assertTrue(json.get(other) == null, config + " has a \"" + other + "\" list");
            }
        }
        return strings(json.getAsJsonArray(side)).stream().map(name -> pkg + "." + name).toList();
    }

    private static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        for (JsonElement element : array) {
            out.add(element.getAsString());
        }
        return out;
    }

    private static Set<String> minus(Set<String> all, Set<String> known) {
        Set<String> rest = new TreeSet<>(all);
        rest.removeAll(known);
        return rest;
    }

    /** The class is on the class path and carries @Mixin in its byte code. */
    private static boolean isMixin(String name) throws Exception {
        return annotations(name).stream().anyMatch(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;"));
    }

    /** The class's annotations as its byte code holds them; none if it is absent. */
    private static List<AnnotationNode> annotations(String name) throws Exception {
        List<AnnotationNode> annotations = new ArrayList<>();
        try (InputStream in = MixinConfigsTest.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                return annotations;
            }
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            if (node.invisibleAnnotations != null) annotations.addAll(node.invisibleAnnotations);
            if (node.visibleAnnotations != null) annotations.addAll(node.visibleAnnotations);
        }
        return annotations;
    }

    /** Every source file under elvifen/mixin that declares a @Mixin, read-only, as class names. */
    private static Set<String> mixinSources() throws Exception {
        Path root = Stream.of("../src/main/java", "src/main/java").map(Path::of)
                .filter(p -> Files.isDirectory(p.resolve("elvifen/mixin"))).findFirst().orElse(null);
        assertNotNull(root, "no src/main/java from " + Path.of("").toAbsolutePath());
        Set<String> found = new TreeSet<>();
        try (Stream<Path> files = Files.walk(root.resolve("elvifen/mixin"))) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                if (Files.readString(file).contains("@Mixin(")) {
                    String relative = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                    found.add(relative.substring(0, relative.length() - ".java".length()));
                }
            }
        }
        assertTrue(found.size() > 90, "found only " + found.size());
        return found;
    }
}
