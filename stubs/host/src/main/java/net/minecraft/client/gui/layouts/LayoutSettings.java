// Stand-in for Minecraft's LayoutSettings: how a layout aligns one child across its cell.
package net.minecraft.client.gui.layouts;

public class LayoutSettings {
    /** 0 = start, 0.5 = centre. */
    float xAlignment;

    public LayoutSettings alignHorizontallyCenter() {
        xAlignment = 0.5f;
        return this;
    }
}
