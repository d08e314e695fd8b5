// Stand-in for Minecraft's HeaderAndFooterLayout: a screen-wide header band, contents and footer band.
package net.minecraft.client.gui.layouts;

import net.minecraft.client.gui.screens.Screen;

import java.util.function.Consumer;

public class HeaderAndFooterLayout implements Layout {
    private static final int DEFAULT_HEADER_AND_FOOTER_HEIGHT = 33;

    private final Screen screen;
    private final FrameLayout headerFrame = new FrameLayout();
    private final FrameLayout footerFrame = new FrameLayout();
    private final FrameLayout contentsFrame = new FrameLayout();
    private int headerHeight;
    private int footerHeight;

    public HeaderAndFooterLayout(Screen screen) {
        this(screen, DEFAULT_HEADER_AND_FOOTER_HEIGHT);
    }

    public HeaderAndFooterLayout(Screen screen, int height) {
        this(screen, height, height);
    }

    public HeaderAndFooterLayout(Screen screen, int headerHeight, int footerHeight) {
        this.screen = screen;
        this.headerHeight = headerHeight;
        this.footerHeight = footerHeight;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    public void setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
    }

    public int getContentHeight() {
        return screen.height - headerHeight - footerHeight;
    }

    public <T extends LayoutElement> T addToHeader(T element) {
        return headerFrame.addChild(element);
    }

    public <T extends LayoutElement> T addToFooter(T element) {
        return footerFrame.addChild(element);
    }

    @Override
    public void visitChildren(Consumer<LayoutElement> visitor) {
        visitor.accept(headerFrame);
        visitor.accept(contentsFrame);
        visitor.accept(footerFrame);
    }

    /** Centres the header in its band, the contents below it and the footer in the bottom band. */
    @Override
    public void arrangeElements() {
        int width = screen.width;
        headerFrame.setMinDimensions(width, headerHeight);
        headerFrame.setPosition(0, 0);
        headerFrame.arrangeElements();
        footerFrame.setMinDimensions(width, footerHeight);
        footerFrame.setPosition(0, screen.height - footerHeight);
        footerFrame.arrangeElements();
        contentsFrame.setMinDimensions(width, 0);
        // The contents start right under the header here; Minecraft puts them 30 px lower, or
        // higher when that would overlap the footer.
        contentsFrame.setPosition(0, headerHeight);
        contentsFrame.arrangeElements();
    }

    @Override
    public void setX(int x) {
    }

    @Override
    public void setY(int y) {
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public int getWidth() {
        return screen.width;
    }

    @Override
    public int getHeight() {
        return screen.height;
    }
}
