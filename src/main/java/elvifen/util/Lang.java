package elvifen.util;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Localization that prefers ElviFen's own {@code elvifen.*} lang entries when the
 * player is on English, and otherwise uses {@code vanillaKey} so the selected
 * language pack shows. Pass the elvifen-namespaced key as {@code elvifenKey} and
 * the equivalent vanilla key as {@code vanillaKey}.
 */
public final class Lang {
    /**
     * Static helpers only; never instantiated.
     */
    private Lang() {}

    /**
     * Component for {@code elvifenKey} on English; otherwise {@code vanillaKey} with
     * the resolved {@code elvifenKey} text as the fallback, so a missing vanilla
     * translation never renders a bare key.
     */
    public static Component preferOwn(String elvifenKey, String vanillaKey) {
        if (english()) {
            return Component.translatable(elvifenKey);
        }
        // The fallback text is resolved once here, when the component is created.
        return Component.translatableWithFallback(vanillaKey, Component.translatable(elvifenKey).getString());
    }

    /** Resolved string for {@code elvifenKey}, same selection logic as {@link #preferOwn}. */
    public static String preferOwnString(String elvifenKey, String vanillaKey) {
        // Resolved at call time, so the returned string does not follow a later language change.
        return preferOwn(elvifenKey, vanillaKey).getString();
    }

    /**
     * Translation key to use. Call at usage time so the language check
     * reflects the player's current language.
     */
    public static String preferOwnKey(String elvifenKey, String vanillaKey) {
        // Store the key rather than the result if the language may change before it is used.
        return english() ? elvifenKey : vanillaKey;
    }

    /**
     * English test: the selected code is missing or starts with "en"
     * (en_us, en_gb, en_au ...).
     */
    public static boolean english() {
        String selected = Minecraft.getInstance().getLanguageManager().getSelected();
        // A missing selection counts as English, so the elvifen keys are used. Any code beginning
        // "en" matches.
        return selected == null || selected.startsWith("en");
    }
}
