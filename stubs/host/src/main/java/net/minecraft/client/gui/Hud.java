// Stand-in for Minecraft's Hud (the in-game overlay): only what ElviFen calls; draws nothing.
package net.minecraft.client.gui;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;

public class Hud {

    /** The GUI sprite of an effect's icon, named after the effect's registry id. */
    public static Identifier getMobEffectSprite(Holder<MobEffect> effect) {
        return effect.unwrapKey()
                .map(key -> key.identifier().withPath("mob_effect/" + key.identifier().getPath()))
                .orElse(Identifier.withDefaultNamespace("mob_effect/unknown"));
    }
}
