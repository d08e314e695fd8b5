// Stand-in for Minecraft's FormattedText: text that can be read as a plain string.
package net.minecraft.network.chat;

import java.util.List;

public interface FormattedText {
    String getString();

    static FormattedText of(String text) {
        return () -> text;
    }

    static FormattedText composite(FormattedText... parts) {
        return composite(List.of(parts));
    }

    static FormattedText composite(List<? extends FormattedText> parts) {
        return () -> {
            StringBuilder sb = new StringBuilder();
            for (FormattedText part : parts) {
                sb.append(part.getString());
            }
            return sb.toString();
        };
    }
}
