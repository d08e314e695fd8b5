// Stand-in for Minecraft's FormattedCharSequence: text in display order, here read as a plain string.
package net.minecraft.util;

import java.util.List;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = () -> "";

    /** The characters in display order. */
    String getString();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }

    static FormattedCharSequence composite(List<FormattedCharSequence> parts) {
        return () -> {
            StringBuilder sb = new StringBuilder();
            for (FormattedCharSequence part : parts) {
                sb.append(part.getString());
            }
            return sb.toString();
        };
    }
}
