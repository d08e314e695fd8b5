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
import org.objectweb.asm.tree.ClassNode;

/** Every mixin is registered for the host exactly once, and every registered name is a mixin. */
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
        // Names getMixins() can add, on any version, must not be listed as well (that those it adds on
        // 26.2 exist is RequestedMixinsExistTest's).
        Field field = ElviFenMixinPlugin.class.getDeclaredField("CONDITIONAL_MIXINS");
        field.setAccessible(true);
        for (Object name : ((Map<?, ?>) field.get(null)).keySet()) {
            assertTrue(once.add(CLIENT + name), name + " is both listed and added by the plugin");
        }
        assertEquals(new TreeSet<>(), minus(mixinSources(), once), "mixins that nothing registers");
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
        try (InputStream in = MixinConfigsTest.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                return false;
            }
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            List<AnnotationNode> annotations = new ArrayList<>();
            if (node.invisibleAnnotations != null) annotations.addAll(node.invisibleAnnotations);
            if (node.visibleAnnotations != null) annotations.addAll(node.visibleAnnotations);
            return annotations.stream().anyMatch(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;"));
        }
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
