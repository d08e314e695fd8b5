// Stand-in for Cherished Worlds' ScreenEventHooks: gives a world screen its favourites widget.
package com.illusivesoulworks.cherishedworlds.client;

import java.util.function.Consumer;

import com.illusivesoulworks.cherishedworlds.client.favorites.FavoriteButton;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;

public final class ScreenEventHooks {
    private ScreenEventHooks() {
    }

    public static void addFavoritesWidget(Screen screen, Consumer<AbstractWidget> consumer) {
        if (screen instanceof SelectWorldScreen worlds) {
            consumer.accept(new FavoriteButton(worlds));
        }
    }
}
