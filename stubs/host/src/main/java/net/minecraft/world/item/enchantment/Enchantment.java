// Stand-in for Minecraft's Enchantment: only what ElviFen calls.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Builds names with Minecraft's level rule, but without its red colour for curses and gray for
 * other enchantments.
 */
public class Enchantment {
    private final Component description;
    private final int maxLevel;
    final Set<DataComponentType<?>> effects;

    public Enchantment(Component description, int maxLevel, DataComponentType<?>... effects) {
        this.description = description;
        this.maxLevel = maxLevel;
        this.effects = Set.of(effects);
    }

    /** The enchantment's name, with the level added (as "enchantment.level.N") when it has levels. */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        Enchantment value = enchantment.value();
        MutableComponent name = value.description.copy();
        if (level != 1 || value.maxLevel != 1) {
            name.append(" ").append(Component.translatableWithFallback("enchantment.level." + level, Integer.toString(level)));
        }
        return name;
    }
}
