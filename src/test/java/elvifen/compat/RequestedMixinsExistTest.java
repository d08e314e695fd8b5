package elvifen.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/** Mixin resolves the names that getMixins() adds against the package of the config naming the plugin. */
class RequestedMixinsExistTest {
    @Test
    void everyMixinRequestedOn262IsAMixinInTheClientPackage() throws Exception {
        JsonObject config;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("elvifen.client.mixins.json")) {
            assertNotNull(in, "elvifen.client.mixins.json");
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        assertEquals(ElviFenMixinPlugin.class.getName(), config.get("plugin").getAsString());
        String pkg = config.get("package").getAsString();

        List<String> names = new ElviFenMixinPlugin().getMixins();
        assertFalse(names.isEmpty());
        for (String name : names) {
            String path = (pkg + "." + name).replace('.', '/') + ".class";
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
                assertNotNull(in, name + " is requested but absent");
                ClassNode node = new ClassNode();
                new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                assertTrue(hasMixin(node.invisibleAnnotations) || hasMixin(node.visibleAnnotations), name + " carries no @Mixin");
            }
        }
    }

    private static boolean hasMixin(List<AnnotationNode> annotations) {
        return annotations != null
            && annotations.stream().anyMatch(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;"));
    }
}
