/*
 * Draws a friends side panel that slides in from the left over the screen it was opened from, plus
 * the chip widget on that screen that opens it. `currentRows` reads the friend list and latest
 * presence from the social manager, adds sample rows when debug is on, and sorts them. `rebuild`
 * copies that list into `rows` whenever the friend-list listener fires. Drawing and click handling
 * both derive positions from `railWidth`, `rowTop` and `rowHeight`, so what is drawn and what is
 * clickable line up. `openedAt` and `closingAt` drive `slideOffset`, which both the panel and the
 * chip's `travelX` read. `onClose` only starts the slide-out, and `tick` hands back to the
 * underlying screen once it ends.
 */
package elvifen.screen;

import com.mojang.authlib.yggdrasil.response.PresenceResponse;
import com.mojang.authlib.yggdrasil.response.PresenceStatus;
import com.mojang.authlib.yggdrasil.response.PresenceStatusDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import elvifen.compat.Draw;
import elvifen.compat.Ui;
import elvifen.util.Lang;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.PlayerFaceWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.social.PlayerSocialManager;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;
import net.minecraft.world.item.component.ResolvableProfile;

/**
 * Friends overlay: a slide-in side panel over a dimmed backdrop with the player-tag header,
 * add-friend field, and online/offline rows. Opened on demand from a {@link FriendsButton} chip.
 */
public class CustomFriendsScreen extends Screen {

    // Debug rows so the row art has something to render. On by default in a dev environment;
    // set -Delvifen.friends.debug=false (or true) to override.
    private static final boolean DEBUG_FRIEND = Boolean.parseBoolean(
            System.getProperty("elvifen.friends.debug",
                    String.valueOf(FabricLoader.getInstance().isDevelopmentEnvironment())));
    /**
     * Fixed ids for the two sample rows that `currentRows` adds in debug mode; `isDebug` checks
     * against them.
     */
    private static final UUID DEBUG_ONLINE_ID = UUID.fromString("ec67c921-7f72-471b-a7a5-ebad4ceb3808");
    private static final UUID DEBUG_OFFLINE_ID = UUID.fromString("ec561538-f3fd-461d-aff5-086b22154bce");

    /**
     * True for either sample row; the unfriend confirmation uses it so confirming on a sample row
     * just returns here without calling `removeFriend`.
     */
    private static boolean isDebug(UUID id) {
        return DEBUG_ONLINE_ID.equals(id) || DEBUG_OFFLINE_ID.equals(id);
    }

    /** Rail width as a fraction of the GUI width. */
    private static final float WIDTH_FRACTION = 0.35104167f;
    /**
     * Floor for `railWidth`: at GUI width 427 the fraction gives round(149.9)=150, so 200 is used;
     * at width 960 it gives 337.
     */
    private static final int MIN_WIDTH = 200;

    /**
     * The online and offline row art also serves as the hovered and idle states of the send button
     * and the tag header.
     */
    private static final Identifier ROW_ONLINE = Identifier.parse("elvifen:textures/gui/online.png");
    private static final Identifier ROW_OFFLINE = Identifier.parse("elvifen:textures/gui/offline.png");
    private static final Identifier FIELD = Identifier.parse("elvifen:textures/gui/sprites/widget/text_field.png");

    // Row art is 604×108, drawn at 0.5×, with a 4px border and a 12px bottom band.
    private static final int ROW_TEX_W = 604;
    /**
     * `ROW_BASE` is also passed as an inset when the add-friend pill is nine-sliced.
     */
    private static final int ROW_TEX_H = 108;
    private static final int ROW_BORDER = 4;
    private static final int ROW_BASE = 12;
    // Add-friend field art.
    private static final int FIELD_TEX_W = 721;
    private static final int FIELD_TEX_H = 68;
    /**
     * Scale passed to every `Draw.nineSlice` call, for the rows, the pill, the send button and the
     * tag header.
     */
    private static final float ART_SCALE = 0.5f;

    // Rail-internal layout; row and face sizes scale with the rail width.
    private static final int MARGIN = 8;
    private static final int TAG_HEIGHT = 32;
    /**
     * At a 337px rail these give a 50px row (337×0.148≈50.0) and a 36px face; at the 200px minimum
     * they give 30 and 21.
     */
    private static final float ROW_FRACTION = 0.14836796f;
    private static final float FACE_FRACTION = 0.10682493f;
    private static final int ROW_GAP = 4;

    // Add-friend pill and the send button beside it.
    private static final int FIELD_HEIGHT = 26;
    /**
     * Width of the dots' hit column; `mouseClicked` and `renderRows` compute the same left edge
     * from it.
     */
    private static final int KEBAB_W = 14;
    private static final int KEBAB_PAD = 6;                   // gap between the dots and the row's right edge
    // Kebab dots are drawn as fills.
    private static final int SEND_W = 46;
    /**
     * Subtracted both in `init` for the edit box and in `extractRenderState` for the pill, so the
     * box fits inside the pill.
     */
    private static final int FIELD_GAP = 4;
    /**
     * Text, faces and dots are centered in the row height minus this band.
     */
    private static final int ROW_SHADOW = Math.round(6.0f); // shadow band cut into the row's bottom edge

    private static final int RAIL_BG = 0xFF141210;
    private static final int DIM_ALPHA = 0x4D;                // 30%

    // Kebab context menu — a flat dark list anchored under each row.
    private static final int MENU_BG = 0xE0161616;
    private static final int MENU_BORDER = 0xFF3A3A3A;
    private static final int MENU_HOVER = 0x33FFFFFF;
    /**
     * The menu is as tall as the number of `Action` values times this height, so 36px for the two
     * actions.
     */
    private static final int MENU_ROW_H = 18;
    private static final int MENU_W = 96;
    /** Open/close slide duration in milliseconds. */
    private static final long SLIDE_MS = 160;
    private static final int TEXT = 0xFFFFFFFF;
    private static final int TEXT_DIM = 0xFFA3A3A3;

    /** Screen drawn under the rail and restored once it closes. */
    private final Screen background;
    /**
     * Sorted snapshot that is replaced by `rebuild`; rendering and click hit-testing both index
     * into it, so row i is the same friend in both.
     */
    private final List<Row> rows = new ArrayList<>();

    // Reused so the listener list never accumulates duplicate rebuilds
    private final Runnable listListener = this::rebuild;
    /**
     * Face widgets by profile id, created lazily at the current `faceSize`; pruned in `rebuild`
     * and cleared in `resize`.
     */
    private final Map<UUID, PlayerFaceWidget> faces = new HashMap<>();
    private EditBox addFriend;
    /**
     * Stays 0 until the first `init`, and `slideOffset` treats 0 as fully open.
     */
    private long openedAt;
    /** {@link Util#getMillis()} when {@link #onClose()} began the slide-out; 0 while fully open. */
    private long closingAt;
    /**
     * Id of the row whose kebab menu is open, or null when no menu is showing; `menuX`/`menuY` are
     * its top-left in the panel's unshifted coordinates.
     */
    private UUID menuFor;
    private int menuX;
    private int menuY;

    /**
     * `background` may be null; rendering, `isPauseScreen` and `chip` all check for that.
     */
    public CustomFriendsScreen(Screen background) {
        super(Component.translatableWithFallback("gui.socialInteractions.title", "Social Interactions"));
        this.background = background;
    }

    /**
     * Declaration order is the menu's row order: a click maps its row index straight into
     * `Action.values()`.
     */
    private enum Action {
        HIDE, UNFRIEND;

    }

    /**
     * Reads the hidden state each time it is drawn, so the Hide/Show label flips as soon as `run`
     * toggles it.
     */
    private Component labelFor(Action action, UUID id) {
        if (action == Action.HIDE) {
            boolean hidden = Minecraft.getInstance().getPlayerSocialManager().isHidden(id);
            return Component.translatable(
                    hidden ? "gui.socialInteractions.tooltip.show"
                            : "gui.socialInteractions.tooltip.hide");
        }
        return Lang.preferOwn("elvifen.friends.unfriend", "gui.friends.unfriend");
    }

    /**
     * Returns the panel's x shift: 0 when fully open, down to -railWidth when fully out. Closing
     * eases in: at 80ms t=0.5, so with a 337px rail the shift is -0.25×337≈-84. Opening eases out:
     * at 80ms ease=0.75, which gives the same -84 on the way in.
     */
    private float slideOffset() {
        float railWidth = railWidth();
        if (closingAt != 0) {
            long elapsed = Util.getMillis() - closingAt;
            float t = Math.min(1.0f, elapsed / (float) SLIDE_MS);
            return -(t * t) * railWidth;
        }
        long elapsed = Util.getMillis() - openedAt;
        // Before `init` sets `openedAt`, or once the slide-in has run its full time, the panel
        // sits at rest.
        if (openedAt == 0 || elapsed >= SLIDE_MS) {
            return 0.0f;
        }
        float t = elapsed / (float) SLIDE_MS;
        float ease = 1.0f - (1.0f - t) * (1.0f - t);
        return -(1.0f - ease) * railWidth;
    }

    /**
     * Row height never goes below 24px, whatever the window width.
     */
    private int rowHeight() {
        return Math.max(24, Math.round(railWidth() * ROW_FRACTION));
    }

    private int faceSize() {
        return Math.max(16, Math.round(railWidth() * FACE_FRACTION));
    }

    /**
     * Recomputed from the current GUI width on every call, so it follows resizes without any
     * cached state.
     */
    private int railWidth() {
        return Math.max(MIN_WIDTH, Math.round(width * WIDTH_FRACTION));
    }

    /**
     * Fixed offset that clears the add-friend pill, which ends at 8+26=34.
     */
    private int tagTop() {
        return 44;
    }

    /**
     * The first row starts at 44+32+10=86; with 50px rows and the 4px gap, row 1 starts at 140.
     */
    private int rowTop(int index) {
        return tagTop() + TAG_HEIGHT + 10 + index * (rowHeight() + ROW_GAP);
    }

    /**
     * Empty when there is no logged-in user, so the label and the clipboard copy get an empty
     * name.
     */
    private String ownTag() {
        User user = Minecraft.getInstance().getUser();
        return user != null ? user.getName() : "";
    }

    /**
     * `status` is null when the latest presence has no entry for this friend.
     */
    private record Row(UUID id, String name, PresenceStatus status) {

        /**
         * Any status other than OFFLINE counts as online, including playing on a server or realm;
         * null counts as offline.
         */
        boolean online() {
            return status != null && status != PresenceStatus.OFFLINE;
        }

        /** Translation key for this row's presence status. */
        String statusText() {
            // Missing presence shows the same text as an explicit OFFLINE.
            if (status == null) {
                return "gui.friends.presence.status.offline";
            }
            return switch (status) {
                case ONLINE -> "gui.friends.presence.status.online";
                case PLAYING_OFFLINE -> Lang.preferOwnKey("elvifen.friends.status.playing", "gui.friends.presence.status.playing_offline");
                case PLAYING_REALMS -> Lang.preferOwnKey("elvifen.friends.status.realm", "gui.friends.presence.status.playing_realms");
                case PLAYING_SERVER, PLAYING_HOSTED_SERVER -> Lang.preferOwnKey("elvifen.friends.status.server", "gui.friends.presence.status.playing_server");
                case OFFLINE -> "gui.friends.presence.status.offline";
            };
        }
    }


    /**
     * Clearing before `super.resize` makes faces be rebuilt at the new `faceSize` on the next
     * frame.
     */
    @Override
    public void resize(int width, int height) {
        faces.clear(); // head sizes are baked from the window width
        super.resize(width, height);
    }

    @Override
    protected void init() {
        // Matches `fieldW` in `extractRenderState`. With the 5px inset and `inner - 10`, the box
        // sits 5px in from each side of the pill; it sits at y=8+(26-6-8)/2=14 and is 16px tall.
        int inner = railWidth() - MARGIN * 2 - SEND_W - FIELD_GAP;
        // Inset the box a few px from the pill's rim; the box draws no frame of its own.
        addFriend = new EditBox(font, MARGIN + 5, MARGIN + (FIELD_HEIGHT - ROW_SHADOW - 8) / 2,
                inner - 10, FIELD_HEIGHT - ROW_SHADOW - 4,
                Lang.preferOwn("elvifen.friends.add", "gui.friends.send_request"));
        addFriend.setHint(Component.translatableWithFallback("gui.friends.enter_nickname", "Enter Profile Name"));
        addFriend.setBordered(false); // the pill behind is the whole field — no engine frame box
        addRenderableWidget(addFriend);

        // `init` runs again on a resize, or when the confirm screen returns here; the guard keeps
        // that from replaying the slide-in.
        if (openedAt == 0) {
            openedAt = Util.getMillis();
        }
        // The same `listListener` instance is registered here and removed in `removed`, so the add
        // and the remove match.
        Minecraft.getInstance().getPlayerSocialManager().addFriendListUpdateListener(listListener);
        rebuild();
    }

    @Override
    public void removed() {
        Minecraft.getInstance().getPlayerSocialManager().removeFriendListUpdateListener(listListener);
        super.removed();
    }

    /** Online first, then alphabetical — shared with the {@link FriendsButton} count. */
    private static List<Row> currentRows() {
        List<Row> rows = new ArrayList<>();
        PlayerSocialManager social = Minecraft.getInstance().getPlayerSocialManager();
        Map<UUID, PresenceStatus> presence = new HashMap<>();
        PresenceResponse latest = social.getPresenceHandler().getLatestPresence();
        // The presence response and its list can both be absent; then every friend gets a null
        // status.
        if (latest != null && latest.presence() != null) {
            for (PresenceStatusDto dto : latest.presence()) {
                presence.put(dto.profileId(), dto.status());
            }
        }
        for (PlayerSocialManager.PlayerData friend : social.getFriends()) {
            rows.add(new Row(friend.id(), friend.name(), presence.get(friend.id())));
        }
        // Appended before the sort, so the sample rows take their place among the real ones.
        if (DEBUG_FRIEND) {
            rows.add(new Row(DEBUG_ONLINE_ID, "SampleFriend01", PresenceStatus.PLAYING_SERVER));
            rows.add(new Row(DEBUG_OFFLINE_ID, "Alex", PresenceStatus.OFFLINE));
        }
        rows.sort((a, b) -> a.online() != b.online()
                ? Boolean.compare(b.online(), a.online())
                : a.name().compareToIgnoreCase(b.name()));
        return rows;
    }

    /**
     * Drops cached faces whose ids no longer appear in the new rows, so removed friends don't keep
     * widgets.
     */
    private void rebuild() {
        rows.clear();
        rows.addAll(currentRows());
        faces.keySet().removeIf(id -> rows.stream().noneMatch(r -> r.id().equals(id)));
    }

    /**
     * Whitespace-only input sends nothing and leaves the text in the box.
     */
    private void sendRequest() {
        String name = addFriend.getValue().trim();
        if (name.isEmpty()) {
            return;
        }
        Minecraft.getInstance().getPlayerSocialManager().sendFriendRequest(name);
        addFriend.setValue(""); // one submit per entry
    }

    /**
     * Checked in order: a closing panel swallows every click; an open menu consumes the next
     * click; clicks right of the rail close the panel; then the send button, the tag header and
     * the row kebabs; anything else goes to `super` so the edit box can take focus.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
        double mouseX = mouseButtonEvent.x();
        double mouseY = mouseButtonEvent.y();
        if (closingAt != 0) {
            return true;
        }
        if (menuFor != null) {
            Action[] actions = Action.values();
            if (mouseX >= menuX && mouseX < menuX + MENU_W
                    && mouseY >= menuY && mouseY < menuY + actions.length * MENU_ROW_H) {
                // The row index comes from the offset below the menu top: a click 25px down gives
                // 25/18=1, which is UNFRIEND.
                run(actions[(int) ((mouseY - menuY) / MENU_ROW_H)], menuFor);
                menuFor = null;
                return true;
            }
            menuFor = null; // click anywhere else just closes the menu
            return true;
        }
        int rail = railWidth();
        // Clicks outside the panel close it — the backdrop is modal-dimmed
        if (mouseX >= rail) {
            onClose();
            return true;
        }
        // With a 337px rail the send button spans x 283 to 329 and the pill's height, the same
        // rectangle used for its hover.
        int sendX = rail - MARGIN - SEND_W;
        if (mouseY >= MARGIN && mouseY < MARGIN + FIELD_HEIGHT
                && mouseX >= sendX && mouseX < rail - MARGIN) {
            sendRequest();
            return true;
        }
        int tagTop = tagTop();
        if (mouseY >= tagTop && mouseY < tagTop + TAG_HEIGHT
                && mouseX >= MARGIN && mouseX < rail - MARGIN) {
            // Copies the same `ownTag()` the header shows.
            Minecraft.getInstance().keyboardHandler.setClipboard(ownTag());
            return true;
        }
        // With a 337px rail the dots column spans x 309 to 323, the same as in `renderRows`.
        int kebabX = rail - MARGIN - KEBAB_PAD - KEBAB_W;
        for (int i = 0; i < rows.size(); i++) {
            int top = rowTop(i);
            // Uses the same cutoff as `renderRows`, so rows that aren't drawn can't be clicked.
            if (top + rowHeight() > height - MARGIN) {
                break; // matches renderRows: rows past the bottom margin are not drawn
            }
            if (mouseY < top || mouseY >= top + rowHeight()) {
                continue;
            }
            if (mouseX >= kebabX && mouseX < kebabX + KEBAB_W) {
                menuFor = rows.get(i).id();
                // Aligns the menu's right edge with the dots' right edge: with a 337px rail, menuX
                // = 309+14-96 = 227.
                menuX = Math.min(kebabX + KEBAB_W - MENU_W, rail - MENU_W - MARGIN);
                // The menu opens directly under the row that was clicked.
                menuY = top + rowHeight();
                return true;
            }
            // A click inside a row but off the kebab gets default handling and stops the scan.
            return super.mouseClicked(mouseButtonEvent, doubleClick); // inside the row, off the button
        }
        return super.mouseClicked(mouseButtonEvent, doubleClick);
    }

    /**
     * HIDE toggles visibility at once. UNFRIEND swaps in a confirmation screen named after the
     * friend (empty if the id is no longer in `rows`), and its callback returns to this same
     * screen whether the user confirms or cancels.
     */
    private void run(Action action, UUID id) {
        Minecraft minecraft = Minecraft.getInstance();
        PlayerSocialManager social = minecraft.getPlayerSocialManager();
        switch (action) {
            case HIDE -> {
                if (social.isHidden(id)) {
                    social.showPlayer(id);
                } else {
                    social.hidePlayer(id);
                }
            }
            case UNFRIEND -> {
                String name = rows.stream().filter(r -> r.id().equals(id)).findFirst().map(Row::name).orElse("");
                minecraft.setScreenAndShow(new ConfirmScreen(confirm -> {
                    if (confirm && !isDebug(id)) {
                        social.removeFriend(id);
                    }
                    minecraft.setScreenAndShow(this);
                }, Component.translatableWithFallback("gui.friends.confirm_title", "Confirm"),
                        Component.translatable("elvifen.friends.remove_confirm", name)));
            }
        }
    }

    /**
     * Left empty so the default screen backdrop doesn't cover the underlying screen drawn in
     * `extractRenderState`.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // No vanilla backdrop — the dim and slide are drawn in extractRenderState.
    }

    /**
     * Draws bottom to top: the underlying screen, the dim, the chip, then the shifted panel with
     * its pill, edit box, send button, header, rows and menu.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Underlay first, with the mouse parked off-screen so it shows no hover.
        if (background != null) {
            background.extractRenderState(guiGraphics, -1, -1, partialTick);
        }

        // The dim fades with the slide: a -84px shift on a 337px rail gives round(77×0.75)=58, and
        // a fully hidden panel gives 0, so nothing is drawn.
        float slide = slideOffset();
        int dim = Math.round(DIM_ALPHA * (1.0f + slide / railWidth()));
        if (dim > 0) {
            // Shifting left by 24 puts the alpha in the top byte over black.
            guiGraphics.fill(0, 0, width, height, dim << 24);
        }
        // Drawn before the translation, at the x that its own `travelX` computes.
        FriendsButton chip = chip();
        if (chip != null) {
            chip.extractRenderState(guiGraphics, -1, -1, partialTick); // drawn beneath the rail
        }

        // Everything drawn until `popMatrix` moves with the slide, including the edit box that
        // `super` draws.
        guiGraphics.pose().pushMatrix();
        guiGraphics.pose().translate(slide, 0.0f);
        int rail = railWidth();
        guiGraphics.fill(0, 0, rail, height, RAIL_BG);
        // The chip sits in the panel's gap — a 1px wall at the panel's right edge breaks around it.
        int gapTop = chip == null ? height : chip.getY();
        int gapBottom = chip == null ? height : chip.getY() + chip.getHeight();
        guiGraphics.fill(rail, 0, rail + 1, gapTop, MENU_BORDER);
        guiGraphics.fill(rail, gapBottom, rail + 1, height, MENU_BORDER);

        // The pill art is drawn at half its natural size.
        int fieldW = rail - MARGIN * 2 - SEND_W - FIELD_GAP;
        // The pill is `fieldW` wide, the same width `init` used to size the edit box inside it.
        Draw.nineSlice(guiGraphics, FIELD, MARGIN, MARGIN, fieldW, FIELD_HEIGHT,
                FIELD_TEX_W, FIELD_TEX_H, 4, 4, ROW_BASE, 4, ART_SCALE);
        // Draws the registered renderables, here the edit box, on top of the pill.
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick); // add-friend box

        int sendX = rail - MARGIN - SEND_W;
        // Same rectangle as the send click in `mouseClicked`.
        boolean sendHover = mouseX >= sendX && mouseX < rail - MARGIN
                && mouseY >= MARGIN && mouseY < MARGIN + FIELD_HEIGHT;
        Draw.nineSlice(guiGraphics, sendHover ? ROW_ONLINE : ROW_OFFLINE, sendX, MARGIN, SEND_W,
                FIELD_HEIGHT, ROW_TEX_W, ROW_TEX_H, 4, 4, ROW_BORDER, ROW_BASE, ART_SCALE);
        String send = Lang.preferOwnString("elvifen.friends.send", "gui.friends.send_request");
        // Centered across the 46px button, at the same y=14 as the edit box text.
        guiGraphics.text(font, send, sendX + (SEND_W - font.width(send)) / 2,
                MARGIN + (FIELD_HEIGHT - ROW_SHADOW - 8) / 2, TEXT);

        renderTagButton(guiGraphics, mouseX, mouseY, rail);
        renderRows(guiGraphics, mouseX, mouseY, rail);
        renderMenu(guiGraphics, mouseX, mouseY);

        guiGraphics.pose().popMatrix();
    }

    /** Header button that copies the player's own name to the clipboard. */
    private void renderTagButton(GuiGraphicsExtractor g, int mouseX, int mouseY, int rail) {
        int y = tagTop();
        int w = rail - MARGIN * 2;
        boolean hovered = mouseX >= MARGIN && mouseX < rail - MARGIN && mouseY >= y && mouseY < y + TAG_HEIGHT;
        Draw.nineSlice(g, hovered ? ROW_ONLINE : ROW_OFFLINE, MARGIN, y, w, TAG_HEIGHT,
                ROW_TEX_W, ROW_TEX_H, 4, 4, ROW_BORDER, ROW_BASE, ART_SCALE);
        // English uses its own single-key label; other languages keep the vanilla text plus the tag.
        String label = Lang.english()
                ? Component.translatable("elvifen.friends.copy_profile_name", ownTag()).getString()
                : Component.translatableWithFallback("gui.friends.copy_to_clipboard", "Copy to Clipboard").getString()
                + " - " + ownTag();
        // The label is centered across the header width and drawn 11px below the header top.
        g.text(font, label, MARGIN + w / 2 - font.width(label) / 2, y + 12 - 1, TEXT);
    }

    /**
     * Rows past the bottom margin are cut off: at height 240 with 50px rows, rows start at 86 and
     * 140, and the next would end at 244, past 232, so two rows show.
     */
    private void renderRows(GuiGraphicsExtractor g, int mouseX, int mouseY, int rail) {
        var font = this.font;
        int x = MARGIN;
        int w = rail - MARGIN * 2;
        // The empty-list message sits where the first row would be.
        if (rows.isEmpty()) {
            g.text(font, Component.translatable("elvifen.friends.empty").getString(),
                    x, rowTop(0) + 4, TEXT_DIM);
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            int y = rowTop(i);
            if (y + rowHeight() > height - MARGIN) {
                break; // no scrolling; rows past the bottom margin are not drawn
            }
            Row row = rows.get(i);
            boolean online = row.online();
            Draw.nineSlice(g, online ? ROW_ONLINE : ROW_OFFLINE, x, y, w, rowHeight(),
                    ROW_TEX_W, ROW_TEX_H, 4, 4, ROW_BORDER, ROW_BASE, ART_SCALE);
            // Faces are created once per id at the `faceSize` of that moment, which is why
            // `resize` clears the map.
            PlayerFaceWidget face = faces.computeIfAbsent(row.id(),
                    id -> new PlayerFaceWidget(faceSize(), ResolvableProfile.createUnresolved(id)));
            // Centered above the shadow band: (50-6-36)/2+1 gives 5px from the row top.
            face.setPosition(x + 4, y + (rowHeight() - ROW_SHADOW - faceSize()) / 2 + 1);
            face.extractRenderState(g, mouseX, mouseY, 0.0f);

            // Name and status start 6px to the right of the face.
            int labelX = x + 4 + faceSize() + 6;
            g.text(font, row.name(), labelX, y + 5, TEXT);
            g.text(font, Component.translatable(row.statusText()), labelX, y + 16, TEXT_DIM);

            // "..." button: three stacked dots, vertically centered above the row's shadow band.
            int kebabLeft = rail - MARGIN - KEBAB_PAD - KEBAB_W;
            int kx = kebabLeft + KEBAB_W / 2;
            // The three 2px dots at a 4px step span 10px, so a 50px row gives (50-6-10)/2=17.
            int ky = y + (rowHeight() - ROW_SHADOW - 10) / 2;
            // The hover covers the full row height in the dots column, the same area that opens
            // the menu in `mouseClicked`.
            boolean hovered = mouseX >= kebabLeft && mouseX < kebabLeft + KEBAB_W
                    && mouseY >= y && mouseY < y + rowHeight();
            int dot = hovered ? TEXT : TEXT_DIM;
            for (int d = 0; d < 3; d++) {
                g.fill(kx, ky + d * 4, kx + 2, ky + d * 4 + 2, dot);
            }
        }
    }

    /**
     * Draws a background, four 1px border lines, a hover highlight kept inside the side borders,
     * and one vertically centered label per action.
     */
    private void renderMenu(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        if (menuFor == null) {
            return;
        }
        Action[] actions = Action.values();
        int h = actions.length * MENU_ROW_H;
        g.fill(menuX, menuY, menuX + MENU_W, menuY + h, MENU_BG);
        g.fill(menuX, menuY, menuX + MENU_W, menuY + 1, MENU_BORDER);
        g.fill(menuX, menuY + h - 1, menuX + MENU_W, menuY + h, MENU_BORDER);
        g.fill(menuX, menuY, menuX + 1, menuY + h, MENU_BORDER);
        g.fill(menuX + MENU_W - 1, menuY, menuX + MENU_W, menuY + h, MENU_BORDER);
        for (int i = 0; i < actions.length; i++) {
            int top = menuY + i * MENU_ROW_H;
            if (mouseX >= menuX && mouseX < menuX + MENU_W && mouseY >= top && mouseY < top + MENU_ROW_H) {
                g.fill(menuX + 1, top, menuX + MENU_W - 1, top + MENU_ROW_H, MENU_HOVER);
            }
            g.text(font, labelFor(actions[i], menuFor), menuX + 6, top + (MENU_ROW_H - font.lineHeight) / 2, TEXT);
        }
    }

    /**
     * Pauses only if the underlying screen would; with no underlying screen it does not pause.
     */
    @Override
    public boolean isPauseScreen() {
        return background != null && background.isPauseScreen();
    }

    /**
     * Does not close right away: it only records when the slide-out started, and a second call
     * keeps the first time.
     */
    @Override
    public void onClose() {
        if (closingAt == 0) {
            closingAt = Util.getMillis(); // tick() swaps back once this reaches SLIDE_MS
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Once the slide-out has lasted `SLIDE_MS`, control goes back to the underlying screen.
        if (closingAt != 0 && Util.getMillis() - closingAt >= SLIDE_MS) {
            Ui.showWithoutPopIn(background);
        }
    }

    /**
     * Returns the first `FriendsButton` among the underlying screen's children, or null if there
     * is no underlying screen or no such child.
     */
    private FriendsButton chip() {
        if (background == null) {
            return null;
        }
        for (var child : background.children()) {
            if (child instanceof FriendsButton button) {
                return button;
            }
        }
        return null;
    }

    /**
     * A flat chip with up to two stacked friend heads and the "Friends (n)" online count. The roster
     * is re-read every frame, so the heads come and go with the friend list and prune on unfriend.
     */
    public static class FriendsButton extends AbstractWidget {
        /**
         * Head size in pixels; heads are built once per id at this size.
         */
        private static final int FACE = 16;
        /** Offset between stacked heads. */
        private static final int FACE_STEP = 8;
        private static final int PAD_X = 6;
        private static final int PAD_Y = 5;
        private static final int GAP = 8;
        /** Chip height. */
        public static final int HEIGHT = 34;
        /**
         * Color of the online count.
         */
        private static final int COUNT = 0xFF61DE71;

        /**
         * The trailing space separates the label from the count drawn after it.
         */
        private static String label() {
            return Component.translatableWithFallback("gui.friends.tab_friends", "Friends").getString() + " ";
        }

        /**
         * Becomes the underlying screen of each panel this chip opens.
         */
        private final Screen parent;
        /**
         * X where the chip rests while no panel is open.
         */
        private final int restX;
        private final Map<UUID, PlayerFaceWidget> faces = new HashMap<>();

        /**
         * The width of 100 is a starting value; each frame resets it to fit the heads and text.
         */
        public FriendsButton(int x, int y, Screen parent) {
            super(x, y, 100, HEIGHT, Component.translatableWithFallback("gui.friends.tab_friends", "Friends"));
            this.parent = parent;
            // Resting x; the chip follows the rail's edge from here while it slides
            this.restX = x;
        }

        /** X that follows the rail's right edge while it slides open or closed. */
        private static int travelX(int restX) {
            // Follows the panel only while it is the current screen. Progress runs from 0 when
            // hidden to 1 when open and moves the chip from `restX` to the rail's right edge: with
            // restX 10, rail 337 and progress 0.75 it is at 10+327×0.75≈255.
            if (Minecraft.getInstance().gui.screen() instanceof CustomFriendsScreen rail) {
                int width = rail.railWidth();
                // The rail keeps its full width and slides off-screen, so take that travel as a
                // fraction of it
                float progress = 1.0f + rail.slideOffset() / width;
                return Math.round(restX + (width - restX) * progress);
            }
            return restX;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            // Moved every frame, so the chip keeps pace with the slide.
            setX(travelX(restX));
            List<Row> rows = CustomFriendsScreen.currentRows();
            int online = 0;
            for (Row row : rows) {
                if (row.online()) {
                    online++;
                }
            }

            Font font = Minecraft.getInstance().font;
            String count = "(" + online + ")";
            // At most two heads: one head needs 16+8=24px, two need 16+8+8=32, and none takes no
            // room.
            int shown = Math.min(2, rows.size());
            int block = shown == 0 ? 0 : FACE + FACE_STEP * (shown - 1) + GAP;
            String label = label();
            // The width is refit every frame, so the clickable area grows with the name text and
            // the digits of the count.
            setWidth(PAD_X * 2 + block + font.width(label) + font.width(count));

            int right = getX() + getWidth();
            int bottom = getY() + getHeight();
            // Filled with the same color as the panel so the chip reads as part of it.
            g.fill(getX(), getY(), right, bottom, RAIL_BG); // the rail's own slice: flat, no border
            if (isHovered()) {
                g.fill(getX(), getY(), right, bottom, 0x33FFFFFF);
            }

            // Each further head shifts 8px right and 8px down, so the heads overlap diagonally.
            for (int i = 0; i < shown; i++) {
                Row row = rows.get(i);
                PlayerFaceWidget face = faces.computeIfAbsent(row.id(),
                        id -> new PlayerFaceWidget(FACE, ResolvableProfile.createUnresolved(id)));
                face.setPosition(getX() + PAD_X + i * FACE_STEP, getY() + PAD_Y + i * FACE_STEP);
                face.extractRenderState(g, mouseX, mouseY, partialTick);
            }
            // The map caches every face ever built; prune to the live roster
            faces.keySet().removeIf(id -> rows.stream().noneMatch(r -> r.id().equals(id)));

            // The text starts after the heads block, and the count follows the label at the
            // label's measured width.
            int textX = getX() + PAD_X + block;
            g.text(font, label, textX, getY() + (getHeight() - font.lineHeight) / 2, TEXT);
            g.text(font, count, textX + font.width(label), getY() + (getHeight() - font.lineHeight) / 2, COUNT);
        }

        @Override
        public void onClick(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
            // Plays the click sound, then opens a new panel over this chip's screen.
            Ui.click(Minecraft.getInstance().getSoundManager());
            Ui.show(new CustomFriendsScreen(parent));
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
            // Narrated as a standard button with its message.
            defaultButtonNarrationText(narrationOutput);
        }
    }
}
