// Stand-in for Minecraft's FormattedCharSequence: text in display order, here read as a plain string.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    /** The characters in display order. */
    String getString();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
