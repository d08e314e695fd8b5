// Stand-in for Minecraft's EnchantmentNames: made-up words for the enchanting table, from a seeded random.
package net.minecraft.client.gui.screens.inventory;

import java.util.Random;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.FormattedText;

public class EnchantmentNames {
    private static final EnchantmentNames INSTANCE = new EnchantmentNames();
    private static final String[] WORDS = {
        "ora", "vel", "tesh", "mira", "dun", "kal", "ruin", "ash", "lume", "qor", "sil", "bren", "tavo", "ith", "zen", "morn"
    };
    private final Random random = new Random();

    public static EnchantmentNames getInstance() {
        return INSTANCE;
    }

    public void initSeed(long seed) {
        this.random.setSeed(seed);
    }

    /** Three or four random words, cut to what fits the width. */
    public FormattedText getRandomName(Font font, int maxWidth) {
        StringBuilder name = new StringBuilder();
        int words = this.random.nextInt(2) + 3;
        for (int i = 0; i < words; i++) {
            if (i > 0) {
                name.append(' ');
            }
            name.append(WORDS[this.random.nextInt(WORDS.length)]);
        }
        return FormattedText.of(font.plainSubstrByWidth(name.toString(), maxWidth));
    }
}
