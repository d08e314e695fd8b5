// Stand-in for Minecraft's Language: English strings from every assets/*/lang/en_us.json on the class path;
// its scan of the class path's lang files also tells LanguageManager which languages there are.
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
import java.util.function.BiConsumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Language {
    private static final String ENGLISH = "en_us";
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

    /**
     * Only the plain characters come back here, with no style and no right-to-left reordering,
     * unlike Minecraft, whose sequence keeps each part's style.
     */
    public FormattedCharSequence getVisualOrder(FormattedText text) {
        String plain = text.getString();
        return FormattedCharSequence.forward(plain);
    }

    /** The English strings: every assets/<namespace>/lang/en_us.json on the class path. */
    private static Map<String, String> loadFromClassPath() {
        // Every namespace's en_us file is merged, so a key found in two files keeps whichever file
        // was read last; Minecraft's default language reads only the minecraft namespace's file.
        Map<String, String> strings = new HashMap<>();
        forEachLangFile((code, file) -> {
            if (ENGLISH.equals(code)) {
                strings.putAll(file);
            }
        });
        return strings;
    }

    /** Reads every assets/<namespace>/lang/<code>.json found in the class path's folders and jars; each file's code and strings go to {@code visitor}. */
    public static void forEachLangFile(BiConsumer<String, Map<String, String>> visitor) {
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
                    readFolder(root, visitor);
                } else if (Files.isRegularFile(root)) {
                    readJar(root, visitor);
                }
            } catch (IOException ignored) {
                // An unreadable entry holds no strings.
            }
        }
    }

    private static void readFolder(Path root, BiConsumer<String, Map<String, String>> visitor) throws IOException {
        Path assets = root.resolve("assets");
        if (!Files.isDirectory(assets)) {
            return;
        }
        try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(assets)) {
            for (Path namespace : namespaces) {
                Path lang = namespace.resolve("lang");
                if (!Files.isDirectory(lang)) {
                    continue;
                }
                try (DirectoryStream<Path> files = Files.newDirectoryStream(lang, "*.json")) {
                    for (Path file : files) {
                        if (Files.isRegularFile(file)) {
                            try (InputStream in = Files.newInputStream(file)) {
                                String name = file.getFileName().toString();
                                visitor.accept(name.substring(0, name.length() - ".json".length()), read(in));
                            }
                        }
                    }
                }
            }
        }
    }

    private static void readJar(Path jar, BiConsumer<String, Map<String, String>> visitor) throws IOException {
        try (JarFile file = new JarFile(jar.toFile())) {
            Enumeration<JarEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // assets/<namespace>/lang/<code>.json
                String[] parts = entry.getName().split("/");
                if (parts.length == 4 && parts[0].equals("assets") && parts[2].equals("lang") && parts[3].endsWith(".json")) {
                    try (InputStream in = file.getInputStream(entry)) {
                        visitor.accept(parts[3].substring(0, parts[3].length() - ".json".length()), read(in));
                    }
                }
            }
        }
    }

    private static Map<String, String> read(InputStream in) throws IOException {
        Map<String, String> strings = new HashMap<>();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            if (root.isJsonObject()) {
                JsonObject object = root.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                    // Values that are not strings are skipped, and a malformed file adds nothing;
                    // Minecraft's loader instead stops reading the file with an error at such a
                    // value.
                    if (e.getValue().isJsonPrimitive()) {
                        strings.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } catch (RuntimeException malformed) {
            // A malformed file contributes nothing.
        }
        return strings;
    }
}
