// Stand-in for Minecraft's GameRules: the rules of a world, passed between the world-creation screens; here a few on/off rules in two categories.
package net.minecraft.world.level.gamerules;

import java.util.List;

import net.minecraft.network.chat.Component;

public class GameRules {
    private final List<BooleanRule> rules = List.of(
        new BooleanRule("keepInventory", "Keep inventory after death", Category.PLAYER, false),
        new BooleanRule("naturalRegeneration", "Regenerate health", Category.PLAYER, true),
        new BooleanRule("doDaylightCycle", "Advance time of day", Category.UPDATES, true),
        new BooleanRule("doWeatherCycle", "Update weather", Category.UPDATES, true));

    /** Every rule, grouped by category in the categories' order. */
    public List<BooleanRule> rules() {
        return this.rules;
    }

    public enum Category {
        PLAYER("gamerule.category.player", "Player"),
        UPDATES("gamerule.category.updates", "World Updates");

        private final Component label;

        Category(String key, String englishName) {
            this.label = Component.translatableWithFallback(key, englishName);
        }

        public Component label() {
            return this.label;
        }
    }

    /** A rule that is on or off. */
    public static final class BooleanRule {
        private final Component label;
        private final Category category;
        private boolean value;

        BooleanRule(String name, String englishName, Category category, boolean value) {
            this.label = Component.translatableWithFallback("gamerule." + name, englishName);
            this.category = category;
            this.value = value;
        }

        public Component label() {
            return this.label;
        }

        public Category category() {
            return this.category;
        }

        public boolean get() {
            return this.value;
        }

        public void set(boolean value) {
            this.value = value;
        }
    }
}
