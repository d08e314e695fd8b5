// Stand-in for Minecraft's Language: English strings from every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Language {
    private static final String FILE = "lang/en_us.json";
    private static volatile Language instance;

    private final Map<String, String> strings;

    protected Language(Map<String, String> strings) {
        this.strings = strings;
    }

    public static Language getInstance() {
        Language language = instance;
        if (language == null) {
            synchronized (Language.class) {
                if (instance == null) {
                    instance = new Language(loadFromClassPath());
                }
                language = instance;
            }
        }
        return language;
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        String value = this.strings.get(key);
        return value != null ? value : fallback;
    }

    public boolean has(String key) {
        return this.strings.containsKey(key);
    }

    public FormattedCharSequence getVisualOrder(FormattedText text) {
        String plain = text.getString();
        return FormattedCharSequence.forward(plain);
    }

    /** Reads every assets/<namespace>/lang/en_us.json found in the class path's folders and jars. */
    private static Map<String, String> loadFromClassPath() {
        Map<String, String> strings = new HashMap<>();
        Set<Path> roots = new LinkedHashSet<>();
        String classPath = System.getProperty("java.class.path", "");
        for (String entry : classPath.split(java.io.File.pathSeparator)) {
            if (!entry.isEmpty()) {
                roots.add(Paths.get(entry).toAbsolutePath().normalize());
            }
        }
        try {
            Enumeration<URL> urls = Language.class.getClassLoader().getResources("assets");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    roots.add(Paths.get(url.toURI()).getParent().toAbsolutePath().normalize());
                } else if ("jar".equals(url.getProtocol())) {
                    String file = url.getPath();
                    int bang = file.indexOf("!/");
                    if (bang > 0) {
                        roots.add(Paths.get(new URL(file.substring(0, bang)).toURI()).toAbsolutePath().normalize());
                    }
                }
            }
        } catch (Exception ignored) {
            // The class path entries above still apply.
        }
        for (Path root : roots) {
            try {
                if (Files.isDirectory(root)) {
                    readFolder(root, strings);
                } else if (Files.isRegularFile(root)) {
                    readJar(root, strings);
                }
            } catch (IOException ignored) {
                // An unreadable entry holds no strings.
            }
        }
        return strings;
    }

    private static void readFolder(Path root, Map<String, String> strings) throws IOException {
        Path assets = root.resolve("assets");
        if (!Files.isDirectory(assets)) {
            return;
        }
        try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(assets)) {
            for (Path namespace : namespaces) {
                Path file = namespace.resolve(FILE);
                if (Files.isRegularFile(file)) {
                    try (InputStream in = Files.newInputStream(file)) {
                        read(in, strings);
                    }
                }
            }
        }
    }

    private static void readJar(Path jar, Map<String, String> strings) throws IOException {
        try (JarFile file = new JarFile(jar.toFile())) {
            Enumeration<JarEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.startsWith("assets/") && name.endsWith("/" + FILE)
                        && name.indexOf('/', "assets/".length()) == name.length() - FILE.length() - 1) {
                    try (InputStream in = file.getInputStream(entry)) {
                        read(in, strings);
                    }
                }
            }
        }
    }

    private static void read(InputStream in, Map<String, String> strings) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            if (root.isJsonObject()) {
                JsonObject object = root.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        strings.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } catch (RuntimeException malformed) {
            // A malformed file contributes nothing.
        }
    }
}
