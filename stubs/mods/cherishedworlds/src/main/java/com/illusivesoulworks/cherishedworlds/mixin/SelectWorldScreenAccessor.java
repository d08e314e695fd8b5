// Stand-in for Cherished Worlds' access to the world screen's list, whose selected world the widget toggles.
package com.illusivesoulworks.cherishedworlds.mixin;

import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SelectWorldScreen.class)
public interface SelectWorldScreenAccessor {
    @Accessor("list")
    WorldSelectionList cherishedworlds$getList();
}
