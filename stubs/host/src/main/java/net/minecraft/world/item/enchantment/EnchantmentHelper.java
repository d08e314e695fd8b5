// Stand-in for Minecraft's EnchantmentHelper: only what ElviFen calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** True when one of the stack's enchantments has the effect. */
    public static boolean has(ItemStack stack, DataComponentType<?> effect) {
        return stack.getEnchantments().keySet().stream().anyMatch(enchantment -> enchantment.value().effects.contains(effect));
    }
}
