package elvifen.screen;

import java.util.ArrayList;
import java.util.List;

import elvifen.compat.Draw;
import elvifen.config.ElviFenConfigManager;
import elvifen.util.ListScale;
import elvifen.util.PanoramaHover;
import elvifen.util.WorldPanorama;
import elvifen.util.WorldPanoramaThumb;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.client.server.LanServer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * List of the servers tab: the saved servers, then the LAN worlds found on the local network. A
 * click selects a server, a double click or the play button joins it; saved servers also carry an
 * edit and a delete button. Rows are the same floating panels as the Realms tab.
 */
@Environment(EnvType.CLIENT)
public class ServerSelectionList extends ObjectSelectionList<ServerSelectionList.Entry> {
    private static final Identifier ROW_BG = Identifier.parse("elvifen:textures/gui/world_background.png");
    private static final int ROW_BG_TEX_WIDTH = 2150;
    private static final int ROW_BG_TEX_HEIGHT = 216;
    private static final float ROW_BG_SCALE = 0.25f;
    private static final Identifier PLAY_ICON = Identifier.parse("elvifen:textures/gui/icons/play.png");
    private static final Identifier EDIT_ICON = Identifier.parse("elvifen:textures/gui/icons/edit.png");

    private static final int DESIGN_ENTRY_WIDTH = 538;
    private static final int DESIGN_ENTRY_GAP = 4;
    private static final int DESIGN_BUTTON_SIZE = 28;
    private static final int DESIGN_BUTTON_GAP = 8;
    private static final int DESIGN_ICON_SIZE = 20;
    private static final int DESIGN_THUMB_SIZE = 40;
    private static final int BOTTOM_PADDING = 62;

    private static final int SELECTION_OUTLINE_COLOR = 0x80FFFFFF;
    private static final int INFO_COLOR = 0xFF6B6B6B;
    private static final int DELETE_COLOR = 0xFFDF5050;

    private final CustomSelectWorldScreen screen;
    private final List<OnlineServerEntry> onlineServers = new ArrayList<>();
    private final List<NetworkServerEntry> networkServers = new ArrayList<>();

    private final int entryWidth;
    private final int entryHeight;
    private final int entryTotalHeight;
    private final int buttonSize;
    private final int buttonGap;
    private final int iconSize;
    private final int thumbSize;

    /**
     * itemHeight holds the panel and the gap below it, as in the Realms tab (58 = 54 + 4); both
     * shrink with the window-width scale.
     */
    public ServerSelectionList(CustomSelectWorldScreen screen, Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
        this.screen = screen;
        float scale = ListScale.forWidth(width);
        this.entryWidth = ListScale.at(DESIGN_ENTRY_WIDTH, scale);
        this.entryTotalHeight = ListScale.at(itemHeight, scale);
        this.entryHeight = this.entryTotalHeight - ListScale.at(DESIGN_ENTRY_GAP, scale);
        this.buttonSize = ListScale.at(DESIGN_BUTTON_SIZE, scale);
        this.buttonGap = ListScale.at(DESIGN_BUTTON_GAP, scale);
        this.iconSize = ListScale.at(DESIGN_ICON_SIZE, scale);
        this.thumbSize = ListScale.at(DESIGN_THUMB_SIZE, scale);
    }

    /**
     * Shows every saved server; the screen then applies its search text with updateFilteredServers.
     */
    public void updateOnlineServers(ServerList servers) {
        List<ServerData> all = new ArrayList<>();
        for (int i = 0; i < servers.size(); i++) {
            all.add(servers.get(i));
        }
        updateFilteredServers(all);
    }

    /**
     * Replaces the saved servers shown with the ones the search kept. LAN worlds stay listed.
     */
    public void updateFilteredServers(List<ServerData> servers) {
        onlineServers.clear();
        for (ServerData server : servers) {
            onlineServers.add(new OnlineServerEntry(server));
        }
        refreshEntries();
    }

    /**
     * Takes the full set of LAN worlds found so far, replacing the previous set.
     */
    public void updateNetworkServers(List<LanServer> servers) {
        networkServers.clear();
        for (LanServer server : servers) {
            networkServers.add(new NetworkServerEntry(server));
        }
        refreshEntries();
    }

    /**
     * Saved servers first, then LAN worlds. The selection survives when its server is still shown:
     * a saved server by its object, a LAN world by its address.
     */
    private void refreshEntries() {
        Entry selected = this.getSelected();
        List<Entry> entries = new ArrayList<>(onlineServers);
        entries.addAll(networkServers);
        this.replaceEntries(entries);
        Entry kept = null;
        if (selected != null) {
            for (Entry entry : entries) {
                if (sameServer(entry, selected)) {
                    kept = entry;
                    break;
                }
            }
        }
        this.setSelected(kept);
        placeRows();
    }

    private static boolean sameServer(Entry a, Entry b) {
        if (a instanceof OnlineServerEntry && b instanceof OnlineServerEntry) {
            return a.getServerData() == b.getServerData();
        }
        return a instanceof NetworkServerEntry && b instanceof NetworkServerEntry
                && a.getServerData().ip.equals(b.getServerData().ip);
    }

    /**
     * Every change of selection reaches the screen's buttons, null when nothing is selected.
     */
    @Override
    public void setSelected(@Nullable Entry entry) {
        super.setSelected(entry);
        screen.updateServerButtonStatus(entry != null ? entry.getServerData() : null);
    }

    /**
     * The address is stored before connecting, so the title screen's quick-join offers it even if
     * the connection fails.
     */
    void join(ServerData server) {
        ElviFenConfigManager.setLastServerAddress(server.ip);
        ConnectScreen.startConnecting(screen, minecraft, ServerAddress.parseString(server.ip), server, false, null);
    }

    /**
     * Asks first. The server is removed from the screen's list before the screen is shown again,
     * since showing it reloads the list from disk.
     */
    void delete(ServerData server) {
        minecraft.setScreenAndShow(new ConfirmScreen(confirmed -> {
            if (confirmed) {
                screen.deleteServer(server);
            }
            minecraft.setScreenAndShow(screen);
        }, Component.translatableWithFallback("selectServer.deleteQuestion", "Are you sure you want to remove this server?"),
                Component.translatableWithFallback("selectServer.deleteWarning", "'%s' will be lost forever! (A long time!)", server.name)));
    }

    @Override
    public int getRowWidth() {
        // Never wider than the window minus 16 px a side.
        return Math.min(entryWidth, this.width - 32);
    }

    @Override
    public int getRowTop(int index) {
        return this.getY() - (int) this.scrollAmount() + index * entryTotalHeight;
    }

    @Override
    public int getRowBottom(int index) {
        return this.getRowTop(index) + entryTotalHeight;
    }

    @Override
    protected int contentHeight() {
        return this.children().size() * entryTotalHeight + BOTTOM_PADDING;
    }

    /**
     * Pins each row to the uniform layout, so clicks find the row where it is drawn.
     */
    private void placeRows() {
        for (int i = 0; i < this.children().size(); i++) {
            Entry entry = this.children().get(i);
            entry.setX(this.getRowLeft());
            entry.setY(this.getRowTop(i));
            entry.setWidth(this.getRowWidth());
            entry.setHeight(entryHeight);
        }
    }

    @Override
    protected void extractListItems(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        placeRows();
        super.extractListItems(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void extractListBackground(GuiGraphicsExtractor guiGraphics) {
    }

    @Override
    protected void extractListSeparators(GuiGraphicsExtractor guiGraphics) {
    }

    @Override
    protected void extractItem(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Entry entry) {
        int x = entry.getX();
        int y = entry.getY();
        int w = entry.getWidth();
        int h = entry.getHeight();
        Draw.nineSlice(guiGraphics, ROW_BG, x, y, w, h, ROW_BG_TEX_WIDTH, ROW_BG_TEX_HEIGHT, 8, 8, 8, 16, ROW_BG_SCALE);
        if (entry == this.getSelected()) {
            // Four strips that do not overlap, so the translucent corners are not blended twice.
            guiGraphics.fill(x, y, x + w, y + 1, SELECTION_OUTLINE_COLOR);
            guiGraphics.fill(x, y + h - 1, x + w, y + h, SELECTION_OUTLINE_COLOR);
            guiGraphics.fill(x, y + 1, x + 1, y + h - 1, SELECTION_OUTLINE_COLOR);
            guiGraphics.fill(x + w - 1, y + 1, x + w, y + h - 1, SELECTION_OUTLINE_COLOR);
        }
        entry.extractContent(guiGraphics, mouseX, mouseY, false, partialTick);
    }

    /**
     * A row of the list. Buttons sit at the right edge, play rightmost, then edit and delete for
     * saved servers.
     */
    @Environment(EnvType.CLIENT)
    public abstract class Entry extends ObjectSelectionList.Entry<Entry> {
        abstract ServerData getServerData();

        abstract String title();

        abstract String detail();

        abstract boolean editable();

        private int buttonY() {
            return this.getY() + (this.getHeight() - buttonSize) / 2;
        }

        private int playX() {
            return this.getX() + this.getWidth() - buttonSize - buttonGap;
        }

        private int editX() {
            return this.playX() - buttonSize - buttonGap;
        }

        private int deleteX() {
            return this.editX() - buttonSize - buttonGap;
        }

        private boolean over(double mouseX, double mouseY, int x) {
            int y = this.buttonY();
            return mouseX >= x && mouseX < x + buttonSize && mouseY >= y && mouseY < y + buttonSize;
        }

        @Override
        public void extractContent(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
            Font font = minecraft.font;
            int x = this.getX();
            int y = this.getY();
            int thumbX = x + buttonGap;
            int thumbY = y + (this.getHeight() - thumbSize) / 2;
            // The front face of the server's saved panorama, once loaded; otherwise the space stays empty.
            Identifier thumb = WorldPanoramaThumb.get(WorldPanorama.serverKey(this.getServerData().ip));
            if (thumb != null) {
                Draw.texStretch(guiGraphics, thumb, thumbX, thumbY, thumbSize, thumbSize, 0, 0, 256, 256, 256, 256);
            }
            int textX = thumbX + thumbSize + buttonGap;
            int leftmostButton = this.editable() ? this.deleteX() : this.playX();
            int maxWidth = Math.max(1, leftmostButton - buttonGap - textX);
            guiGraphics.text(font, font.plainSubstrByWidth(this.title(), maxWidth), textX, y + 6, 0xFFFFFFFF);
            guiGraphics.text(font, font.plainSubstrByWidth(this.detail(), maxWidth), textX, y + (this.getHeight() - font.lineHeight) / 2, INFO_COLOR);

            int buttonY = this.buttonY();
            if (this.editable()) {
                this.drawButton(guiGraphics, this.deleteX(), buttonY, mouseX, mouseY);
                guiGraphics.text(font, "x", this.deleteX() + (buttonSize - font.width("x")) / 2,
                        buttonY + (buttonSize - font.lineHeight) / 2, DELETE_COLOR);
                this.drawButton(guiGraphics, this.editX(), buttonY, mouseX, mouseY);
                this.drawIcon(guiGraphics, EDIT_ICON, this.editX(), buttonY);
            }
            this.drawButton(guiGraphics, this.playX(), buttonY, mouseX, mouseY);
            this.drawIcon(guiGraphics, PLAY_ICON, this.playX(), buttonY);
        }

        /** A faint white wash while the button is hovered. */
        private void drawButton(GuiGraphicsExtractor guiGraphics, int x, int y, int mouseX, int mouseY) {
            if (this.over(mouseX, mouseY, x)) {
                guiGraphics.fill(x, y, x + buttonSize, y + buttonSize, 0x40FFFFFF);
            }
        }

        private void drawIcon(GuiGraphicsExtractor guiGraphics, Identifier icon, int x, int y) {
            int inset = (buttonSize - iconSize) / 2;
            Draw.tex(guiGraphics, icon, x + inset, y + inset, 0.0f, 0.0f, iconSize, iconSize, iconSize, iconSize);
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
            double mouseX = mouseButtonEvent.x();
            double mouseY = mouseButtonEvent.y();
            ServerData server = this.getServerData();
            if (this.editable() && this.over(mouseX, mouseY, this.deleteX())) {
                ServerSelectionList.this.delete(server);
                return true;
            }
            if (this.editable() && this.over(mouseX, mouseY, this.editX())) {
                screen.editServer(server);
                return true;
            }
            if (doubleClick || this.over(mouseX, mouseY, this.playX())) {
                ServerSelectionList.this.join(server);
                return true;
            }
            ServerSelectionList.this.setSelected(this);
            // Locks the menu panorama to this server so it stops following the cursor.
            PanoramaHover.setLocked(WorldPanorama.serverKey(server.ip));
            return true;
        }

        @Override
        public Component getNarration() {
            return Component.literal(this.title());
        }
    }

    /** A saved server. */
    @Environment(EnvType.CLIENT)
    public class OnlineServerEntry extends Entry {
        private final ServerData serverData;

        OnlineServerEntry(ServerData serverData) {
            this.serverData = serverData;
        }

        @Override
        public ServerData getServerData() {
            return serverData;
        }

        @Override
        String title() {
            return serverData.name;
        }

        @Override
        String detail() {
            return minecraft.options.hideServerAddress
                    ? Component.translatableWithFallback("selectServer.hiddenAddress", "(Hidden)").getString()
                    : serverData.ip;
        }

        @Override
        boolean editable() {
            return true;
        }
    }

    /** A world opened to LAN on this network; it is joined like a server but not saved. */
    @Environment(EnvType.CLIENT)
    public class NetworkServerEntry extends Entry {
        private final ServerData serverData;

        NetworkServerEntry(LanServer server) {
            this.serverData = new ServerData(server.getMotd(), server.getAddress(), ServerData.Type.LAN);
        }

        @Override
        ServerData getServerData() {
            return serverData;
        }

        @Override
        String title() {
            return serverData.name;
        }

        @Override
        String detail() {
            String lan = Component.translatableWithFallback("lanServer.title", "LAN World").getString();
            return minecraft.options.hideServerAddress ? lan : lan + " - " + serverData.ip;
        }

        @Override
        boolean editable() {
            return false;
        }
    }
}
