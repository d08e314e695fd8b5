package elvifen.util;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.resources.Identifier;

/**
 * Central buffer for staged changes from both vanilla and Sodium settings screens.
 * Buffers option changes until they are applied or discarded.
 */
public class StagingManager {
    // Static storage for staged vanilla options
    private static final Map<OptionInstance<?>, Object> stagedVanillaOptions = new IdentityHashMap<>();

    // Static storage for staged Sodium options  
    private static final Map<Identifier, Object> stagedSodiumOptions = new HashMap<>();
    
    // Static storage for staged language code (null = no change)
    private static String stagedLanguage = null;

    // Flag to detect if we are in a staging context (to prevent system application)
    private static boolean inStagingContext = false;

    // True only while {@link #applyAll} is committing staged changes.
    private static boolean applying = false;

    public static void setStagingContext(boolean active) {
        inStagingContext = active;
    }

    public static boolean isStagingContext() {
        return inStagingContext;
    }

    /**
     * True while staged changes are being applied.
     */
    public static boolean isApplying() {
        return applying;
    }

    /**
     * Stage a vanilla option change
     */
    @SuppressWarnings("unchecked")
    public static <T> void stageVanilla(OptionInstance<T> option, T value) {
        // Read the live value with the staging context switched off
        boolean wasStaging = isStagingContext();
        // The caller's staging flag is restored afterwards, so the read leaves the context as it
        // was.
        setStagingContext(false); 
        T original = option.get();
        setStagingContext(wasStaging);

        // A value equal to the live one drops any pending entry, so reverting a control clears
        // hasAnyChanges. A null live value is always staged.
        if (original != null && original.equals(value)) {
            stagedVanillaOptions.remove(option);
        } else {
            stagedVanillaOptions.put(option, value);
        }
    }

    /**
     * Remove Sodium staged value
     */
    public static void unstageSodium(Identifier id) {
        stagedSodiumOptions.remove(id);
    }

    /**
     * Get staged vanilla value, or null if not staged
     */
    @SuppressWarnings("unchecked")
    public static <T> T getVanillaStaged(OptionInstance<T> option) {
        // Also null when null itself was staged; hasVanillaStaged tells the two apart.
        return (T) stagedVanillaOptions.get(option);
    }

    /**
     * Check if vanilla option has staged changes
     */
    public static boolean hasVanillaStaged(OptionInstance<?> option) {
        return stagedVanillaOptions.containsKey(option);
    }

    /**
     * Stage a Sodium option change
     */
    public static void stageSodium(Identifier id, Object value) {
        // Unlike stageVanilla, there is no comparison with the live value here; unstageSodium is
        // the way to drop an entry.
        stagedSodiumOptions.put(id, value);
    }

    /**
     * Get staged Sodium value, or null if not staged
     */
    public static Object getSodiumStaged(Identifier id) {
        return stagedSodiumOptions.get(id);
    }

    /**
     * Check if Sodium option has staged changes
     */
    public static boolean hasSodiumStaged(Identifier id) {
        return stagedSodiumOptions.containsKey(id);
    }

    /**
     * Get all Sodium staged changes for application
     */
    public static Map<Identifier, Object> getSodiumChanges() {
        // This is the live map, not a copy. applyAll clears it right after the callback, so the
        // callback has to read it while it runs.
        return stagedSodiumOptions;
    }

    /**
     * Stage a language change. {@code null} means no pending change. Staging the
     * language that is already active clears the pending change instead.
     */
    public static void stageLanguage(String code, String current) {
        // code must be non-null; current may be null, and then any code counts as a change.
        stagedLanguage = code.equals(current) ? null : code;
    }

    /**
     * Pending language code, or {@code null} when no language change is staged.
     */
    public static String getStagedLanguage() {
        return stagedLanguage;
    }

    /**
     * Check if any changes are staged
     */
    public static boolean hasAnyChanges() {
        return !stagedVanillaOptions.isEmpty() || !stagedSodiumOptions.isEmpty() || stagedLanguage != null;
    }

    /**
     * Apply all staged changes and clear buffer
     */
    @SuppressWarnings("unchecked")
    public static void applyAll(Runnable applySodiumCallback) {
        applying = true;
        // A language change is saved and followed by a resource reload.
        if (stagedLanguage != null) {
            Minecraft minecraft = Minecraft.getInstance();
            // The option is saved before the resource reload, so the new code is persisted first.
            minecraft.getLanguageManager().setSelected(stagedLanguage);
            minecraft.options.languageCode = stagedLanguage;
            minecraft.options.save();
            minecraft.reloadResourcePacks();
            stagedLanguage = null;
        }
        for (Map.Entry<OptionInstance<?>, Object> entry : stagedVanillaOptions.entrySet()) {
            OptionInstance<Object> opt = (OptionInstance<Object>) entry.getKey();
            // Entries apply in IdentityHashMap iteration order, which is unspecified.
            opt.set(entry.getValue());
        }
        stagedVanillaOptions.clear();

        // The callback is skipped when nothing Sodium-side is staged. The map is cleared either
        // way.
        if (applySodiumCallback != null && !stagedSodiumOptions.isEmpty()) {
            applySodiumCallback.run();
        }
        stagedSodiumOptions.clear();
        applying = false;
    }

    /**
     * Discard all staged changes
     */
    public static void discardAll() {
        // Only the buffers are cleared; the staging and applying flags stay as they are.
        stagedVanillaOptions.clear();
        stagedSodiumOptions.clear();
        stagedLanguage = null;
    }
}
