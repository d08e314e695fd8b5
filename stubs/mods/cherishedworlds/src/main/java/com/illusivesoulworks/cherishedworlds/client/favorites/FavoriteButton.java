// Stand-in for Cherished Worlds' favourites widget: a star that toggles the selected world in the favourites.
package com.illusivesoulworks.cherishedworlds.client.favorites;

import com.illusivesoulworks.cherishedworlds.mixin.SelectWorldScreenAccessor;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.network.chat.Component;

public class FavoriteButton extends Button {
    public FavoriteButton(SelectWorldScreen screen) {
        super(screen.width - 24, 26, 20, 20, Component.literal("\u2606"), button -> {
            WorldSelectionList list = ((SelectWorldScreenAccessor) screen).cherishedworlds$getList();
            if (list == null) return;
            list.getSelectedOpt().ifPresent(entry -> {
                String id = entry.getLevelSummary().getLevelId();
                if (FavoritesList.contains(id)) {
                    FavoritesList.remove(id);
                } else {
                    FavoritesList.add(id);
                }
                FavoritesList.save();
            });
        });
    }
}
