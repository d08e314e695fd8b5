// Stand-in for Minecraft's TranslatableContents: a translation key, optional fallback and %s arguments.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;

public final class TranslatableContents implements ComponentContents {
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args == null ? new Object[0] : args;
    }

    public String getKey() {
        return this.key;
    }

    @Override
    public String resolve() {
        Language language = Language.getInstance();
        String pattern = this.fallback != null
                ? language.getOrDefault(this.key, this.fallback)
                : language.getOrDefault(this.key);
        return format(pattern, this.args);
    }

    /** Fills "%s" (in turn) and "%N$s" (by position) with the arguments; "%%" is a percent sign. */
    static String format(String pattern, Object[] args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                i++;
                continue;
            }
            char d = pattern.charAt(i + 1);
            if (d == '%') {
                out.append('%');
                i += 2;
            } else if (d == 's') {
                out.append(argText(args, next++));
                i += 2;
            } else {
                int j = i + 1;
                while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) {
                    j++;
                }
                if (j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                    out.append(argText(args, Integer.parseInt(pattern.substring(i + 1, j)) - 1));
                    i = j + 2;
                } else {
                    // An unknown %-sequence is copied as a literal percent sign; Minecraft rejects
                    // it and shows the raw pattern.
                    out.append(c);
                    i++;
                }
            }
        }
        return out.toString();
    }

    private static String argText(Object[] args, int index) {
        if (index < 0 || index >= args.length) {
            // An index out of range becomes empty text here; Minecraft treats it as a format error
            // and shows the raw pattern.
            return "";
        }
        Object arg = args[index];
        if (arg instanceof FormattedText text) {
            return text.getString();
        }
        return String.valueOf(arg);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents other && this.key.equals(other.key)
                && Objects.equals(this.fallback, other.fallback) && Arrays.equals(this.args, other.args);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.key, this.fallback, Arrays.hashCode(this.args));
    }

    @Override
    public String toString() {
        // The fallback is left out, unlike Minecraft's toString.
        return "translation{key='" + this.key + "', args=" + Arrays.toString(this.args) + "}";
    }
}
