// Stand-in for Minecraft's ChatFormatting: only what ElviFen calls.
package net.minecraft;

public enum ChatFormatting {
    BOLD(null),
    GRAY(0xAAAAAA),
    RED(0xFF5555);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return this.color;
    }

    public boolean isColor() {
        return this.color != null;
    }
}
