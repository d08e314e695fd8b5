// Stand-in for Minecraft's EditBox: a one-line text field that keeps its text, takes typed characters and Backspace.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import java.util.function.Consumer;

public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean editable = true;
    private boolean canLoseFocus = true;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public EditBox(Font font, int width, int height, Component message) {
        this(font, 0, 0, width, height, message);
    }

    public String getValue() {
        return value;
    }

    /** Replaces the text (cut to the maximum length) and tells the responder. */
    public void setValue(String text) {
        String cut = text.length() > maxLength ? text.substring(0, maxLength) : text;
        // The responder hears only of a real change here, whereas Minecraft's setValue tells it
        // even when the text stays the same.
        if (!cut.equals(value)) {
            value = cut;
            changed();
        }
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            changed();
        }
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setCanLoseFocus(boolean canLoseFocus) {
        this.canLoseFocus = canLoseFocus;
    }

    @Override
    public void setFocused(boolean focused) {
        if (canLoseFocus || focused) {
            super.setFocused(focused);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    private void changed() {
        if (responder != null) {
            responder.accept(value);
        }
    }

    private boolean canType() {
        return visible && isFocused() && editable;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!canType()) {
            return false;
        }
        int codepoint = event.codepoint();
        if (Character.isISOControl(codepoint) || codepoint == 167) {
            return false;
        }
        String typed = Character.toString(codepoint);
        if (value.length() + typed.length() <= maxLength) {
            // Typed text always goes at the end, whereas Minecraft inserts it at the cursor and
            // replaces any selection.
            value = value + typed;
            changed();
        }
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!canType()) {
            return false;
        }
        if (event.key() == KEY_BACKSPACE) {
            if (!value.isEmpty()) {
                // Only the last code point is removed, whereas Minecraft deletes before the cursor
                // or removes the selection.
                value = value.substring(0, value.offsetByCodePoints(value.length(), -1));
                changed();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        setFocused(true);
    }

    /** Draws nothing but records the text shown: the value, or the hint while empty and unfocused. */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int textX = bordered ? getX() + 4 : getX();
        int textY = bordered ? getY() + (height - 8) / 2 : getY();
        if (!value.isEmpty()) {
            graphics.text(font, value, textX, textY, 0xFFE0E0E0);
        } else if (hint != null && !isFocused()) {
            graphics.text(font, hint, textX, textY, 0xFF808080);
        }
    }
}
