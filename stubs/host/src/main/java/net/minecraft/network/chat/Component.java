// Stand-in for Minecraft's Component (chat/GUI text): only what ElviFen calls.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    ComponentContents getContents();

    List<Component> getSiblings();

    Style getStyle();

    /** Contents, then siblings, as plain text; translatables are resolved through Language. */
    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(getContents().resolve());
        for (Component sibling : getSiblings()) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    /**
     * Only the resolved characters are kept here, with no Language visual-order step and no style,
     * unlike Minecraft, which goes through Language's getVisualOrder.
     */
    default FormattedCharSequence getVisualOrderText() {
        String text = getString();
        return FormattedCharSequence.forward(text);
    }

    default MutableComponent copy() {
        MutableComponent copy = new MutableComponent(getContents()).setStyle(getStyle());
        for (Component sibling : getSiblings()) {
            copy.append(sibling);
        }
        return copy;
    }

    static MutableComponent empty() {
        return new MutableComponent(PlainTextContents.EMPTY);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new PlainTextContents(text));
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, null, args));
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(new TranslatableContents(key, fallback, args));
    }
}
