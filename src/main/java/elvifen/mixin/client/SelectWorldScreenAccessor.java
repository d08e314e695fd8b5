/*
 * Setters that let outside code replace a SelectWorldScreen's world list and search box fields by
 * casting the screen to this interface.
 */
package elvifen.mixin.client;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Setters for {@code SelectWorldScreen.list} and {@code searchBox}.
 */
@Mixin(SelectWorldScreen.class)
public interface SelectWorldScreenAccessor {
    @Accessor("list")
    void elvifen$setList(WorldSelectionList list);

    @Accessor("searchBox")
    void elvifen$setSearchBox(EditBox box);
}
