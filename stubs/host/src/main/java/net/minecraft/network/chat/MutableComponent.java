// Stand-in for Minecraft's MutableComponent: a component whose siblings and style can be added to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    public MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    @Override
    public ComponentContents getContents() {
        return this.contents;
    }

    @Override
    public List<Component> getSiblings() {
        // Callers get a read-only view here, so they can add siblings only through append;
        // Minecraft returns the list itself.
        return Collections.unmodifiableList(this.siblings);
    }

    @Override
    public Style getStyle() {
        return this.style;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        this.siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) {
            this.style = this.style.applyFormat(format);
        }
        return this;
    }

    public MutableComponent withColor(int rgb) {
        this.style = this.style.withColor(rgb);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent other && this.contents.equals(other.contents)
                && this.siblings.equals(other.siblings) && this.style.equals(other.style);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.contents, this.siblings, this.style);
    }

    @Override
    public String toString() {
        // Gives the resolved plain text, which loads Language on first use, unlike Minecraft's
        // toString, which lists contents, siblings and style.
        return getString();
    }
}
