package elvifen.screen;

import com.mojang.realmsclient.RealmsMainScreen;
import com.mojang.realmsclient.client.RealmsClient;
import com.mojang.realmsclient.dto.RealmsServer;
import com.mojang.realmsclient.exception.RealmsServiceException;
import com.mojang.realmsclient.gui.screens.AddRealmPopupScreen;
import com.mojang.realmsclient.gui.screens.RealmsCreateRealmScreen;
import com.mojang.realmsclient.gui.screens.RealmsPendingInvitesScreen;
import com.mojang.realmsclient.gui.screens.configuration.RealmsConfigureWorldScreen;
import com.mojang.realmsclient.util.RealmsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import elvifen.ElviFen;
import elvifen.compat.AutoReauthCompat;
import elvifen.compat.Draw;
import elvifen.config.ElviFenConfigManager;
import elvifen.mixin.client.ScreenAccessor;
import elvifen.util.FooterFrame;
import elvifen.util.ListScale;
import elvifen.util.PanoramaHover;
import elvifen.util.WorldPanorama;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.GameType;

import org.jspecify.annotations.Nullable;

/**
 * The Realms server picker: a search box, a "pending invites" button and an "Add Realm" button above a
 * list of Realms panels that scale with the window, plus a back button in the shared footer corner.
 * Joining goes through {@code RealmsMainScreen.play}; this screen supplies the {@link RealmsHost}
 * callbacks the list delegates to.
 */
@Environment(EnvType.CLIENT)
public class CustomRealmsScreen extends Screen implements RealmsHost {
	// Base layout, multiplied by the window-width scale.
	private static final int CONTENT_ROW_WIDTH = 538;
	private static final int CONTENT_SIDE_PADDING = 32;
	private static final int STATUS_MARGIN = 20;
	private static final int STATUS_MAX_WIDTH = 320;

	private static final int CONTROL_GAP = 8;
	// Control row (search field, invites button, Create button).
	private static final int CONTROL_HEIGHT = 28;
	private static final int CONTROL_Y = 50;
	private static final int TOOL_BUTTON_SIZE = 28;
	private static final int CREATE_BUTTON_WIDTH = Math.round(98.82353f); // keeps the 480x136 aspect at the 28px height
	// Create button sprite (480x136) and its plain background texture (200x20).
	private static final Identifier NEW_WORLD_BUTTON_TEX = Identifier.parse("elvifen:textures/gui/greenbutton.png");
	private static final int NEW_WORLD_TEX_WIDTH = 480;
	private static final int NEW_WORLD_TEX_HEIGHT = 136;
	private static final Identifier BUTTON_NORMAL_TEX = Identifier.parse("elvifen:textures/gui/sprites/widget/button.png");
	private static final int BUTTON_NORMAL_TEX_WIDTH = 200;
	private static final int BUTTON_NORMAL_TEX_HEIGHT = 20;
	private static final Identifier REFRESH_ICON = Identifier.parse("elvifen:textures/gui/icons/refresh.png");

	// The "invite" envelope icon for the pending invites button.
	private static final Identifier INVITE_ICON = Identifier.parse("minecraft:icon/invite");

	// Game versions on which this screen is not offered.
	private static final Set<String> OUTDATED_FOR_REALMS = Set.of("26.1", "26.1.1");

	private static final Component LOADING = Component.translatableWithFallback("mco.selectServer.loading", "Loading Realms list");
	private static final Component EMPTY_LIST = Component.translatableWithFallback("mco.selectServer.noRealms", "You don't seem to have a Realm");

	private final Screen lastScreen;
	private final List<RealmsServer> realms = new ArrayList<>();
	private @Nullable RealmsList list;
	private @Nullable Button backButton;

	private @Nullable Component statusLine = LOADING;
	private String query = "";
	private boolean fetching = false;

	public CustomRealmsScreen(Screen lastScreen) {
		super(Component.translatableWithFallback("menu.online", "Minecraft Realms"));
		this.lastScreen = lastScreen;
	}

	public static boolean supported() {
		return !OUTDATED_FOR_REALMS.contains(SharedConstants.getCurrentVersion().name());
	}

	@Override
	protected void init() {
		AutoReauthCompat.refreshAuthStatus();
		float scale = ListScale.forWidth(this.width);
		int controlHeight = ListScale.at(CONTROL_HEIGHT, scale);
		int controlGap = ListScale.at(CONTROL_GAP, scale);
		int controlY = ListScale.at(CONTROL_Y, scale);
		int toolSize = controlHeight;
		// At scale 1 this is 28 * 480 / 136 = 98.82, rounding to 99, which keeps the sprite's
		// aspect ratio.
		int createWidth = Math.round(controlHeight * (float) NEW_WORLD_TEX_WIDTH / NEW_WORLD_TEX_HEIGHT);
		// Clamp the row to the available width, leaving the standard side margin, so the search box
		// absorbs any shrink and never runs the create button off the right edge on a narrow window.
		int rowWidth = Math.min(ListScale.at(CONTENT_ROW_WIDTH, scale), this.width - CONTENT_SIDE_PADDING);
		int controlX = this.width / 2 - rowWidth / 2;
		// The search field takes whatever the fixed tool and create buttons leave of the row.
		int searchWidth = Math.max(80, rowWidth - controlGap * 2 - toolSize - createWidth);
		int toolX = controlX + searchWidth + controlGap;
		int createX = toolX + toolSize + controlGap;
		// At scale 1 this is 50 + 28 + 8 = 86.
		int listTop = controlY + controlHeight + controlGap;

		EditBox searchBox = new EditBox(this.font, controlX, controlY, searchWidth, controlHeight,
			Component.translatableWithFallback("gui.selectWorld.search", "Search..."));
		// The value is set before the responder is attached, so restoring the query on re-init
		// does not trigger a filter pass against a list that is not built yet.
		searchBox.setValue(this.query);
		searchBox.setResponder(value -> {
			this.query = value;
			this.applyFilter();
		});
		this.addRenderableWidget(searchBox);

		CustomSelectWorldScreen.IconButton invitesButton = new CustomSelectWorldScreen.IconButton(this.minecraft, toolX, controlY, toolSize, toolSize, INVITE_ICON, true,
			() -> this.minecraft.setScreenAndShow(new RealmsPendingInvitesScreen(this, Component.translatableWithFallback("mco.invites.title", "Realms Invitations"))));
		invitesButton.setTooltip(Tooltip.create(Component.translatableWithFallback("mco.invites.title", "Realms Invitations")));
		this.addRenderableWidget(invitesButton);

		CustomSelectWorldScreen.TexturedButton createButton = new CustomSelectWorldScreen.TexturedButton(this.minecraft, createX, controlY, createWidth, controlHeight,
			Component.translatableWithFallback("mco.selectServer.create", "Add Realm"),
			NEW_WORLD_BUTTON_TEX, NEW_WORLD_TEX_WIDTH, NEW_WORLD_TEX_HEIGHT, BUTTON_NORMAL_TEX, BUTTON_NORMAL_TEX_WIDTH, BUTTON_NORMAL_TEX_HEIGHT,
			this::addRealm);
		this.addRenderableWidget(createButton);

		// The zero bounds are replaced straight away by updateBackButtonBounds, and again on every
		// frame.
		this.backButton = Button.builder(Component.translatableWithFallback("gui.back", "Back"), button -> this.onClose())
			.bounds(0, 0, 0, 0)
			.build();
		this.addRenderableWidget(this.backButton);
		this.updateBackButtonBounds();

		// 58 is the design entry height plus gap (54 + 4). Row geometry actually comes from
		// RealmsList's scaled ENTRY_TOTAL_HEIGHT.
		this.list = new RealmsList(this, this.minecraft, this.width, Math.max(0, this.height - listTop), listTop, 58);
		this.addRenderableWidget(this.list);

		// init runs again on every resize. It only fetches when nothing is held and no fetch is
		// running; otherwise the retained realms are re-filtered into the new list. An account
		// with no realms therefore refetches on each init.
		if (this.realms.isEmpty() && !this.fetching) {
			this.fetch();
		} else {
			this.applyFilter();
		}
	}

	/** Keeps the back button drawn and hit-tested above the scrolling realm panels. */
	private void raiseBackButton() {
		if (this.backButton == null) return;
		// Renderables are extracted in list order, so the last entry is drawn over the list added
		// after it in init.
		List<Renderable> renderables = ((ScreenAccessor) this).elvifen$getRenderables();
		int last = renderables.size() - 1;
		if (last >= 0 && renderables.get(last) == this.backButton) return;
		// remove returns false when the button is not a renderable, and then the button is not
		// re-added. The early return above avoids a remove/add on every frame once it is already
		// last.
		if (renderables.remove(this.backButton)) renderables.add(this.backButton);
	}

	/** Anchors the back button into the shared footer corner. */
	private void updateBackButtonBounds() {
		if (this.backButton == null) return;
		// The back button's 94x30 size is fixed and does not follow the window-width scale.
		int backWidth = 94;
		int backHeight = 30;
		this.backButton.setX(this.width - FooterFrame.edgeInset() - backWidth);
		this.backButton.setY(FooterFrame.buttonY(this.height, backHeight));
		this.backButton.setSize(backWidth, backHeight);
	}

	private void fetch() {
		if (this.fetching) return;
		this.fetching = true;
		this.statusLine = LOADING;
		this.realms.clear();
		// Clearing and re-filtering empties the panels immediately. Because realms is now empty,
		// applyFilter leaves the LOADING status in place.
		this.applyFilter();

		Minecraft minecraft = this.minecraft;
		Thread thread = new Thread(() -> {
			List<RealmsServer> fetched = null;
			Component error = null;
			try {
				fetched = RealmsClient.getOrCreate(minecraft).listRealms().servers();
			} catch (Exception e) {
				ElviFen.LOGGER.warn("listing realms failed", e);
				error = errorText(e);
			}
			// These effectively final copies let the client-thread lambda capture the outcome of
			// the try/catch.
			List<RealmsServer> result = fetched;
			Component failure = error;
			// The worker only reads the network. Every change to this screen's fields happens in
			// onFetched on the client thread, through execute.
			minecraft.execute(() -> this.onFetched(result, failure));
		}, "ElviFen Realms fetch");
		// As a daemon, the thread does not keep the JVM alive if the game exits mid-request.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Readable text for a realms listing failure: the Realms service's own error message if it was a
	 * service error, else the exception's message, else its class name.
	 */
	static Component errorText(Exception e) {
		if (e instanceof RealmsServiceException realmsException) return realmsException.realmsError.errorMessage();
		String message = e.getMessage();
		return Component.literal(message == null ? e.getClass().getSimpleName() : message);
	}

	private void onFetched(@Nullable List<RealmsServer> fetched, @Nullable Component error) {
		this.fetching = false;
		this.realms.clear();
		if (fetched != null) this.realms.addAll(fetched);
		// An error takes precedence over the empty-list message. A successful, non-empty fetch
		// clears the status, and applyFilter may then set "No results".
		this.statusLine = error != null ? error : (this.realms.isEmpty() ? EMPTY_LIST : null);
		this.applyFilter();
	}

	/**
	 * Rebuilds the visible panels from the current realms restricted by the search query.
	 */
	private void applyFilter() {
		RealmsList list = this.list;
		if (list == null) return;
		// The comparison is case-insensitive with Locale.ROOT and ignores surrounding spaces. A
		// blank query matches every realm, so " Foo " matches "my foo realm".
		String needle = this.query.toLowerCase(Locale.ROOT).trim();
		List<RealmsServer> filtered = new ArrayList<>();
		for (RealmsServer realm : this.realms) {
			if (!needle.isEmpty() && !entryName(realm).toLowerCase(Locale.ROOT).contains(needle)) continue;
			filtered.add(realm);
		}
		list.update(filtered);
		// The status is only touched when realms exist. This keeps LOADING, the error text and the
		// empty-account message visible while filtering, and shows "No results" only when a
		// non-empty list is filtered down to nothing.
		if (!this.realms.isEmpty()) {
			this.statusLine = filtered.isEmpty()
				? Component.translatableWithFallback("selectWorld.search.none", "No results")
				: null;
		}
	}

	/** The Realm's own display name; the owner's name is only a fallback for unnamed realms. */
	static String entryName(RealmsServer realm) {
		String name = realm.getName();
		// A blank name counts as unnamed. With no owner either, the result is "", which only an
		// empty query matches.
		if (name != null && !name.isBlank()) return name;
		return realm.owner != null ? realm.owner : "";
	}

	/**
	 * Fetches the account's realm list and, if the realm with the given id is still listed and joinable,
	 * joins it through {@code RealmsMainScreen.play}; otherwise opens the realms server picker instead.
	 */
	public static void joinById(Screen parent, long id) {
		Minecraft minecraft = Minecraft.getInstance();
		Thread thread = new Thread(() -> {
			RealmsServer found = null;
			try {
				for (RealmsServer realm : RealmsClient.getOrCreate(minecraft).listRealms().servers()) {
					if (realm.id == id) {
						found = realm;
						break;
					}
				}
			} catch (Exception e) {
				ElviFen.LOGGER.warn("looking up the last realm failed", e);
			}
			RealmsServer result = found;
			minecraft.execute(() -> {
				// Runs on the client thread. If the realm is gone or its play button would be
				// inactive, the picker is shown with the same parent.
				if (result == null || !result.shouldPlayButtonBeActive()) {
					minecraft.setScreenAndShow(new CustomRealmsScreen(parent));
					return;
				}
				// The last realm is recorded and the panorama armed before play hands control to
				// the Realms join flow.
				ElviFenConfigManager.setLastRealm(result.id, entryName(result));
				armPanorama(result.id);
				RealmsMainScreen.play(result, parent);
			});
		}, "ElviFen Realms rejoin");
		thread.setDaemon(true);
		thread.start();
	}

	/** A vanilla Realms picker used as the parent for the configure and create screens. */
	private RealmsMainScreen realmsParent() {
		// A new vanilla screen is built on each call, so nothing is shared between the configure
		// and create flows.
		return new RealmsMainScreen(this);
	}

	/**
	 * Nothing is fetched here. The next init does the fetch, because the list is empty and no
	 * fetch is running.
	 */
	public void refresh() {
		this.realms.clear();
		this.statusLine = LOADING;
	}

	private void addRealm() {
		Minecraft minecraft = this.minecraft;
		Thread thread = new Thread(() -> {
			boolean trial = false;
			try {
				// A null answer and a failed check both count as "no trial". The popup opens
				// either way.
				trial = Boolean.TRUE.equals(RealmsClient.getOrCreate(minecraft).trialAvailable());
			} catch (Exception e) {
				ElviFen.LOGGER.warn("checking realms trial availability failed", e);
			}
			boolean trialsAvailable = trial;
			minecraft.execute(() -> minecraft.setScreenAndShow(new AddRealmPopupScreen(this, trialsAvailable)));
		}, "ElviFen Realms trial check");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void configure(RealmsServer realm) {
		if (!this.isOwnedByPlayer(realm)) return;
		this.minecraft.setScreenAndShow(new RealmsConfigureWorldScreen(this.realmsParent(), realm.id));
	}

	@Override
	public boolean isOwnedByPlayer(RealmsServer realm) {
		// A realm with no owner UUID is never treated as owned.
		return realm.ownerUUID != null && realm.ownerUUID.equals(this.minecraft.getGameProfile().id());
	}

	@Override
	public void join(RealmsServer realm) {
		// An uninitialized realm opens the create flow instead of joining.
		if (realm.state == RealmsServer.State.UNINITIALIZED) {
			this.minecraft.setScreenAndShow(new RealmsCreateRealmScreen(this.realmsParent(), realm, realm.isSnapshotRealm()));
			return;
		}
		if (!realm.shouldPlayButtonBeActive()) return; // Mojang enables the button only when joinable
		ElviFenConfigManager.setLastRealm(realm.id, entryName(realm));
		armPanorama(realm.id);
		RealmsMainScreen.play(realm, this);
	}

	/**
	 * Points the menu panorama at this Realm and applies it immediately.
	 */
	static void armPanorama(long realmId) {
		WorldPanorama.setCurrentRealm(realmId);
		PanoramaHover.forceApply(Minecraft.getInstance(), WorldPanorama.realmKey(realmId));
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		// Re-anchor the back button to the current window size each frame so it never floats on a stale
		// position after a resize, and so it is extracted (and hit-tested) last — above any Realms
		// panel that scrolls beneath it.
		this.updateBackButtonBounds();
		this.raiseBackButton();
		super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
		if (this.statusLine != null) {
			// The status text starts at design y 126, scaled. Wrap width is min(width - 40, 320);
			// a 300-wide window wraps at 260.
			int y = ListScale.at(126, ListScale.forWidth(this.width));
			int wrapWidth = Math.min(this.width - 2 * STATUS_MARGIN, STATUS_MAX_WIDTH);
			for (FormattedCharSequence line : this.font.split(this.statusLine, wrapWidth)) {
				guiGraphics.centeredText(this.font, line, this.width / 2, y, 0xFFFFFFFF);
				y += this.font.lineHeight + 2;
			}
		}
	}

	/**
	 * The namespaced key of the realm panel under the cursor, for the hover panorama effect, or
	 * {@code null} when the cursor is over no panel (only panels drive the fade).
	 */
	private @Nullable String hoveredRealmKey(int mouseX, int mouseY) {
		if (this.list == null || !this.list.isMouseOver(mouseX, mouseY)) return null;
		for (RealmsList.RealmEntry entry : this.list.children()) {
			// Half-open bounds, so a pixel on the shared edge belongs to only one panel.
			if (mouseX >= entry.getX() && mouseX < entry.getX() + entry.getWidth()
				&& mouseY >= entry.getY() && mouseY < entry.getY() + entry.getHeight()) {
				return WorldPanorama.realmKey(entry.realm.id);
			}
		}
		return null;
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
		// Drive the panorama swap from the hovered Realm (cursor steers the fade), before the
		// background — and its panorama — renders this frame.
		PanoramaHover.update(this.minecraft, this.hoveredRealmKey(mouseX, mouseY));
		super.extractBackground(guiGraphics, mouseX, mouseY, partialTick);
		// One fill over the whole screen to dim the panorama.
		guiGraphics.fill(0, 0, this.width, this.height, PanoramaHover.dimColor());
	}

	@Override
	public void onClose() {
		this.minecraft.setScreenAndShow(this.lastScreen);
	}

	/**
	 * The Realms server list: one uniform-height panel per Realm on a nine-sliced world backdrop,
	 * scaled with the window width.
	 */
	@Environment(EnvType.CLIENT)
	static class RealmsList extends ObjectSelectionList<RealmsList.RealmEntry> {
		private static final Identifier WORLD_BG = Identifier.parse("elvifen:textures/gui/world_background.png");
		private static final int WORLD_BG_TEX_WIDTH = 2150;
		private static final int WORLD_BG_TEX_HEIGHT = 216;
		private static final float WORLD_BG_SCALE = 0.25f;

		private static final int DESIGN_ENTRY_WIDTH = 538;
		private static final int DESIGN_ENTRY_HEIGHT = 54;
		private static final int DESIGN_ENTRY_GAP = 4;
		private static final int SELECTION_OUTLINE_COLOR = 0x80FFFFFF;

		// Right-side action buttons (configure + play).
		private static final int DESIGN_ACTION_BUTTON_SIZE = 28;
		private static final int DESIGN_ACTION_BUTTON_GAP = 8;
		private static final int DESIGN_ACTION_ICON_SIZE = 20;
		private static final Identifier PLAY_ICON = Identifier.parse("elvifen:textures/gui/icons/play.png");
		private static final Identifier EDIT_ICON = Identifier.parse("elvifen:textures/gui/icons/edit.png");

		// Text colour for expired realms.
		private static final int EXPIRED_COLOR = 0xFFDF5050;

		// Status light sprites and their on-screen size.
		private static final Identifier EXPIRED_SPRITE = Identifier.withDefaultNamespace("realm_status/expired");
		private static final Identifier EXPIRES_SOON_SPRITE = Identifier.withDefaultNamespace("realm_status/expires_soon");
		private static final Identifier OPEN_SPRITE = Identifier.withDefaultNamespace("realm_status/open");
		private static final Identifier CLOSED_SPRITE = Identifier.withDefaultNamespace("realm_status/closed");
		private static final int STATUS_LIGHT_WIDTH = 10;
		private static final int STATUS_LIGHT_HEIGHT = 28;
		private static final int EXPIRES_SOON_DAYS = 7;

		private static final int DESIGN_FACE_SIZE = 40;
		private static final int DESIGN_FACE_PADDING_LEFT = 2;
		private static final int HARDCORE_ICON_SIZE = 10;

		// Panel body insets (top edge, bottom shadow) and the name's offset from the panel top.
		private static final int PANEL_TOP_INSET = 2;
		private static final int PANEL_BOTTOM_SHADOW = 4;
		private static final int WORLD_NAME_TOP = 6;
		private static final int WORLD_INFO_COLOR = 0xFF6B6B6B;
		// Shifts the player head up a pixel within its centered slot.
		private static final int FACE_Y_NUDGE = -1;

		// Gap between the text area and the status light.
		private static final int RIGHT_COLUMN_GAP = 18;

		/** Top y that vertically centers content of the given height in the panel body. */
		private int bodyCenteredY(int rowTop, int contentHeight) {
			// At scale 1 the body is 54 - 2 - 4 = 48, so a 28px button gets a top of rowTop + 2 +
			// 10.
			int bodyHeight = this.ENTRY_HEIGHT - PANEL_TOP_INSET - PANEL_BOTTOM_SHADOW;
			return rowTop + PANEL_TOP_INSET + (bodyHeight - contentHeight) / 2;
		}

		private final RealmsHost host;
		private float scale = 1.0f;
		/**
		 * These are mutable per-instance sizes, reassigned by applyScale. Read them only after
		 * construction.
		 */
		private int ENTRY_WIDTH = DESIGN_ENTRY_WIDTH;
		private int ENTRY_HEIGHT = DESIGN_ENTRY_HEIGHT;
		private int ENTRY_GAP = DESIGN_ENTRY_GAP;
		private int ENTRY_TOTAL_HEIGHT = DESIGN_ENTRY_HEIGHT + DESIGN_ENTRY_GAP;
		private int ACTION_BUTTON_WIDTH = DESIGN_ACTION_BUTTON_SIZE;
		private int ACTION_BUTTON_HEIGHT = DESIGN_ACTION_BUTTON_SIZE;
		private int ACTION_BUTTON_GAP = DESIGN_ACTION_BUTTON_GAP;
		private int ACTION_ICON_SIZE = DESIGN_ACTION_ICON_SIZE;
		private int FACE_SIZE = DESIGN_FACE_SIZE;
		private int FACE_PADDING_LEFT = DESIGN_FACE_PADDING_LEFT;

		RealmsList(RealmsHost host, Minecraft minecraft, int width, int height, int y, int itemHeight) {
			super(minecraft, width, height, y, itemHeight);
			this.host = host;
			// Called after super so that this.width is the list width the scale is derived from.
			this.applyScale();
		}

		/** Applies the window-width scale to the layout sizes. */
		private void applyScale() {
			this.scale = ListScale.forWidth(this.width);
			this.ENTRY_WIDTH = ListScale.at(DESIGN_ENTRY_WIDTH, this.scale);
			this.ENTRY_HEIGHT = ListScale.at(DESIGN_ENTRY_HEIGHT, this.scale);
			this.ENTRY_GAP = ListScale.at(DESIGN_ENTRY_GAP, this.scale);
			this.ENTRY_TOTAL_HEIGHT = this.ENTRY_HEIGHT + this.ENTRY_GAP;
			this.ACTION_BUTTON_WIDTH = ListScale.at(DESIGN_ACTION_BUTTON_SIZE, this.scale);
			this.ACTION_BUTTON_HEIGHT = this.ACTION_BUTTON_WIDTH; // square
			this.ACTION_BUTTON_GAP = ListScale.at(DESIGN_ACTION_BUTTON_GAP, this.scale);
			this.ACTION_ICON_SIZE = ListScale.at(DESIGN_ACTION_ICON_SIZE, this.scale);
			this.FACE_SIZE = ListScale.at(DESIGN_FACE_SIZE, this.scale);
			this.FACE_PADDING_LEFT = ListScale.at(DESIGN_FACE_PADDING_LEFT, this.scale);
		}

		void update(List<RealmsServer> realms) {
			List<RealmEntry> entries = new ArrayList<>();
			for (RealmsServer realm : realms) {
				entries.add(new RealmEntry(realm));
			}
			this.replaceEntries(entries);
		}

		@Override
		public int getRowWidth() {
			// Clamp to the available width so the panel never hangs off the left/right edge on a
			// window narrower than the fixed entry width; the action buttons stay inside the panel.
			return Math.min(this.ENTRY_WIDTH, this.width - CONTENT_SIDE_PADDING);
		}

		// Panels are uniform-height, so each row's top/bottom is computed arithmetically.
		@Override
		public int getRowTop(int index) {
			// At scale 1, row 2 starts 2 * 58 = 116 px below the list top, minus the scroll
			// offset.
			return this.getScrollBaseTop() + index * this.ENTRY_TOTAL_HEIGHT;
		}

		@Override
		public int getRowBottom(int index) {
			// The bottom includes the gap, so consecutive rows tile with no overlap.
			return this.getRowTop(index) + this.ENTRY_TOTAL_HEIGHT;
		}

		@Override
		public int getNextY() {
			// Just below the last panel, measured from the unscrolled list top.
			return this.getStaticBaseTop() + this.children().size() * this.ENTRY_TOTAL_HEIGHT;
		}

		@Override
		protected void extractListItems(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
			// Pin every row's y/height to the uniform layout before the rows are drawn.
			for (int i = 0; i < this.children().size(); i++) {
				RealmsList.RealmEntry entry = this.children().get(i);
				entry.setY(this.getRowTop(i));
				// This height includes the gap below the panel. extractItem then narrows it to
				// ENTRY_HEIGHT, so hit-testing after drawing ignores the gap.
				entry.setHeight(this.getRowBottom(i) - this.getRowTop(i));
			}
			super.extractListItems(guiGraphics, mouseX, mouseY, partialTick);
		}

		// Scroll bounds follow the uniform per-row geometry plus a bottom margin.
		@Override
		protected int contentHeight() {
			// Three realms at scale 1 give 3 * 58 + 62 = 236.
			return this.children().size() * this.ENTRY_TOTAL_HEIGHT + 62;
		}

		@Override
		protected void extractListBackground(GuiGraphicsExtractor guiGraphics) {
			// No background behind the rows.
		}

		@Override
		protected void extractListSeparators(GuiGraphicsExtractor guiGraphics) {
			// Discrete floating panels; no separator lines.
		}

		@Override
		protected void extractItem(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, RealmsList.RealmEntry entry) {
			// The index lookup is linear. An entry no longer in the list draws nothing.
			int index = this.children().indexOf(entry);
			if (index < 0) return;
			int rowTop = this.getRowTop(index);
			int rowLeft = this.getRowLeft();
			// 2150 x 216 at scale 0.25 is 537.5 x 54, close to the design entry size of 538 x 54.
			Draw.nineSlice(guiGraphics, WORLD_BG, rowLeft, rowTop, this.getRowWidth(), this.ENTRY_HEIGHT,
				WORLD_BG_TEX_WIDTH, WORLD_BG_TEX_HEIGHT, 8, 8, 8, 16, WORLD_BG_SCALE);

			if (entry == this.getSelected()) {
				renderSelectionOutline(guiGraphics, rowLeft, rowTop, this.getRowWidth(), this.ENTRY_HEIGHT);
			}

			// The bounds are set before extractContent so that getContentX/getContentRight and the
			// button positions refer to this row.
			entry.setX(rowLeft);
			entry.setY(rowTop);
			entry.setWidth(this.getRowWidth());
			entry.setHeight(this.ENTRY_HEIGHT);
			entry.extractContent(guiGraphics, mouseX, mouseY, false, partialTick);
		}

		private static void renderSelectionOutline(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height) {
			int right = x + width;
			int bottom = y + height;
			// The four strips do not overlap: the side strips run from y + 1 to bottom - 1. At
			// 0x80 alpha, an overlapping corner pixel would be blended twice and look darker than
			// the rest of the frame.
			guiGraphics.fill(x, y, right, y + 1, SELECTION_OUTLINE_COLOR);
			guiGraphics.fill(x, bottom - 1, right, bottom, SELECTION_OUTLINE_COLOR);
			guiGraphics.fill(x, y + 1, x + 1, bottom - 1, SELECTION_OUTLINE_COLOR);
			guiGraphics.fill(right - 1, y + 1, right, bottom - 1, SELECTION_OUTLINE_COLOR);
		}

		private int getStaticBaseTop() {
			return this.getY();
		}

		private int getScrollBaseTop() {
			// The fractional part of the scroll amount is dropped, so rows move in whole pixels.
			return this.getStaticBaseTop() - (int) this.scrollAmount();
		}

		/**
		 * One server entry. A single click selects it, a double click or a click on the play button
		 * joins, and the owner's configure button opens the Realm's settings. Expired Realms show
		 * "Expired" (or "Trial expired") in red in place of the info line.
		 */
		@Environment(EnvType.CLIENT)
		class RealmEntry extends ObjectSelectionList.Entry<RealmsList.RealmEntry> {
			private final RealmsServer realm;

			RealmEntry(RealmsServer realm) {
				this.realm = realm;
			}

			@Override
			public void extractContent(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
				// Recompute this entry's own top instead of trusting the iteration-time position,
				// as mouseClicked does.
				int index = RealmsList.this.children().indexOf(this);
				// An entry not in the list falls back to its last assigned content y.
				int rowTop = index >= 0 ? RealmsList.this.getRowTop(index) : this.getContentY();
				Font font = RealmsList.this.minecraft.font;
				boolean owned = RealmsList.this.host.isOwnedByPlayer(this.realm);
				int buttonY = RealmsList.this.bodyCenteredY(rowTop, RealmsList.this.ACTION_BUTTON_HEIGHT);
				int playX = this.playButtonX();
				int configureX = this.configureButtonX();
				// The light sits one gap left of the leftmost action button, which is configure
				// for owners and play otherwise.
				int lightsX = (owned ? configureX : playX) - RealmsList.this.ACTION_BUTTON_GAP - STATUS_LIGHT_WIDTH;
				int lightsY = RealmsList.this.bodyCenteredY(rowTop, STATUS_LIGHT_HEIGHT);
				// Name and info line centered in the strip from the panel's content left to the
				// status light.
				int maxWidth = Math.max(1, lightsX - RIGHT_COLUMN_GAP - this.getContentX());
				int infoCenter = this.getContentX() + maxWidth / 2;

				// The owner's face on the panel's left, vertically centered, nudged up by FACE_Y_NUDGE.
				if (this.realm.ownerUUID != null) {
					int faceX = this.getContentX() + RealmsList.this.FACE_PADDING_LEFT;
					RealmsUtil.extractPlayerFace(guiGraphics, faceX, RealmsList.this.bodyCenteredY(rowTop, RealmsList.this.FACE_SIZE) + FACE_Y_NUDGE, RealmsList.this.FACE_SIZE, this.realm.ownerUUID);
				}

				// Display name (the Realm's own name; owner if unnamed), hard-truncated to the strip.
				String name = font.plainSubstrByWidth(CustomRealmsScreen.entryName(this.realm), maxWidth);
				guiGraphics.text(font, name, infoCenter - font.width(name) / 2, rowTop + WORLD_NAME_TOP, 0xFFFFFFFF);

				// Second line, vertically centered in the panel at the font's line height.
				int infoY = rowTop + (RealmsList.this.ENTRY_HEIGHT - font.lineHeight) / 2;
				if (this.realm.expired) {
					Component expiry = this.realm.expiredTrial
						? Component.translatableWithFallback("mco.trial.expired", "Trial expired")
						: Component.translatableWithFallback("mco.selectServer.expired", "Expired");
					guiGraphics.text(font, expiry, infoCenter - font.width(expiry) / 2, infoY, EXPIRED_COLOR);
				} else {
					String info = font.plainSubstrByWidth(infoLine(owned), maxWidth);
					// An empty info line also suppresses the hardcore icon, which is placed
					// relative to the text.
					if (!info.isEmpty()) {
						int infoX = infoCenter - font.width(info) / 2;
						guiGraphics.text(font, info, infoX, infoY, WORLD_INFO_COLOR);
						if (this.realm.isHardcore) {
							// The icon sits 3 px left of the text and 1 px above its top.
							Draw.sprite(guiGraphics, RealmsMainScreen.HARDCORE_MODE_SPRITE, infoX - HARDCORE_ICON_SIZE - 3, infoY - 1, HARDCORE_ICON_SIZE, HARDCORE_ICON_SIZE);
						}
					}
				}

				// Status light just left of the right-side column.
				Identifier light = this.statusLight();
				if (light != null) {
					Draw.sprite(guiGraphics, light, lightsX, lightsY, STATUS_LIGHT_WIDTH, STATUS_LIGHT_HEIGHT);
				}

				// Configure (owner only) and play buttons; the play button shows no hover wash when it can't be used.
				if (owned) {
					this.drawActionButton(guiGraphics, configureX, buttonY, mouseX, mouseY, EDIT_ICON, true);
				}
				this.drawActionButton(guiGraphics, playX, buttonY, mouseX, mouseY, PLAY_ICON, this.realm.shouldPlayButtonBeActive());
			}

			/** An action button: a hover wash and a centered icon. */
			private void drawActionButton(GuiGraphicsExtractor guiGraphics, int x, int y, int mouseX, int mouseY, Identifier icon, boolean enabled) {
				// Hovering a usable button draws a faint white wash over it.
				boolean over = mouseX >= x && mouseX <= x + RealmsList.this.ACTION_BUTTON_WIDTH
					&& mouseY >= y && mouseY <= y + RealmsList.this.ACTION_BUTTON_HEIGHT;
				if (enabled && over) {
					guiGraphics.fill(x, y, x + RealmsList.this.ACTION_BUTTON_WIDTH,
						y + RealmsList.this.ACTION_BUTTON_HEIGHT, 0x40FFFFFF);
				}
				int iconX = x + (RealmsList.this.ACTION_BUTTON_WIDTH - RealmsList.this.ACTION_ICON_SIZE) / 2;
				int iconY = y + (RealmsList.this.ACTION_BUTTON_HEIGHT - RealmsList.this.ACTION_ICON_SIZE) / 2;
				Draw.tex(guiGraphics, icon, iconX, iconY, 0.0f, 0.0f, RealmsList.this.ACTION_ICON_SIZE, RealmsList.this.ACTION_ICON_SIZE,
					RealmsList.this.ACTION_ICON_SIZE, RealmsList.this.ACTION_ICON_SIZE);
			}

			/** Left x of the play button, one gap in from the entry's right edge. */
			private int playButtonX() {
				// At scale 1 this is contentRight - 28 - 8.
				return this.getContentRight() - RealmsList.this.ACTION_BUTTON_WIDTH - RealmsList.this.ACTION_BUTTON_GAP;
			}

			/** Left x of the configure (pencil) button, one gap left of the play button. */
			private int configureButtonX() {
				// At scale 1 this is contentRight - 72.
				return this.playButtonX() - RealmsList.this.ACTION_BUTTON_WIDTH - RealmsList.this.ACTION_BUTTON_GAP;
			}

			/** The game running on the Realm (minigame, else game mode); empty when there's nothing to show. */
			private String runningLine() {
				if (this.realm.isMinigameActive()) {
					String minigame = this.realm.getMinigameName();
					// A minigame with no name yields "", so the info line omits it rather than
					// showing a fallback.
					return minigame == null ? "" : minigame;
				}
				Component gameMode = this.gameModeLine();
				return gameMode == null ? "" : gameMode.getString();
			}

			/**
			 * The centered info line joining the present-only parts: owner (unless self), running game
			 * mode / minigame, and the Realm version — separated by ", ".
			 */
			private String infoLine(boolean owned) {
				List<String> parts = new ArrayList<>();
				// Owners do not see their own name. With no minigame and a blank version, the line
				// is just the game mode.
				if (!owned && this.realm.owner != null && !this.realm.owner.isBlank()) parts.add(this.realm.owner);
				String running = this.runningLine();
				if (!running.isEmpty()) parts.add(running);
				Component version = this.versionLine();
				if (version != null) parts.add(version.getString());
				return String.join(", ", parts);
			}

			/** The Realm's active version, or null if none. */
			private @Nullable Component versionLine() {
				if (this.realm.activeVersion == null || this.realm.activeVersion.isBlank()) return null;
				return RealmsMainScreen.getVersionComponent(this.realm.activeVersion, this.realm.isCompatible());
			}

			/** The running Realm's game mode, or null when a minigame is running or the mode is unknown. */
			private @Nullable Component gameModeLine() {
				if (this.realm.isMinigameActive()) return null;
				// Out-of-range mode ids are dropped instead of being passed to the vanilla lookup.
				if (!GameType.isValidId(this.realm.gameMode)) return null;
				return RealmsMainScreen.getGameModeComponent(this.realm.gameMode, this.realm.isHardcore);
			}

			/** The status-light sprite for this Realm's state, or null when it shows none. */
			private @Nullable Identifier statusLight() {
				// Precedence is expired, then closed, then expires-soon (owner only, under 7 days
				// left), then open. Any other state shows no light.
				if (this.realm.expired) return EXPIRED_SPRITE;
				if (this.realm.state == RealmsServer.State.CLOSED) return CLOSED_SPRITE;
				if (RealmsList.this.host.isOwnedByPlayer(this.realm) && this.realm.daysLeft < EXPIRES_SOON_DAYS) return EXPIRES_SOON_SPRITE;
				if (this.realm.state == RealmsServer.State.OPEN) return OPEN_SPRITE;
				return null;
			}

			@Override
			public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
				int index = RealmsList.this.children().indexOf(this);
				int rowTop = index >= 0 ? RealmsList.this.getRowTop(index) : this.getContentY();
				// Button rows are hit-tested with inclusive bounds on both edges, matching
				// drawActionButton's hover test.
				int buttonY = RealmsList.this.bodyCenteredY(rowTop, RealmsList.this.ACTION_BUTTON_HEIGHT);
				int mouseX = (int) mouseButtonEvent.x();
				int mouseY = (int) mouseButtonEvent.y();
				boolean onButtonRow = mouseY >= buttonY && mouseY <= buttonY + RealmsList.this.ACTION_BUTTON_HEIGHT;
				// Configure is tested before play and only for owners. For non-owners, a click in
				// that slot falls through to selection.
				if (onButtonRow && RealmsList.this.host.isOwnedByPlayer(this.realm)) {
					int configureX = this.configureButtonX();
					if (mouseX >= configureX && mouseX <= configureX + RealmsList.this.ACTION_BUTTON_WIDTH) {
						RealmsList.this.host.configure(this.realm);
						return true;
					}
				}
				int playX = this.playButtonX();
				boolean overPlay = onButtonRow && mouseX >= playX && mouseX <= playX + RealmsList.this.ACTION_BUTTON_WIDTH;
				// Play button, or a double-click on the entry, launches the Realm.
				if (overPlay || doubleClick) {
					RealmsList.this.host.join(this.realm);
					return true;
				}
				// A plain click selects the entry rather than launching — the two-click model, double-click to play.
				RealmsList.this.setSelected(this);
				// Lock the menu panorama to this Realm so it stops following the cursor.
				PanoramaHover.setLocked(WorldPanorama.realmKey(this.realm.id));
				// The superclass handles the remaining click behaviour for the entry.
				return super.mouseClicked(mouseButtonEvent, doubleClick);
			}

			@Override
			public Component getNarration() {
				return Component.literal(CustomRealmsScreen.entryName(this.realm));
			}
		}
	}
}
