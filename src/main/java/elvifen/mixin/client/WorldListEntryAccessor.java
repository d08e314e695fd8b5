/*
 * Exposes a world list entry's name, info and id-and-last-played text widgets and its icon texture
 * for reading only; no setters are provided.
 */
package elvifen.mixin.client;

import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.FaviconTexture;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(WorldSelectionList.WorldListEntry.class)
public interface WorldListEntryAccessor {
	@Accessor("worldNameText")
	StringWidget elvifen$getWorldNameText();

	@Accessor("infoText")
	StringWidget elvifen$getInfoText();

	@Accessor("idAndLastPlayedText")
	StringWidget elvifen$getIdAndLastPlayedText();

	@Accessor("icon")
	FaviconTexture elvifen$getIcon();
}
