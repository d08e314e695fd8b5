// Stand-in for Sodium's own options: a General and a Quality page.
package net.caffeinemc.mods.sodium.client.config;

import java.util.EnumSet;
import java.util.List;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.option.SteppedValidator;
import net.caffeinemc.mods.sodium.client.config.structure.BooleanOption;
import net.caffeinemc.mods.sodium.client.config.structure.EnumOption;
import net.caffeinemc.mods.sodium.client.config.structure.IntegerOption;
import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;
import net.caffeinemc.mods.sodium.client.config.structure.OptionGroup;
import net.caffeinemc.mods.sodium.client.config.structure.Page;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class SodiumOptions implements ConfigEntryPoint {
    public enum Quality { FAST, FANCY }

    @Override
    public ModOptions options() {
        // This stub has only two pages with a handful of options. Sodium's own video settings also
        // have Performance and Advanced pages and many more options.
        Page general = new Page(Component.literal("General"), List.of(new OptionGroup(Component.literal("Display"), List.of(
                new IntegerOption(id("render_distance"), Component.literal("Render Distance"), 12,
                        new SteppedValidator(2, 32, 1), value -> Component.literal(value + " chunks")),
                new IntegerOption(id("gui_scale"), Component.translatableWithFallback("options.guiScale", "GUI Scale"), 0,
                        new SteppedValidator(0, 4, 1), value -> Component.literal(value == 0 ? "Auto" : value + "x")),
                new BooleanOption(id("vsync"), Component.literal("VSync"), true)))));
        Page quality = new Page(Component.literal("Quality"), List.of(new OptionGroup(Component.empty(), List.of(
                new EnumOption<>(id("graphics_quality"), Component.literal("Graphics Quality"), Quality.class, Quality.FANCY,
                        config -> EnumSet.allOf(Quality.class), value -> Component.literal(value.name()))))));
        return new ModOptions("sodium", List.of(general, quality));
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("sodium", path);
    }
}
