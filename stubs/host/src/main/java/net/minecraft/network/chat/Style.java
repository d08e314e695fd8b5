// Stand-in for Minecraft's Style: a text colour and formatting flags.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import net.minecraft.ChatFormatting;

/**
 * Only a colour and formatting flags are held, so equals ignores click, hover, insertion and font,
 * which Minecraft's Style also carries.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    private final Integer color;
    private final Set<ChatFormatting> formats;

    private Style(Integer color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    public Style withColor(int rgb) {
        return new Style(rgb & 0xFFFFFF, this.formats);
    }

    public Style applyFormat(ChatFormatting format) {
        if (format.isColor()) {
            return new Style(format.getColor(), this.formats);
        }
        Set<ChatFormatting> copy = EnumSet.noneOf(ChatFormatting.class);
        copy.addAll(this.formats);
        copy.add(format);
        return new Style(this.color, copy);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style other && Objects.equals(this.color, other.color) && this.formats.equals(other.formats);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.color, this.formats);
    }
}
