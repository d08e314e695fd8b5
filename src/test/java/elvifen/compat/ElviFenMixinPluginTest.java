/*
 * Checks ElviFenMixinPlugin's choices on the Minecraft version the tests run against, with no
 * other mod installed. shouldApplyMixin is called with the fixed target string "target" and a full
 * mixin class name; getMixins must return exactly the sixteen names listed below.
 */
package elvifen.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** On the stand-in's Minecraft 26.2, with no other mod installed. */
class ElviFenMixinPluginTest {
    /**
     * JUnit makes a new test instance per method by default, so each test gets a fresh plugin.
     */
    private final ElviFenMixinPlugin plugin = new ElviFenMixinPlugin();

    @Test
    void barRenderersApplyFrom1218() {
        for (String name : new String[] {"ContextualBarRendererMixin", "ExperienceBarRendererMixin", "LocatorBarRendererMixin"}) {
            assertTrue(plugin.shouldApplyMixin("target", "elvifen.mixin.client." + name), name);
        }
        // A mixin name the plugin has no rule for is applied.
        assertTrue(plugin.shouldApplyMixin("target", "elvifen.mixin.client.TitleScreenMixin"), "unlisted mixins apply");
    }

    @Test
    void getMixinsReturnsExactlyTheRangesThatHoldOn262() {
        Set<String> expected = Set.of(
            "EffectsInInventoryMixin", "AbstractRecipeBookScreenAccessor", "AbstractRecipeBookScreenMixin",
            "GhostSlotVariantMixin", "FriendEntryMixin", "FriendsOverlayScreenMixin", "MinecraftFriendsKeyMixin",
            "RealmsMainScreenMixin", "HeaderAndFooterLayoutRealmsMixin", "ScreenRealmsRaiseMixin",
            "RealmsPlayersTabMixin", "GuiRendererPanoramaPitchMixin", "BlitRenderStateAlphaMixin",
            "GuiTextRenderStateAlphaMixin", "RenderPipelinesGuiSnippetAccessor", "GuiItemBrightnessMixin");

        // The set comparison ignores order; the size check on the next line catches a name listed
        // twice, which the set would hide.
        assertEquals(expected, new HashSet<>(plugin.getMixins()));
        assertEquals(expected.size(), plugin.getMixins().size());
    }

    @Test
    void modCompatMixinsStayOffWhileTheirModsAreAbsent() {
        // Compatibility mixins for other mods are refused while those mods are absent.
        assertFalse(plugin.shouldApplyMixin("target", "elvifen.mixin.client.InventoryItemGroupsCompatMixin"));
        assertFalse(plugin.shouldApplyMixin("target", "elvifen.mixin.client.InventoryItemGroupsCreativeCompatMixin"));
        assertFalse(plugin.shouldApplyMixin("target", "elvifen.mixin.client.IpnHotbarMarksMixin"));
        // The creative screen mixin is expected to apply even with no other mod present.
        assertTrue(plugin.shouldApplyMixin("target", "elvifen.mixin.client.CreativeModeInventoryScreenMixin"),
            "the creative screen applies without Axiom");
    }
}
