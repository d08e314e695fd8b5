// Stand-in for Minecraft's Hud (the in-game overlay): only what ElviFen calls; draws nothing.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Hud {

    /** The GUI sprite of an effect's icon, named after the effect's registry id. */
    public static Identifier getMobEffectSprite(Holder<MobEffect> effect) {
        return effect.unwrapKey()
                .map(key -> key.identifier().withPath("mob_effect/" + key.identifier().getPath()))
                .orElse(Identifier.withDefaultNamespace("mob_effect/unknown"));
    }

    private void extractSlot(GuiGraphicsExtractor graphics, int x, int y, DeltaTracker deltaTracker,
                             Player player, ItemStack stack, int seed) {
        if (!stack.isEmpty()) {
            graphics.item(stack, x, y, seed);
        }
    }
}
