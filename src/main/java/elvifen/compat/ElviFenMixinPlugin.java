/*
 * Acts as the Mixin config plugin that decides which mixins are applied for the running game. For
 * listed mixins, shouldApplyMixin first drops Axiom-incompatible ones when Axiom is loaded, then
 * ties mixins to Inventory Item Groups or Inventory Profiles Next by name, then checks any version
 * range. getMixins adds the extra conditional mixins whose ranges match. Both paths use matches,
 * and mod presence is read once when the class initializes.
 */
package elvifen.compat;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;
import net.fabricmc.loader.api.metadata.version.VersionPredicate;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public class ElviFenMixinPlugin implements IMixinConfigPlugin {

    /** Listed mixins (by full class name) that only apply when the Minecraft version matches. */
    private static final Map<String, String> VERSION_CONSTRAINTS = Map.of(
        "elvifen.mixin.client.ContextualBarRendererMixin",  ">=1.21.8",
        "elvifen.mixin.client.ExperienceBarRendererMixin",  ">=1.21.8",
        "elvifen.mixin.client.LocatorBarRendererMixin",     ">=1.21.8"
    );

    /** Creative inventory mixins that are skipped when Axiom is installed. */
    private static final Set<String> AXIOM_INCOMPATIBLE_MIXINS = Set.of(
        "elvifen.mixin.client.CreativeModeInventoryScreenMixin",
        "elvifen.mixin.client.CreativeItemPickerMenuMixin",
        "elvifen.mixin.client.InventoryItemGroupsCompatMixin",
        "elvifen.mixin.client.InventoryItemGroupsCreativeCompatMixin"
    );

    private static final boolean AXIOM_PRESENT = FabricLoader.getInstance().isModLoaded("axiom");

    /** Whether Inventory Item Groups is installed — its integration mixins only apply alongside it. */
    private static final boolean INVENTORY_ITEM_GROUPS_PRESENT =
                    FabricLoader.getInstance().isModLoaded("inventory_item_groups");

    /** Whether Inventory Profiles Next is installed — its integration mixins only apply alongside it. */
    private static final boolean INVENTORY_PROFILES_NEXT_PRESENT =
                    FabricLoader.getInstance().isModLoaded("inventoryprofilesnext");

    /**
     * Treats a comma-separated range as an AND of predicates. For example, ">=1.21.6,<26.1" on
     * game 1.21.8 passes both parts and returns true, but on 26.1 the second part fails and it
     * returns false.
     */
    private static boolean matches(String range) {
        try {
            ModContainer mc = FabricLoader.getInstance().getModContainer("minecraft").orElseThrow();
            Version current = mc.getMetadata().getVersion();
            for (String part : range.split(",")) {
                if (!VersionPredicate.parse(part.trim()).test(current)) return false;
            }
            return true;
        } catch (VersionParsingException e) {
            // A part that fails to parse makes the whole range count as matching. Any earlier
            // parts have already passed, because a failing part would have returned false first.
            return true; // don't block on parse failure
        }
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // This check runs first, so the two InventoryItemGroups compat mixins in the Axiom set are
        // dropped whenever Axiom is loaded, even if Inventory Item Groups is also present.
        if (AXIOM_PRESENT && AXIOM_INCOMPATIBLE_MIXINS.contains(mixinClassName)) return false;
        // These are substring tests on the full class name, and they return before the version
        // lookup. Any mixin whose name contains "Ipn" is tied to Inventory Profiles Next and is
        // never version-checked.
        if (mixinClassName.contains("InventoryItemGroups")) return INVENTORY_ITEM_GROUPS_PRESENT;
        if (mixinClassName.contains("Ipn")) return INVENTORY_PROFILES_NEXT_PRESENT;
        String range = VERSION_CONSTRAINTS.get(mixinClassName);
        // Mixins without a constraint entry always apply once they get past the checks above.
        return range == null || matches(range);
    }

    /**
     * These hooks do nothing; the plugin acts only through shouldApplyMixin and getMixins.
     */
    @Override public void onLoad(String mixinPackage) {}
    @Override public String getRefMapperConfig() { return null; }
    @Override public void acceptTargets(Set<String> mine, Set<String> others) {}

    /**
     * Extra mixins added per build, keyed by class name relative to the mixin package, each with
     * the Minecraft version range it applies to.
     */
    private static final Map<String, String> CONDITIONAL_MIXINS = Map.ofEntries(
        Map.entry("EffectsInInventoryMixin", ">=1.21.11"),
        Map.entry("AbstractRecipeBookScreenAccessor", ">=1.21.2"),
        Map.entry("AbstractRecipeBookScreenMixin", ">=1.21.2"),
        Map.entry("GhostSlotVariantMixin", ">=1.21.2"),
        Map.entry("ContainerEventHandlerScrollMixin", "<1.21.2"),
        Map.entry("FriendEntryMixin", ">=26.2"),
        Map.entry("FriendsOverlayScreenMixin", ">=26.2"),
        Map.entry("MinecraftFriendsKeyMixin", ">=26.2"),
        Map.entry("RealmsMainScreenMixin", ">=26.1"),
        Map.entry("HeaderAndFooterLayoutRealmsMixin", ">=26.1"),
        Map.entry("ScreenRealmsRaiseMixin", ">=26.1"),
        Map.entry("RealmsPlayersTabMixin", ">=26.1"),
        Map.entry("GuiRendererPanoramaPitchMixin", ">=26.1"),
        Map.entry("BlitRenderStateAlphaMixin", ">=1.21.6"),
        Map.entry("GuiTextRenderStateAlphaMixin", ">=1.21.6"),
        Map.entry("ReceivingLevelScreenTextMixin", "<1.21.9"),
        Map.entry("RenderPipelinesGuiSnippetAccessor", ">=1.21.6"),
        Map.entry("GuiItemBrightnessMixin", ">=26.1"),
        Map.entry("GuiItemBrightnessLegacyMixin", ">=1.21.6,<26.1"),
        Map.entry("GuiGraphicsExtractorItemBrightnessMixin", "<1.21.6")
    );

    /** The conditional mixins whose version range matches the running game. */
    @Override
    public List<String> getMixins() {
        // Ranges are re-evaluated on each call. The three item-brightness variants cover
        // "<1.21.6", ">=1.21.6,<26.1" and ">=26.1", so exactly one of them is picked. On 1.21.8,
        // for example, that is GuiItemBrightnessLegacyMixin.
        return CONDITIONAL_MIXINS.entrySet().stream()
            .filter(e -> matches(e.getValue()))
            .map(Map.Entry::getKey)
            .toList();
    }

    @Override public void preApply(String t, ClassNode n, String m, IMixinInfo i) {}
    @Override public void postApply(String t, ClassNode n, String m, IMixinInfo i) {}
}
