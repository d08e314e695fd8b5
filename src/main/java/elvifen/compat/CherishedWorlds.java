package elvifen.compat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.LevelSummary;

/**
 * Bridges Cherished Worlds' server/world favourites into ElviFen's list screens, reached by
 * reflection so the mod stays optional.
 */
public final class CherishedWorlds {
    private static final String MOD_ID = "cherishedworlds";
    private static final String FAVORITES_LIST =
            "com.illusivesoulworks.cherishedworlds.client.favorites.FavoritesList";
    private static final String SCREEN_HOOKS =
            "com.illusivesoulworks.cherishedworlds.client.ScreenEventHooks";
    /** Every favourites widget class lives under this package. */
    private static final String FAVORITES_PACKAGE =
            "com.illusivesoulworks.cherishedworlds.client.favorites.";

    /** Cherished Worlds' favourite icon textures. */
    public static final Identifier FAVOURITE_ICON = Identifier.parse("cherishedworlds:textures/gui/favorite.png");
    public static final Identifier EMPTY_ICON = Identifier.parse("cherishedworlds:textures/gui/empty.png");
    public static final Identifier HOVERED_FAVOURITE_ICON = Identifier.parse("cherishedworlds:textures/gui/hovered_favorite.png");
    public static final Identifier HOVERED_EMPTY_ICON = Identifier.parse("cherishedworlds:textures/gui/hovered_empty.png");

    /** {@code FavoritesList} static API, reflected so the build runs without the mod installed. */
    private static final Method CONTAINS;
    private static final Method ADD;
    private static final Method REMOVE;
    private static final Method SAVE;
    /** {@code ScreenEventHooks.addFavoritesWidget(Screen, Consumer)}, or null when unavailable. */
    private static final Method ADD_WIDGET;

    /**
     * True only when all four FavoritesList methods resolved. ADD_WIDGET is resolved on its own
     * and may be null even when this is true.
     */
    private static final boolean AVAILABLE;

    static {
        Method contains = null;
        Method add = null;
        Method remove = null;
        Method save = null;
        Method addWidget = null;
        boolean available = false;

        // Class.forName is tried only when the mod is loaded, so installs without it never touch
        // its classes.
        if (FabricLoader.getInstance().isModLoaded(MOD_ID)) {
            try {
                Class<?> favorites = Class.forName(FAVORITES_LIST);
                contains = favorites.getMethod("contains", String.class);
                add = favorites.getMethod("add", String.class);
                remove = favorites.getMethod("remove", String.class);
                save = favorites.getMethod("save");
                available = true;
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // API changed shape — leave everything null rather than break the screens.
                contains = null;
                add = null;
                remove = null;
                save = null;
            }
            // Resolved on its own, so the widget hook can work even when the FavoritesList lookup
            // failed, and the other way round.
            try {
                addWidget = Class.forName(SCREEN_HOOKS).getMethod("addFavoritesWidget",
                        Screen.class, Consumer.class);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                addWidget = null;
            }
        }

        CONTAINS = contains;
        ADD = add;
        REMOVE = remove;
        SAVE = save;
        ADD_WIDGET = addWidget;
        AVAILABLE = available;
    }

    private CherishedWorlds() {}

    public static boolean available() {
        return AVAILABLE;
    }

    /** Multiplayer key: server name + address. */
    public static String keyOf(ServerData serverData) {
        // Renaming a server or changing its address changes this key, so a stored favourite stops
        // matching.
        return serverData.name + serverData.ip;
    }

    /** Singleplayer key: the level id. */
    public static String keyOf(LevelSummary summary) {
        String levelId = summary.getLevelId();
        // Never returns null, so the null guards below don't apply to singleplayer keys.
        return levelId == null ? "" : levelId;
    }

    public static boolean isFavourite(String key) {
        // Any reflective failure reads as "not a favourite".
        if (!AVAILABLE || key == null) return false;
        try {
            return (boolean) CONTAINS.invoke(null, key);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    /** Flips a favourite and persists it, returning the new state. */
    public static boolean toggleFavourite(String key) {
        if (!AVAILABLE || key == null) return false;
        try {
            // The current state comes from isFavourite, so a failed lookup counts as not favourite
            // and the toggle adds the key.
            boolean nowFavourite = !isFavourite(key);
            if (nowFavourite) {
                ADD.invoke(null, key);
            } else {
                REMOVE.invoke(null, key);
            }
            // Saved after every toggle. A failure at any step returns false, even if add or remove
            // already ran.
            SAVE.invoke(null);
            return nowFavourite;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Whether a screen child belongs to Cherished Worlds' own favourites UI, judged by its class
     * package.
     */
    public static boolean isFavouritesWidget(Object widget) {
        // A null widget is never a favourites widget. Any class under the package counts,
        // including nested classes.
        return widget != null && widget.getClass().getName().startsWith(FAVORITES_PACKAGE);
    }

    /**
     * Of a screen's children, every Cherished Worlds widget after the first one.
     */
    public static List<AbstractWidget> extraFavouritesWidgets(List<? extends GuiEventListener> children) {
        List<AbstractWidget> extras = new ArrayList<>();
        boolean seen = false;
        for (GuiEventListener child : children) {
            // Children that are not AbstractWidget are skipped and never count as the first
            // favourites widget.
            if (!isFavouritesWidget(child) || !(child instanceof AbstractWidget widget)) continue;
            // Keeps the children's order. With zero or one favourites widget the result is empty.
            if (seen) {
                extras.add(widget);
            } else {
                // The first favourites widget is skipped.
                seen = true;
            }
        }
        return extras;
    }

    /**
     * Runs Cherished Worlds' own screen hook for {@code screen}, handing it {@code toolbar} to add its
     * widgets with. Returns false when the hook is missing or fails.
     */
    public static boolean attachFavouritesWidget(Screen screen, Consumer<AbstractWidget> toolbar) {
        if (ADD_WIDGET == null) return false;
        try {
            // The hook is static, so the receiver is null. Its return value is discarded.
            ADD_WIDGET.invoke(null, screen, toolbar);
            return true;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }
}
