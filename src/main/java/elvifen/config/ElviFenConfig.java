package elvifen.config;

/**
 * Gson maps these fields directly; field names are the JSON keys, and a key missing from an older
 * file keeps the default set here.
 */
public class ElviFenConfig {
    public String lastServerAddress = "";
    /**
     * 0 means no realm; wasLastJoinRealm reports false for a zero id.
     */
    public long lastRealmId = 0L;
    public String lastRealmName = "";
    public boolean lastJoinWasRealm = false;
    public boolean hideRealms = false;
    public boolean hideQuitToDesktop = false;
    public boolean verticalActionButtons = false;
    /** Single world grid vs the accordion. */
    public boolean worldGridLayout = false;
    /** In-world item brightness in percent. Older configs without this key load as 100%. */
    public int itemBrightness = 100;
    /** Category master switches. Off = vanilla's screen/HUD, so screens can be turned
     *  off separately from the gameplay surfaces. */
    public boolean customScreens = true;
    public boolean customHud = true;
    public boolean customContainers = true;
    /** Screen transitions (pop-in + close restore animations). Master switch. */
    public boolean animations = true;

    /** Per-screen opt-outs. Effective only when its category is also on; older configs
     *  without these keys deserialize true. */
    public boolean titleScreen = true;
    public boolean pauseScreen = true;
    public boolean serverListScreen = true;
    public boolean realmsScreen = true;
    public boolean friendsScreen = true;
    public boolean createWorldScreen = true;
    public boolean settingsScreen = true;
    public boolean inventoryScreen = true;
    public boolean creativeScreen = true;
    public boolean blockContainers = true;
    /** Per-HUD opt-outs. Same activation rules. */
    public boolean hotbar = true;
    public boolean armorRow = true;
    public boolean effectHud = true;
    public boolean toastText = true;
}
