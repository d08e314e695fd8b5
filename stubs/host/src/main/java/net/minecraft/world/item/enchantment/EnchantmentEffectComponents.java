// Stand-in for Minecraft's EnchantmentEffectComponents: only the effect that ElviFen checks.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentType;

public final class EnchantmentEffectComponents {
    /** Worn armour with this effect (the curse of binding) can't be taken off outside creative mode. */
    public static final DataComponentType<Void> PREVENT_ARMOR_CHANGE = new DataComponentType<>("prevent_armor_change");

    private EnchantmentEffectComponents() {
    }
}
