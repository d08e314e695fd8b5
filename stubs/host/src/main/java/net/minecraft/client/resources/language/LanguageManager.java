// Stand-in for Minecraft's LanguageManager: the selected language code and the languages whose lang files are on the class path.
package net.minecraft.client.resources.language;

import java.util.SortedMap;
import java.util.TreeMap;

import net.minecraft.locale.Language;

public class LanguageManager {
    private String selected;

    public LanguageManager(String selected) {
        this.selected = selected;
    }

    public String getSelected() {
        return this.selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    /** Code to name of every language with an assets/<namespace>/lang/<code>.json on the class path; the name is the file's "language.name", else the code. */
    public SortedMap<String, String> getLanguages() {
        SortedMap<String, String> languages = new TreeMap<>();
        Language.forEachLangFile((code, strings) -> {
            String name = strings.get("language.name");
            if (name != null || !languages.containsKey(code)) {
                languages.put(code, name != null ? name : code);
            }
        });
        return languages;
    }
}
